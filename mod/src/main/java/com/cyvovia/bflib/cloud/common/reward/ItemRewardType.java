/*
 * Reward naming an item by integer id, alongside the inherited optional granted stack. On the wire
 * the stack flag and stack come first, then the 4-byte id.
 */
package com.cyvovia.bflib.cloud.common.reward;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ItemRewardType extends AbstractItemRewardType {
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("ItemRewardType");

    private final int itemId;

    public ItemRewardType(int itemId) {
        this.itemId = itemId;
    }

    public ItemRewardType(@NotNull ByteBuf byteBuffer) throws IOException {
        super(byteBuffer);
        // Runs after super(byteBuffer) has already consumed the stack prefix, matching the order
        // write uses.
        this.itemId = byteBuffer.readInt();
    }

    public int getItemId() {
        return this.itemId;
    }

    @Override
    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        this.writeGrantedStack(byteBuffer);

        byteBuffer.writeInt(this.itemId);
    }

    @Override
    @NotNull
    public String getDescription() {
        // An id of 7 gives "Item #7".
        return "Item #" + this.itemId;
    }
}
