// Stand-in for the host's net.minecraft.client.multiplayer.CommonListenerCookie: what a
// client connection carries from the login into play.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerLinks;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.connection.ConnectionType;
import org.jetbrains.annotations.Nullable;

public record CommonListenerCookie(
        GameProfile localGameProfile,
        WorldSessionTelemetryManager telemetryManager,
        RegistryAccess.Frozen receivedRegistries,
        FeatureFlagSet enabledFeatures,
        @Nullable String serverBrand,
        @Nullable ServerData serverData,
        @Nullable Screen postDisconnectScreen,
        @Nullable Map<ResourceLocation, byte[]> serverCookies,
        @Nullable ChatComponent.State chatState,
        boolean strictErrorHandling,
        Map<String, String> customReportDetails,
        ServerLinks serverLinks,
        ConnectionType connectionType) {
}
