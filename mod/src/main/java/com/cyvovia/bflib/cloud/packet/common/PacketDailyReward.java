package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.reward.RewardRegistry;
import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Packet sent from services to clients for processing updating their UI on ending daily reward process.
 *
 * @param streak The {@link Integer} streak to reference.
 * @param graced A {@link Boolean} snapshot of the user having been in a grace state.
 * @param rewards The {@link ObjectList} of {@link RewardType} values.
 */
public record PacketDailyReward(int streak, boolean graced, @NotNull ObjectList<RewardType> rewards) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketDailyReward");

    /**
     * Constructor for packet.
     */
    public PacketDailyReward(@NotNull ByteBuf byteBuffer) throws IOException {

        // Reads a 4-byte int, a 1-byte boolean, then the reward list, in that order. Left-to-right
        // argument evaluation makes this order the wire order.
        this(byteBuffer.readInt(), byteBuffer.readBoolean(), RewardRegistry.readRewardTypeList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // The streak goes out as a full int and the grace flag as one byte. Both must come before
        // the reward list, whose encoding is left to RewardRegistry.
        byteBuffer.writeInt(this.streak);
        byteBuffer.writeBoolean(this.graced);

        RewardRegistry.writeRewardTypeList(byteBuffer, this.rewards);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
