/*
 * Provides the details a cloud connection base needs to log this server in. The UUID, auth token
 * and address come from the wrapped CloudConnection, while the port, channel and version are fixed
 * values. getLoginPacket combines these into a PacketClientLogin, adding the value that
 * BfResources.getServer().m_7010_() returns as its port.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.packet.Packet;
import com.cyvovia.bflib.cloud.packet.PacketClientLogin;

import java.util.UUID;

import javax.annotation.Nonnull;

public final class CloudLoginConnection extends CloudConnectionBase {

    private final CloudConnection connection;

    public CloudLoginConnection(@Nonnull CloudConnection connection) {
        // Packet registration runs every time an instance is constructed, before the connection is
        // stored.
        CloudPacketRegistry.registerPackets();

        this.connection = connection;
    }

    /**
     * This method is static and ignores any instance: it sends through the connection held by the
     * BfResources singleton's cloud manager, not through a wrapped connection.
     */
    public static void sendPacket(@Nonnull Packet packet) {
        BfResources.getInstance().getCloudManager().getConnection().sendPacket(packet);
    }

    @Override
    @Nonnull
    public UUID getConnectionUUID() {
        return this.connection.getServerUUID();
    }

    @Override
    @Nonnull
    public String getConnectionUsername() {
        // The username is the server UUID in string form, so it always matches getConnectionUUID.
        return this.getConnectionUUID().toString();
    }

    @Override
    @Nonnull
    public String getCloudAddress() {
        return this.connection.getCloudAddress();
    }

    @Nonnull
    public String getAuth() {
        return this.connection.getAuthToken();
    }

    @Override
    public int getCloudPort() {
        return 1924;
    }

    @Override
    public boolean shouldAttemptReconnect() {
        // A reconnect is attempted when no connection is wrapped, or when the wrapped connection's
        // shouldReconnect returns true.
        return this.connection == null || this.connection.shouldReconnect();
    }

    @Override
    @Nonnull
    public PacketClientLogin getLoginPacket() {
        PacketClientLogin packet = new PacketClientLogin();

        packet.uuid = this.getConnectionUUID();
        packet.username = this.getConnectionUsername();
        packet.authenticationToken = this.getAuth();
        packet.port = BfResources.getServer().m_7010_();

        return packet;
    }

    @Override
    @Nonnull
    public ChannelType getConnectionChannel() {
        return ChannelType.SERVER;
    }

    @Override
    @Nonnull
    public String getConnectionVersion() {
        return "0.2.0.19a";
    }

    @Override
    @Nonnull
    public String getConnectionVersionHash() {
        return "";
    }
}
