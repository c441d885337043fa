// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket: one column of the level
// as a joining client first gets it, its blocks (air left out) and its block entities' update tags (no light: the client
// works it out from the blocks).
package net.minecraft.network.protocol.game;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public record ClientboundLevelChunkWithLightPacket(int x, int z, Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> blockEntities)
        implements Packet<ClientGamePacketListener> {
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, RegistryAccess registries) {
        this(chunk.getPos().x, chunk.getPos().z, chunk.getBlockStates(), new LinkedHashMap<>());
        chunk.getBlockEntities().forEach((pos, blockEntity) -> this.blockEntities.put(pos, blockEntity.getUpdateTag(registries)));
    }

    public ClientboundLevelChunkWithLightPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readInt(), new LinkedHashMap<>(), new LinkedHashMap<>());
        for (int i = buf.readVarInt(); i > 0; i--) this.blocks.put(buf.readBlockPos(), Block.stateById(buf.readVarInt()));
        for (int i = buf.readVarInt(); i > 0; i--) this.blockEntities.put(buf.readBlockPos(), buf.readNbt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.z);
        buf.writeVarInt(this.blocks.size());
        this.blocks.forEach((pos, state) -> buf.writeBlockPos(pos).writeVarInt(Block.getId(state)));
        buf.writeVarInt(this.blockEntities.size());
        this.blockEntities.forEach((pos, tag) -> buf.writeBlockPos(pos).writeNbt(tag));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLevelChunkWithLight(this);
    }
}
