/*
 * Sends an encoded image as a length-prefixed byte array and shows it on the client. The wire
 * format is a four-byte int length followed by exactly that many bytes, written by write and read
 * back by the buffer constructor. Handling defers to the game thread, decodes the bytes with
 * NativeImage and opens a ScreenshotScreen. A decode IOException shows a chat message and logs the
 * cause instead of opening the screen.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.NativeImage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ScreenshotPacket implements CustomPacketPayload {

    // Payload id of this packet.
    public static final Type<ScreenshotPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_screenshot_display"));
    public static final StreamCodec<FriendlyByteBuf, ScreenshotPacket> CODEC = CustomPacketPayload.codec(ScreenshotPacket::write, ScreenshotPacket::new);
    private static final Component ERROR_MESSAGE = Component.literal("Error in receiving screenshot. Check log.");

    /**
     * Stays null after the no-argument constructor; write and displayScreenshot both need it set.
     */
    private byte[] imageBytes;

    public ScreenshotPacket() {
    }

    public ScreenshotPacket(@Nonnull byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public ScreenshotPacket(@Nonnull FriendlyByteBuf buf) {
        final int readLength = buf.readInt();
        // Bounds the allocation by the bytes actually present: a length of 1,000,000 with 200
        // readable bytes is rejected before any array is made, as is any negative length.
        if (readLength < 0 || readLength > buf.readableBytes()) {
            throw new DecoderException("Invalid screenshot data length: " + readLength);
        }

        this.imageBytes = new byte[readLength];
        buf.readBytes(this.imageBytes);

        ModLogger.log("[Screenshot] Reading %d bytes of screenshot data.", readLength);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        // This length prefix is what the constructor's readInt consumes and checks.
        buf.writeInt(this.imageBytes.length);
        buf.writeBytes(this.imageBytes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::displayScreenshot);
    }

    @OnlyIn(Dist.CLIENT)
    public void displayScreenshot() {
        final Minecraft minecraft = Minecraft.getInstance();

        try {
            // The array is wrapped in place so NativeImage can read it as a stream.
            final ByteBuf byteBuf = Unpooled.wrappedBuffer(this.imageBytes);
            final NativeImage image = NativeImage.read(new ByteBufInputStream(byteBuf));
            minecraft.setScreen(new ScreenshotScreen(image));
        } catch (IOException e) {
            // Only IOException is caught here; the chat line gives the player a visible notice
            // while the log keeps the cause.
            minecraft.gui.getChat().addMessage(ERROR_MESSAGE);
            ModLogger.logErrorWithCause("Error while receiving screenshot.", e);
        }
    }
}
