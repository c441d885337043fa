// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundLoginPacket: the server
// took the player in; his entity id, level and place.
package net.minecraft.network.protocol.game;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record ClientboundLoginPacket(int playerId, ResourceKey<Level> dimension, Vec3 position, float yRot, float xRot)
        implements Packet<ClientGamePacketListener> {
    public ClientboundLoginPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), ResourceKey.create(Registries.DIMENSION, buf.readResourceLocation()), buf.readVec3(), buf.readFloat(), buf.readFloat());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.playerId);
        buf.writeResourceLocation(this.dimension.location());
        buf.writeVec3(this.position);
        buf.writeFloat(this.yRot);
        buf.writeFloat(this.xRot);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLogin(this);
    }
}
