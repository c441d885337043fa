// Stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl (written from its callers): a
// player's server-side end; what is sent to the player goes to (and is recorded by) its Connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final Connection connection;
    public ServerPlayer player;
    private final MinecraftServer server;
    private int latency;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
        connection.setListener(this);
    }

    public void send(Packet<?> packet) {
        this.connection.send(packet);
    }

    public void send(CustomPacketPayload payload) {
        this.connection.send(payload);
    }

    public void disconnect(Component reason) {
        this.connection.disconnect(reason);
        this.server.getPlayerList().remove(this.player);
    }

    public int latency() {
        return this.latency;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        this.player.moveTo(x, y, z, yRot, xRot);
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
