/*
 * Empty Core implementation with no state or behaviour of its own.
 */
package core;

public class DefaultCore implements Core {
}
