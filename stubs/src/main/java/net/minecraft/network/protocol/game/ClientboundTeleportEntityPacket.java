// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket: where an entity the client sees now stands, and how it is turned.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundTeleportEntityPacket(int id, double x, double y, double z, float yRot, float xRot) implements Packet<ClientGamePacketListener> {
    public ClientboundTeleportEntityPacket(Entity entity) {
        this(entity.getId(), entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleTeleportEntity(this);
    }
}
