// Stand-in for the host's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Item id and count; data components are not carried. */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter((ItemStack s) -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(i, (id, count) -> new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count)));
    /**
     * Count, then item id and the components that differ from the item's defaults (an empty stack is a lone 0): the
     * count of set ones and of removed ones, each set one as its type's id and its value by the type's network codec,
     * each removed one as its type's id. A component whose type has no codec is not carried.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        Map<DataComponentType<?>, Object> defaults = stack.item.defaultComponents();
        Map<DataComponentType<?>, Object> set = new HashMap<>(stack.components);
        set.entrySet().removeIf(e -> e.getKey().streamCodec() == null || Objects.equals(e.getValue(), defaults.get(e.getKey())));
        List<DataComponentType<?>> removed = defaults.keySet().stream().filter(type -> !stack.components.containsKey(type)).toList();
        buf.writeVarInt(set.size());
        buf.writeVarInt(removed.size());
        set.forEach((type, value) -> writeComponent(buf, type, value));
        removed.forEach(type -> buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
        ItemStack stack = new ItemStack(item, count);
        int set = buf.readVarInt();
        int removed = buf.readVarInt();
        for (int i = 0; i < set; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        for (int i = 0; i < removed; i++) stack.components.remove(BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation()));
        return stack.isEmpty() ? EMPTY : stack;
    });

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
        type.streamCodec().encode(buf, (T) value);
    }

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.defaultComponents());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(components);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    /**
     * Uses the item on a block (not in a game mode that may not build). On a server, what a player's block item places is posted as a BlockEvent.EntityPlaceEvent;
     * a cancelled placement is undone and the item given back.
     */
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (context.getPlayer() != null && !context.getPlayer().getAbilities().mayBuild) return InteractionResult.PASS;
        if (!(getItem() instanceof BlockItem) || context.getPlayer() == null || level.isClientSide()) return getItem().useOn(context);
        BlockPos pos = new BlockPlaceContext(context).getClickedPos();
        BlockState before = level.getBlockState(pos);
        int countBefore = getCount();
        InteractionResult result = getItem().useOn(context);
        BlockState placed = level.getBlockState(pos);
        if (result.consumesAction() && placed != before && NeoForge.EVENT_BUS
                .post(new BlockEvent.EntityPlaceEvent(level, pos, placed, context.getPlayer())).isCanceled()) {
            level.setBlock(pos, before, 3);
            setCount(countBefore);
            return InteractionResult.FAIL;
        }
        return result;
    }

    /** A tick of the stack in an entity's inventory slot (selected: the slot held in the main hand). */
    public void inventoryTick(Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(this); }
    public boolean isStackable() { return getMaxStackSize() > 1; }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) { return getOrDefault(type.get(), fallback); }

    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public Map<DataComponentType<?>, Object> getComponents() { return components; }

    public String getDescriptionId() { return getItem().getDescriptionId(this); }
    public Component getHoverName() { return getItem().getName(this); }
    public Rarity getRarity() { return getItem().getRarity(this); }

    public Component getDisplayName() {
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public Tag save(HolderLookup.Provider registries, CompoundTag tag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        return tag;
    }

    /** The stack saved into a new tag, or an empty tag for an empty stack. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    /** The stack saved in the tag, or EMPTY when the tag names no known item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        return item == null ? EMPTY : new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : 31 * System.identityHashCode(stack.getItem()) + stack.components.hashCode();
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
