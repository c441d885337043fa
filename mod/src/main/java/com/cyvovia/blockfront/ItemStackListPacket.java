/*
 * Incoming packet that builds a list of CloudItemStack values from an int count followed by one
 * int amount per stack. On the main thread the list is handed to the open ItemStoreScreen. If
 * another screen is showing, the list is discarded. Writing sends nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class ItemStackListPacket extends PacketCustomPayload {

    private List<CloudItemStack> stacks;

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {

    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream dataInputStream) throws IOException {
        final int size = dataInputStream.readInt();
        // A negative count aborts the read with IOException, and a count of zero leaves an empty
        // list.
        if (size < 0) {
            throw new IOException("Invalid item stack count: " + size);
        }
        this.stacks = new ObjectArrayList<>();

        for (int i = 0; i < size; i++) {
            final int amount = dataInputStream.readInt();
            // Only amounts travel on the wire, so each stack gets a fresh random UUID. Reading the
            // same bytes twice gives different ids.
            final CloudItemStack stack = new CloudItemStack(UUID.randomUUID(), amount);

            this.stacks.add(stack);
        }
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType,
            @Nonnull final ConnectionHandler connectionHandler) {
        final Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof ItemStoreScreen screen) {
            screen.setStacks(this.stacks);
        }
    }
}
