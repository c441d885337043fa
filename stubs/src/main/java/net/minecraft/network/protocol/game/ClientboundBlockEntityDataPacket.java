// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a block entity's update tag,
// sent after its block changed; the client's block entity there reads it (onDataPacket).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity.getType(), blockEntity.getUpdateTag(RegistryAccess.EMPTY));
    }

    public ClientboundBlockEntityDataPacket(FriendlyByteBuf buf) {
        this(buf.readBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(buf.readResourceLocation()), buf.readNbt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeResourceLocation(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(this.type));
        buf.writeNbt(this.tag);
    }

    public BlockPos getPos() { return this.pos; }
    public BlockEntityType<?> getType() { return this.type; }
    public CompoundTag getTag() { return this.tag; }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockEntityData(this);
    }
}
