package com.cyvovia.blockfront.cloud;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerLeft;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.AbstractCloudClient;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.CloudPacketHandler;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

/**
 * The dedicated server's cloud link (type SERVER): it logs in under the server's cloud id with the token
 * of the cloud setting {@code cloud.token}, asks for the data of the players who join and tells the
 * cloud who left a match-making server. Without a token it stays closed.
 */
public class ServerCloudConnection<M extends MatchContext<?, ?, ?>> extends AbstractCloudClient<M> {
    @NotNull
    private final UUID serverId;
    @NotNull
    private final String token;

    public ServerCloudConnection(@NotNull M host, @NotNull UUID serverId) {
        super(host);
        this.serverId = serverId;
        this.token = CloudAddress.setting("cloud.token", "");
    }

    public void onPlayerJoined(@NotNull UUID player) {
        this.getPacketHandler().request(RequestType.PLAYER_DATA, player);
        this.getPacketHandler().request(RequestType.PLAYER_INVENTORY, player);
    }

    public void onPlayerLeft(@NotNull UUID player, boolean matchMaking) {
        if (matchMaking) {
            this.sendPacket(new PacketMMPlayerLeft(player, this.serverId, false));
        }
    }

    @NotNull
    @Override
    protected CloudPacketHandler<M> createPacketHandler(M host) {
        return new CloudPacketHandler<>(host);
    }

    @Override
    public void sendPacket(@NotNull IPacket packet) {
        if (this.getStatus().isConnected()) {
            this.getConnection().sendPacket(packet);
        }
    }

    @NotNull
    @Override
    public UUID getPlayerUuid() {
        return this.serverId;
    }

    @NotNull
    @Override
    public String getUsername() {
        return this.serverId.toString();
    }

    @Override
    public byte[] getHardwareId() {
        return HardwareId.get();
    }

    @NotNull
    @Override
    public String getVersion() {
        return BlockFrontMod.VERSION;
    }

    @NotNull
    @Override
    public String getVersionHash() {
        return BlockFrontMod.releaseInfo.getHash();
    }

    @NotNull
    @Override
    public ConnectionType getType() {
        return ConnectionType.SERVER;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @NotNull
    @Override
    public String getSessionToken() {
        return this.token;
    }

    @NotNull
    @Override
    public String getAuthKey() {
        return this.token;
    }

    /**
     * The game port players join on, which the cloud lists for this server.
     */
    @Override
    public int getPort() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.getPort() : -1;
    }

    @Override
    public boolean isReadyToConnect() {
        return !this.token.isEmpty() && ServerLifecycleHooks.getCurrentServer() != null;
    }
}
