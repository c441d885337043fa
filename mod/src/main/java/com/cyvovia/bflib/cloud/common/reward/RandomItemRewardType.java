/*
 * Reward with no fields of its own, whose only payload is the inherited optional granted stack.
 * Its description is fixed whether or not a stack is set.
 */
package com.cyvovia.bflib.cloud.common.reward;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class RandomItemRewardType extends AbstractItemRewardType {
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("RandomItemRewardType");

    public RandomItemRewardType() {}

    public RandomItemRewardType(@NotNull ByteBuf byteBuffer) throws IOException {
        super(byteBuffer);
    }

    @Override
    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        // Without a stack, this writes a single false byte.
        this.writeGrantedStack(byteBuffer);
    }

    @Override
    @NotNull
    public String getDescription() {
        return "Random Item";
    }
}
