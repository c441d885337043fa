/*
 * Payload that tells the client which voice server to reach and which secret to present. On the
 * wire it is an IPv6 flag, the raw address bytes, an int port and a long secret. The buffer
 * constructor reads these fields in the same order that write emits them. On the client, handling
 * logs the address and starts a ClientVoiceSession on ClientThreads.executor.
 */
package com.cyvovia.blockfront;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class HandshakeStartPacket implements CustomPacketPayload {

    public static final ResourceLocation HANDSHAKE_START_ID = ResourceUtil.createLocation("packet_server_handshake_start");
    private final InetSocketAddress serverAddress;
    private final long secret;

    public HandshakeStartPacket(InetSocketAddress serverAddress, long secret) {
        this.serverAddress = serverAddress;
        this.secret = secret;
    }

    public HandshakeStartPacket(@Nonnull FriendlyByteBuf buf) {
        final InetAddress addr;
        // True means IPv6. readByteArray caps the length at 16 here and at 4 in the other branch.
        // getByAddress rejects any array that is neither 4 nor 16 bytes long, and that rejection
        // surfaces as a RuntimeException.
        if (buf.readBoolean()) {
            byte[] address = buf.readByteArray(16);
            try {
                addr = InetAddress.getByAddress(address);
            } catch (UnknownHostException e) {
                throw new RuntimeException("Invalid IPv6 address", e);
            }
        } else {
            byte[] address = buf.readByteArray(4);
            try {
                addr = InetAddress.getByAddress(address);
            } catch (UnknownHostException e) {
                throw new RuntimeException("Invalid IPv4 address", e);
            }
        }
        // The port must stay after the address and before the secret to match write.
        int port = buf.readInt();
        this.secret = buf.readLong();
        this.serverAddress = new InetSocketAddress(addr, port);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeBoolean(this.serverAddress.getAddress() instanceof Inet6Address);
        // getAddress yields 4 bytes for IPv4 and 16 for IPv6. writeByteArray prefixes the length
        // so the reader knows how many bytes to take.
        buf.writeByteArray(this.serverAddress.getAddress().getAddress());
        buf.writeInt(this.serverAddress.getPort());
        buf.writeLong(this.secret);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return HANDSHAKE_START_ID;
    }

    public void handle(PlayPayloadContext context) {
        context.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        ResourceUtil.log("Received VC handshake start request with VC server '%s:%d'. Starting client VC...", this.serverAddress.getHostName(), this.serverAddress.getPort());
        // ClientVoiceSession.start runs on ClientThreads.executor, not on the work-handler thread
        // that called handleClient.
        ClientThreads.executor.execute(() -> ClientVoiceSession.start(Minecraft.getInstance(), this.serverAddress, this.secret));
    }
}
