/*
 * A payload carrying one int that sets the client level's sky flash time. The int is written and
 * read as four bytes; handle queues handleClient on the main thread, which does nothing when no
 * level is loaded.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WorldFlashPacket implements CustomPacketPayload {

    public static final Type<WorldFlashPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_world_flash"));
    public static final StreamCodec<FriendlyByteBuf, WorldFlashPacket> CODEC = CustomPacketPayload.codec(WorldFlashPacket::write, WorldFlashPacket::new);
    /**
     * Passed to setSkyFlashTime exactly as received.
     */
    private final int flashTime;

    public WorldFlashPacket(int flashTime) {
        this.flashTime = flashTime;
    }

    public WorldFlashPacket(FriendlyByteBuf byteBuf) {
        // Reads the single int that write puts out.
        this.flashTime = byteBuf.readInt();
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.flashTime);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        Minecraft minecraft = Minecraft.getInstance();
        // No level loaded means there is nowhere to show the flash.
        if (minecraft.level == null) return;
        // The received value replaces the level's current sky flash time.
        minecraft.level.setSkyFlashTime(flashTime);
    }
}
