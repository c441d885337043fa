package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

/**
 * Tells the client to flash the sky for flashTime.
 */
public final class WorldFlashPacket implements CustomPacketPayload {

    public static final ResourceLocation packetId = ResourceLocations.bfLocation("packet_world_flash");
    private final int flashTime;

    public WorldFlashPacket(int flashTime) {
        this.flashTime = flashTime;
    }

    public WorldFlashPacket(FriendlyByteBuf byteBuf) {
        // Read as a fixed 4-byte int to match writeInt. A var-int on either side would desync the
        // stream.
        this.flashTime = byteBuf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.flashTime);
    }

    @Override
    public @Nonnull ResourceLocation id() {
        return packetId;
    }

    public void handle(PlayPayloadContext ctx) {
        // Runs on the client game thread so the level is not touched from the network thread.
        ctx.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded, the packet is ignored.
        if (minecraft.level == null) return;
        minecraft.level.setSkyFlashTime(flashTime);
    }
}
