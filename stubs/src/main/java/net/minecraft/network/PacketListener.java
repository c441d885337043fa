// Stand-in for the host's net.minecraft.network.PacketListener (written from its callers).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public interface PacketListener {
    PacketFlow flow();
}
