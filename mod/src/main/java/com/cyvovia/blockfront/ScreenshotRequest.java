package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.imageio.ImageIO;

import net.minecraft.commands.CommandRuntimeException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * A screenshot request handler.
 */
public class ScreenshotRequest {

    private static final Component PENDING_MESSAGE = Component.literal("Screenshot request already pending for this player");
    private static final Component NOT_ANSWERED_MESSAGE = Component.literal("Request not answered.");
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20L);
    private final ServerPlayer player;
    private Stage stage = Stage.IDLE;
    private long deadline;
    private ByteBuf[] parts;
    private CompletableFuture<BufferedImage> future;

    public ScreenshotRequest(@Nonnull ServerPlayer player) {
        this.player = player;
    }

    /**
     * Gets the current stage of the screenshot request.
     *
     * @return the current stage.
     */
    public Stage getStage() {
        return this.stage;
    }

    /**
     * Gets the deadline for the screenshot request.
     *
     * @return the deadline.
     */
    public long getDeadline() {
        return this.deadline;
    }

    /**
     * Gets the screenshot parts in bytes.
     *
     * @return the parts in bytes.
     */
    public ByteBuf[] getParts() {
        return this.parts;
    }

    /**
     * Requests a screenshot.
     *
     * @return A completable future
     */
    public CompletableFuture<BufferedImage> requestScreenshot() {
        if (this.stage == Stage.IDLE) {
            this.stage = Stage.REQUESTED;
            this.deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
            this.future = new CompletableFuture<>();
            PacketHandler.sendToPlayer(new ScreenshotRequestPacket(), this.player);
            return this.future;
        } else {
            throw new CommandRuntimeException(PENDING_MESSAGE);
        }
    }

    /**
     * Receives a part of a screenshot.
     *
     * @param total the total amount of parts.
     * @param part  the given part to receive.
     * @param data  the data.
     * @return      if this operation was successful.
     */
    public boolean receivePart(int total, int part, @Nonnull ByteBuf data) {
        if (part < 0 || total <= 0) {
            ModLogger.log("[Screenshot] Error! The provided part or total parts was negative. Returning early!");
            return false;
        } else if (part >= total) {
            ModLogger.log("[Screenshot] Error! The provided part was larger than the total parts. Returning early!");
            return false;
        } else if (this.stage != Stage.REQUESTED && this.stage != Stage.UPLOADING) {
            ModLogger.log("[Screenshot] Error! Stage is not requested or uploading. Returning early!");
            return false;
        } else {
            if (this.stage == Stage.REQUESTED) {
                this.parts = new ByteBuf[total];
                this.stage = Stage.UPLOADING;
            } else if (this.parts == null || this.parts.length != total) {
                ModLogger.log("[Screenshot] Error! The provided total parts does not match the upload. Returning early!");
                return false;
            }

            this.parts[part] = data;
            for (ByteBuf byteBuf : this.parts) {
                if (byteBuf == null) {
                    return true;
                }
            }

            ModLogger.log("[Screenshot] Successfully received all screenshot data!");
            ByteBuf bytebuf = Unpooled.wrappedBuffer(this.parts);
            this.parts = null;
            this.stage = Stage.IDLE;
            CompletableFuture<BufferedImage> future = this.future;
            this.future = null;
            ForkJoinPool.commonPool().execute(() -> {
                ModLogger.log("[Screenshot] Creating buffered image from screenshot...");

                try (ByteBufInputStream stream = new ByteBufInputStream(bytebuf, true)) {
                    future.complete(ImageIO.read(stream));
                } catch (Throwable error) {
                    ModLogger.logError("[Screenshot] Failed to created buffered image from screenshot! (" + error.getMessage() + ")");
                    future.completeExceptionally(error);
                }
            });
            return true;
        }
    }

    /**
     * Checks if this request has timed out.
     *
     * @param current the current time.
     */
    public void checkTimeout(long current) {
        if (this.stage != Stage.IDLE && this.deadline - current < 0L) {
            MatchUtil.sendMessage(this.player, NOT_ANSWERED_MESSAGE);
        }
    }

    public enum Stage {
        /**
         * The request is idle.
         */
        IDLE,
        /**
         * The request has been requested.
         */
        REQUESTED,
        /**
         * The request is uploading.
         */
        UPLOADING
    }
}
