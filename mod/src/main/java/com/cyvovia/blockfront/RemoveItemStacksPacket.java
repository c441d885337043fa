/*
 * Incoming packet that reads an FDS tag compound and, on the main thread, removes stacks from the
 * local player's CloudInventory by id. The compound holds an integer "size" and UUID entries
 * "stack0" up to "stack" plus size minus one. Writing sends nothing, and readPacketFromStream must
 * fill stackData first.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class RemoveItemStacksPacket extends PacketCustomPayload {

    private final FDSTagCompound stackData = new FDSTagCompound("stacks");

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {

    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream dataInputStream) throws IOException {
        this.stackData.readData(dataInputStream);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType,
            @Nonnull final ConnectionHandler connectionHandler) {
        // The player data comes from the PlayerDataManager in the common.player package, typed as
        // PlayerProfile.
        final PlayerProfile playerData = com.cyvovia.blockfront.common.player.PlayerDataManager.getPlayerData();

        final int size = this.stackData.getInteger("size");
        // For a size of 2, the ids under stack0 and stack1 are removed in that order. A size of 0
        // or less removes nothing.
        for (int i = 0; i < size; i++) {
            final UUID stackId = this.stackData.getUUID("stack" + i);

            final CloudInventory inventory = playerData.getInventory();
            inventory.removeItemStackLocal(stackId);
        }
    }
}
