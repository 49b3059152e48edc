package core;

/**
 * What CoreFactory creates; no caller uses a member yet.
 */
public interface Core {
}
