// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSetHealthPacket: the player's own health and food,
// as the server holds them.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetHealthPacket(float getHealth, int getFood, float getSaturation) implements Packet<ClientGamePacketListener> {
    public ClientboundSetHealthPacket(FriendlyByteBuf buf) {
        this(buf.readFloat(), buf.readVarInt(), buf.readFloat());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeFloat(this.getHealth);
        buf.writeVarInt(this.getFood);
        buf.writeFloat(this.getSaturation);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetHealth(this);
    }
}
