// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundUseItemPacket: a right click with the item in a hand, at no block or entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public record ServerboundUseItemPacket(InteractionHand hand, int sequence, float yRot, float xRot) implements Packet<ServerGamePacketListener> {
    public ServerboundUseItemPacket(FriendlyByteBuf buf) {
        this(buf.readEnum(InteractionHand.class), buf.readVarInt(), buf.readFloat(), buf.readFloat());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.hand);
        buf.writeVarInt(this.sequence);
        buf.writeFloat(this.yRot);
        buf.writeFloat(this.xRot);
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleUseItem(this);
    }
}
