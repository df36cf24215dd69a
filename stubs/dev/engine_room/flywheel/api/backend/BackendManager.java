// Stand-in for BackendManager (Flywheel): whether an instancing backend runs; off unless the host turns it on.
package dev.engine_room.flywheel.api.backend;

public final class BackendManager {
    private static boolean on;

    public static boolean isBackendOn() {
        return on;
    }

    public static void setBackendOn(boolean value) {
        on = value;
    }
}
