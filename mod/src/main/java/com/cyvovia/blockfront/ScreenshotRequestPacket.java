package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import javax.annotation.Nonnull;
import com.mojang.blaze3d.platform.NativeImage;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries no data: encode writes nothing and decode reads nothing, so the packet's arrival is the
 * whole request.
 */
public final class ScreenshotRequestPacket implements CustomPacketPayload {
    public static final Type<ScreenshotRequestPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_screenshot_request"));
    public static final StreamCodec<FriendlyByteBuf, ScreenshotRequestPacket> CODEC = CustomPacketPayload.codec(ScreenshotRequestPacket::encode, ScreenshotRequestPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void encode(@Nonnull final ScreenshotRequestPacket message, @Nonnull final FriendlyByteBuf data) {}

    public static ScreenshotRequestPacket decode(@Nonnull final FriendlyByteBuf data) {
        return new ScreenshotRequestPacket();
    }

    public static void handle(@Nonnull final ScreenshotRequestPacket message, @Nonnull final IPayloadContext context) {
        // The work is queued to the main thread, and the packet is marked handled right away.
        context.enqueueWork(() -> ScreenshotRequestPacket.process(message, context));
    }

    public static void process(@Nonnull final ScreenshotRequestPacket message, @Nonnull final IPayloadContext context) {
        // Without this setting enabled, the request is logged and dropped; it is never kept for
        // later.
        if (!ClientConfig.privacyRules.isEnabled()) {
            ModLogger.log("[Screenshot] Received screenshot request from server, but the player has not accepted the rules! Ignoring...");
            ModLogger.log("[Screenshot] More information can be found here: 'https://www.game.example/privacy'.");
            return;
        }

        // If resources are not ready, the request is dropped with no log line.
        if (Minecraft.getInstance().getOverlay() == null) {
            ModLogger.log("[Screenshot] Received screenshot request from server! Initializing...");
            ModLogger.log("[Screenshot] More information can be found here: 'https://www.game.example/privacy'.");

            sendScreenshot(Minecraft.getInstance());
        }
    }

    /**
     * Reads back the current frame, encodes it as PNG and sends it to the server in parts of at
     * most {@link ScreenshotPacket2#MAX_PAYLOAD_SIZE} bytes (at most 255 parts, the count is one byte).
     */
    private static void sendScreenshot(@Nonnull Minecraft minecraft) {
        byte[] png;
        try (NativeImage image = Screenshot.takeScreenshot(minecraft.getMainRenderTarget())) {
            png = image.asByteArray();
        } catch (IOException e) {
            ModLogger.logErrorWithCause("[Screenshot] Could not encode the screenshot.", e);
            return;
        }
        int total = Math.max(1, (png.length + ScreenshotPacket2.MAX_PAYLOAD_SIZE - 1) / ScreenshotPacket2.MAX_PAYLOAD_SIZE);
        if (total > 255) {
            ModLogger.log("[Screenshot] The screenshot is too large to send (%d bytes).", png.length);
            return;
        }
        for (int part = 0; part < total; part++) {
            int offset = part * ScreenshotPacket2.MAX_PAYLOAD_SIZE;
            int length = Math.min(ScreenshotPacket2.MAX_PAYLOAD_SIZE, png.length - offset);
            PacketDistributor.sendToServer(new ScreenshotPacket2(total, part, Unpooled.wrappedBuffer(png, offset, length)));
        }
    }
}
