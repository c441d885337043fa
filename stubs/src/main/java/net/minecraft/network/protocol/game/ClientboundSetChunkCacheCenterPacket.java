// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetChunkCacheCenterPacket implements Packet<ClientGamePacketListener> {
    private final int x;
    private final int z;

    public ClientboundSetChunkCacheCenterPacket(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() { return this.x; }
    public int getZ() { return this.z; }

    @Override
    public void handle(ClientGamePacketListener listener) {
    }
}
