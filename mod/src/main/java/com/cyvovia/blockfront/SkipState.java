/*
 * Holds one skipped flag that CinematicPlayer checks on stop, with read and write pairs for a
 * plain Netty ByteBuf through IPacket and for a RegistryFriendlyByteBuf.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public class SkipState {
    private boolean skipped = false;

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isSkipped() {
        return this.skipped;
    }

    @NotNull
    public static SkipState decode(@NotNull RegistryFriendlyByteBuf buf) {
        // Builds a fresh state from the buffer, turning an IOException into an unchecked
        // RuntimeException.
        try {
            SkipState state = new SkipState();
            state.readRegistry(buf);
            return state;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each format stores exactly one boolean, so a reader must use the same pair as the writer.
     */
    public void readNetty(@NotNull ByteBuf buf) throws IOException {
        this.skipped = IPacket.readBoolean(buf);
    }

    public void writeNetty(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeBoolean(buf, this.skipped);
    }

    public void readRegistry(@NotNull RegistryFriendlyByteBuf buf) throws IOException {
        this.skipped = buf.readBoolean();
    }

    public void writeRegistry(@NotNull RegistryFriendlyByteBuf buf) throws IOException {
        buf.writeBoolean(this.skipped);
    }
}
