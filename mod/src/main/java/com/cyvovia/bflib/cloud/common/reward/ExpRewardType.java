/*
 * Reward of a fixed experience amount, sent as one 4-byte int that write emits and the ByteBuf
 * constructor reads back.
 */
package com.cyvovia.bflib.cloud.common.reward;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ExpRewardType extends RewardType {
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("ExpRewardType");

    private final int amount;

    public ExpRewardType(int amount) {
        this.amount = amount;
    }

    public ExpRewardType(@NotNull ByteBuf byteBuffer) throws IOException {
        this(byteBuffer.readInt());
    }

    public int getAmount() {
        return this.amount;
    }

    @Override
    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        byteBuffer.writeInt(this.amount);
    }

    @Override
    @NotNull
    public String getDescription() {
        // An amount of 50 gives "50 XP", and zero gives "0 XP".
        return this.amount + " XP";
    }
}
