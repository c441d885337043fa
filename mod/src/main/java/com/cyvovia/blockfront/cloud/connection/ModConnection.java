package com.cyvovia.blockfront.cloud.connection;

import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatusContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.blockfront.AbstractCloudClient;
import com.cyvovia.blockfront.MatchContext;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's cloud link: a {@link CloudLink} to the address of the cloud setting whose packets go to the
 * client's {@link com.cyvovia.blockfront.CloudPacketHandler} and whose status changes go to the host.
 * The type (PLAYER for the game client, SERVER for a dedicated server) is the client's.
 */
public class ModConnection extends CloudLink {
    @NotNull
    private final AbstractCloudClient<?> client;
    @NotNull
    private final MatchContext<?, ?, ?> host;

    public ModConnection(@NotNull AbstractCloudClient<?> client, @NotNull MatchContext<?, ?, ?> host) {
        this(client, host, CloudAddress.fromSettings());
    }

    public ModConnection(@NotNull AbstractCloudClient<?> client, @NotNull MatchContext<?, ?, ?> host, @NotNull CloudAddress address) {
        super(client, address);
        this.client = client;
        this.host = host;
        client.getPacketHandler().attach(this::sendPacket);
    }

    @Override
    protected void handlePacket(@NotNull IPacket packet) {
        this.client.getPacketHandler().handle(packet);
    }

    @Override
    protected void onStatusChanged(@NotNull ConnectionStatus before, @NotNull ConnectionStatus after, @NotNull ConnectionStatusContext context) {
        this.host.onConnectionStatusChanged(before, after, context);
    }
}
