// Stand-in for the host's net.minecraft.client.gui.screens.ConnectScreen: shown while
// a connection to a server is made. Its connect joins a server of this machine through the game port of its launcher
// (StandInLauncher server); an address of another machine fails as unreachable.
package net.minecraft.client.gui.screens;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerLinks;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.connection.ConnectionType;
import org.jetbrains.annotations.Nullable;

public class ConnectScreen extends Screen {
    private final Screen parent;

    public ConnectScreen(Screen parent) {
        super(Component.translatable("connect.connecting"));
        this.parent = parent;
    }

    /**
     * Connects to the server: this screen shows until the server's login arrives (the client then enters its level);
     * a server that cannot be reached leaves the client on the disconnected screen with the reason.
     */
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay,
            @Nullable TransferState transferState) {
        minecraft.setScreen(new ConnectScreen(parent));
        try {
            InetAddress host = InetAddress.getByName(address.getHost());
            if (!host.isLoopbackAddress() && NetworkInterface.getByInetAddress(host) == null) {
                throw new IOException(address.getHost() + " is no address of this machine");
            }
            // The registries the server sends while configuring: the same data packs' registries.
            RegistryAccess.Frozen registries = MinecraftServer.loadRegistries();
            Connection connection = Connection.connectToServer(new InetSocketAddress(host, address.getPort()), minecraft.getUser().getName(), registries);
            new ClientPacketListener(minecraft, connection, new CommonListenerCookie(minecraft.getGameProfile(),
                    minecraft.getTelemetryManager().createWorldSessionManager(false, Duration.ZERO, null), registries,
                    FeatureFlagSet.of(), null, data, parent, null, null, false, Map.of(), ServerLinks.EMPTY, ConnectionType.NEOFORGE));
            minecraft.setPendingConnection(connection);
        } catch (IOException e) {
            minecraft.setScreen(new DisconnectedScreen(parent, Component.translatable("connect.failed"), Component.literal(String.valueOf(e.getMessage()))));
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
