// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket: the hotbar slot the player selected.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundSetCarriedItemPacket(int slot) implements Packet<ServerGamePacketListener> {
    public ServerboundSetCarriedItemPacket(FriendlyByteBuf buf) {
        this(buf.readShort());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeShort(this.slot);
    }

    public int getSlot() {
        return this.slot;
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleSetCarriedItem(this);
    }
}
