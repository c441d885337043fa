// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket: the state of one block of the
// level, as the server holds it after a change.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos getPos, BlockState getBlockState) implements Packet<ClientGamePacketListener> {
    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this(pos.immutable(), level.getBlockState(pos));
    }

    public ClientboundBlockUpdatePacket(FriendlyByteBuf buf) {
        this(buf.readBlockPos(), Block.stateById(buf.readVarInt()));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(this.getPos);
        buf.writeVarInt(Block.getId(this.getBlockState));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockUpdate(this);
    }
}
