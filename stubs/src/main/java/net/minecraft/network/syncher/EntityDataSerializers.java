// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, Byte v) -> buf.writeByte(v), buf -> buf.readByte()));
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, Integer v) -> buf.writeVarInt(v), buf -> buf.readVarInt()));
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, Float v) -> buf.writeFloat(v), buf -> buf.readFloat()));
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, Boolean v) -> buf.writeBoolean(v), buf -> buf.readBoolean()));
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, String v) -> buf.writeUtf(v), buf -> buf.readUtf()));
    public static final EntityDataSerializer<net.minecraft.core.BlockPos> BLOCK_POS = EntityDataSerializer.forValueType(
        StreamCodec.of((RegistryFriendlyByteBuf buf, net.minecraft.core.BlockPos v) -> buf.writeBlockPos(v), buf -> buf.readBlockPos()));
    /** A stack goes as its count, then (if not empty) its item's registry id. */
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
        private final StreamCodec<RegistryFriendlyByteBuf, ItemStack> codec = StreamCodec.of((buf, stack) -> {
            buf.writeVarInt(stack.getCount());
            if (!stack.isEmpty()) buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
        }, buf -> {
            int count = buf.readVarInt();
            return count <= 0 ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
        });

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, ItemStack> codec() {
            return this.codec;
        }

        @Override
        public ItemStack copy(ItemStack value) {
            return value.copy();
        }
    };
    /** The serializers by the index a synced value crosses with. */
    private static final List<EntityDataSerializer<?>> SERIALIZERS = List.of(BYTE, INT, FLOAT, BOOLEAN, STRING, BLOCK_POS, ITEM_STACK);

    private EntityDataSerializers() {
    }

    public static int getSerializedId(EntityDataSerializer<?> serializer) {
        return SERIALIZERS.indexOf(serializer);
    }

    public static EntityDataSerializer<?> getSerializer(int id) {
        return SERIALIZERS.get(id);
    }
}
