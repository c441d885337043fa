/*
 * Incoming cloud packet that reads one FDS tag compound and, on the main thread, adds every stack
 * it lists to the local player's CloudInventory. The compound carries an integer "size" and
 * sub-compounds "stack0", "stack1" and so on. readPacketFromStream must run before processing, and
 * writing sends nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class AddItemStacksPacket extends PacketCustomPayload {

    private final FDSTagCompound stackData = new FDSTagCompound("stacks");

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        this.stackData.readData(dataInputStream);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType,
            @Nonnull ConnectionHandler connectionHandler) {
        final BlockfrontPlayerData playerData = PlayerDataManager.getPlayerData();

        final int size = this.stackData.getInteger("size");
        for (int i = 0; i < size; i++) {
            final FDSTagCompound stackTagCompound = this.stackData.getTagCompound("stack" + i);
            // Absent entries are skipped, so a size of 3 with only stack0 and stack2 present adds
            // two stacks.
            if (stackTagCompound == null) {
                continue;
            }

            final CloudItemStack stack = CloudItemStack.readInstanceFromFDS(stackTagCompound);
            // The cast throws ClassCastException if the player data holds some other inventory
            // type.
            final CloudInventory inventory = (CloudInventory) playerData.getInventory();

            inventory.addItemStackLocal(stack);
        }
    }
}
