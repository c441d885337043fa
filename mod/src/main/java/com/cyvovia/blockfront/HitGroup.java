// The hits of one pellet (by index) of a shot: entity hits and block hits, as the client reports them.
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public record HitGroup(int index, @NotNull List<EntityHit> entityHits, @NotNull List<BlockHit> blockHits) {

    public @NotNull List<EntityHit> getEntityHits() {
        return this.entityHits;
    }

    public @NotNull List<BlockHit> getBlockHits() {
        return this.blockHits;
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeInt(this.index);
        buf.writeInt(this.entityHits.size());
        for (EntityHit hit : this.entityHits) hit.write(buf);
        buf.writeInt(this.blockHits.size());
        for (BlockHit hit : this.blockHits) hit.write(buf);
    }

    public static @NotNull HitGroup read(@NotNull FriendlyByteBuf buf) {
        int index = buf.readInt();
        EntityHit[] entityHits = new EntityHit[readCount(buf)];
        for (int i = 0; i < entityHits.length; i++) entityHits[i] = EntityHit.read(buf);
        BlockHit[] blockHits = new BlockHit[readCount(buf)];
        for (int i = 0; i < blockHits.length; i++) blockHits[i] = BlockHit.read(buf);
        return new HitGroup(index, List.of(entityHits), List.of(blockHits));
    }

    /** A list length from the client; each entry takes at least one byte, so a longer one is a broken or forged packet. */
    private static int readCount(@NotNull FriendlyByteBuf buf) {
        int count = buf.readInt();
        if (count < 0 || count > buf.readableBytes()) throw new IllegalArgumentException("Bad hit count " + count);
        return count;
    }
}
