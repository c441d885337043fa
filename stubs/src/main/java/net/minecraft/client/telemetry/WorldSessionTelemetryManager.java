// Stand-in for the host's net.minecraft.client.telemetry.WorldSessionTelemetryManager:
// remembers the session facts; nothing is reported anywhere.
package net.minecraft.client.telemetry;

import java.time.Duration;
import org.jetbrains.annotations.Nullable;

public class WorldSessionTelemetryManager {
    private final boolean newWorld;
    private final Duration worldLoadDuration;
    @Nullable
    private final String minigameName;

    public WorldSessionTelemetryManager(boolean newWorld, Duration worldLoadDuration, @Nullable String minigameName) {
        this.newWorld = newWorld;
        this.worldLoadDuration = worldLoadDuration;
        this.minigameName = minigameName;
    }

    public boolean isNewWorld() {
        return this.newWorld;
    }

    public Duration getWorldLoadDuration() {
        return this.worldLoadDuration;
    }

    @Nullable
    public String getMinigameName() {
        return this.minigameName;
    }
}
