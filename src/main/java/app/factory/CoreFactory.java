/*
 * Supplies a new DefaultCore as the Core on each create call.
 */
package app.factory;

import core.Core;
import core.DefaultCore;

public class CoreFactory {
    public Core create() {
        return new DefaultCore();
    }
}
