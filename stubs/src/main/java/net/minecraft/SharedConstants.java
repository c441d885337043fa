// Stand-in for the host's net.minecraft.SharedConstants.
package net.minecraft;

public final class SharedConstants {
    private static final WorldVersion CURRENT_VERSION = new WorldVersion() {
        @Override
        public String getId() {
            return "1.21.1";
        }

        @Override
        public String getName() {
            return "1.21.1";
        }
    };

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT_VERSION;
    }
}
