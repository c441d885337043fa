// Stand-in for the host's net.minecraft.client.telemetry.ClientTelemetryManager.
package net.minecraft.client.telemetry;

import java.time.Duration;
import org.jetbrains.annotations.Nullable;

public class ClientTelemetryManager {
    public WorldSessionTelemetryManager createWorldSessionManager(boolean newWorld, Duration worldLoadDuration, @Nullable String minigameName) {
        return new WorldSessionTelemetryManager(newWorld, worldLoadDuration, minigameName);
    }
}
