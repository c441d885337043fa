// Stand-in for the host's net.minecraft.network.protocol.common.ClientboundDisconnectPacket: the server ends the player's
// connection and tells him why (a kick, the server's stop).
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public record ClientboundDisconnectPacket(Component reason) implements Packet<ClientGamePacketListener> {
    public ClientboundDisconnectPacket(FriendlyByteBuf buf) {
        this(buf.readComponent());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(this.reason);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleDisconnect(this);
    }
}
