// Stand-in for the host's net.minecraft.network.PacketListener.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PacketListener {
    PacketFlow flow();

    /** A mod payload received on this side (the host's common listeners hand it to the loader's network registry). */
    void handleCustomPayload(CustomPacketPayload payload);
}
