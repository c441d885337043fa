// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundUseItemOnPacket: a right click on a block (the
// block's use, else the item in the hand used on it), where the client's crosshair hit it.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public record ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit, int sequence) implements Packet<ServerGamePacketListener> {
    public ServerboundUseItemOnPacket(FriendlyByteBuf buf) {
        this(buf.readEnum(InteractionHand.class), new BlockHitResult(buf.readVec3(), buf.readEnum(Direction.class), buf.readBlockPos(), buf.readBoolean()),
                buf.readVarInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.hand);
        buf.writeVec3(this.blockHit.getLocation());
        buf.writeEnum(this.blockHit.getDirection());
        buf.writeBlockPos(this.blockHit.getBlockPos());
        buf.writeBoolean(this.blockHit.isInside());
        buf.writeVarInt(this.sequence);
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    public BlockHitResult getHitResult() {
        return this.blockHit;
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleUseItemOn(this);
    }
}
