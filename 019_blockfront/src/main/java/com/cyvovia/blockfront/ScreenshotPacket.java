/*
 * Carries a screenshot to the client as numbered chunks and rebuilds it into an image shown on a
 * ScreenshotScreen. write and read put index and total in one byte each, followed by the raw chunk
 * bytes. handle passes each message to handleClient on the main thread. The static chunks array
 * collects the pieces across messages: chunk 0 must come first, because it allocates the array.
 * Once every slot is filled, the pieces are joined, decoded and displayed, and the array is
 * cleared.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.NativeImage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public final class ScreenshotPacket {
    private static final Component errorMessage = Component.m_237113_("Error in receiving screenshot. Check log.");
    /**
     * Shared by every incoming message; null when no screenshot is being assembled, so chunks that
     * arrive before index 0 are dropped.
     */
    private static ByteBuf[] chunks;
    private int index;
    private int total;
    private ByteBuf data;

    public ScreenshotPacket() {
    }

    public ScreenshotPacket(int index, int total, @Nonnull ByteBuf byteBuf) {
        this.index = index;
        this.total = total;
        this.data = byteBuf;
    }

    /**
     * Each count is written as one byte, so index and total read back as 0 to 255; a total of 256
     * would arrive as 0.
     */
    public static void write(@Nonnull ScreenshotPacket message, @Nonnull FriendlyByteBuf buffer) {
        buffer.writeByte(message.index);
        buffer.writeByte(message.total);
        buffer.writeBytes(message.data);
    }

    public static ScreenshotPacket read(FriendlyByteBuf buffer) {
        // Everything left after the two header bytes becomes this chunk's data, so the payload
        // needs no length prefix.
        return new ScreenshotPacket(buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.readBytes(buffer.readableBytes()));
    }

    public static void handle(@Nonnull ScreenshotPacket message, @Nonnull Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the reassembly and screen change to the main thread, and the packet
        // is marked handled without waiting for that queued work.
        context.enqueueWork(() -> handleClient(message, context));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClient(@Nonnull ScreenshotPacket message, @Nonnull NetworkEvent.Context ctx) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Index 0 starts a new transfer and throws away any partly received image.
        if (message.index == 0) {
            ResourceHelper.log("[Screenshot] Creating new buffer of size %d.", message.total);
            chunks = new ByteBuf[message.total];
        }

        // Rejects chunks that don't fit the current transfer: with a 4-slot array, index 4, or any
        // message whose total is not 4, is logged and dropped.
        if (chunks == null || message.total != chunks.length || message.index < 0 || message.index >= chunks.length) {
            ResourceHelper.log("[Screenshot] Ignoring out-of-range screenshot data %d / %d from Server", message.index + 1, message.total);
            return;
        }

        ResourceHelper.log("[Screenshot] Receiving screenshot data %d / %d from Server", message.index + 1, message.total);
        chunks[message.index] = message.data;

        // Wait until every chunk of the image has arrived
        for (ByteBuf chunk : chunks) {
            if (chunk == null) return;
        }

        ResourceHelper.log("[Screenshot] Attempting to create image from provided data!");
        try (ByteBufInputStream stream = new ByteBufInputStream(Unpooled.wrappedBuffer(chunks), true)) {
            // Chunks are joined in index order and decoded as one stream, which releases them on close.
            NativeImage image = NativeImage.m_85058_(stream);
            // Cleared here on success, and in the finally block after a decode failure, since the
            // chunks are released with the stream.
            chunks = null;
            minecraft.m_91152_(new ScreenshotScreen(image));
        } catch (IOException exception) {
            // A decode failure only shows a chat message and logs the exception; no screen opens.
            minecraft.f_91065_.m_93076_().m_93785_(errorMessage);
            ResourceHelper.logError("Error while receiving screenshot.", exception);
        } finally {
            chunks = null;
        }
    }
}
