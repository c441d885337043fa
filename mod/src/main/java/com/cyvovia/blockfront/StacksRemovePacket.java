/*
 * Packet that removes stacks from the local player's cloud inventory by UUID; it only reads, since
 * writing sends nothing. The list arrives as an FDS compound holding a size count and keys stack0
 * onward.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class StacksRemovePacket extends PacketCustomPayload {
    private final FDSTagCompound stacks = new FDSTagCompound("stacks");

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream out) {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream in) throws IOException {
        this.stacks.readData(in);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType type, @Nonnull ConnectionHandler handler) {
        // Requires local player data to exist when this runs.
        PlayerCloudData cloudData = PlayerDataManager.getLocalPlayerData();
        int size = this.stacks.getInteger("size");

        // Each index i reads key stack followed by i, so a size of 2 removes the stacks under
        // stack0 and stack1.
        for (int i = 0; i < size; i++) {
            UUID stackUUID = this.stacks.getUUID("stack" + i);
            cloudData.getInventory().removeItemStackLocal(stackUUID);
        }
    }
}
