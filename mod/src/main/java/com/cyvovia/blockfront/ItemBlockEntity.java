/*
 * Stores a single ItemStack in a block entity. setStack copies the value in, marks the entity for
 * saving and, on the server, triggers a client update. The stack is written to NBT only when it is
 * non-empty. The same saved data serves as the update tag and packet payload, and onDataPacket
 * loads it back through the normal loading path, so clients always hold the server's current
 * stack.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class ItemBlockEntity extends BlockEntity {
    private static final String ITEM_STACK_KEY = "itemStack";
    @NotNull
    public ItemStack stack = ItemStack.EMPTY;

    public ItemBlockEntity(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }

    @NotNull
    public ItemStack getStack() {
        return this.stack;
    }

    /**
     * Sets the ItemStack inside this BlockEntity, marks it changed and, on the
     * server, sends a block update so clients receive the new value.
     *
     * @param stack The new ItemStack value to store. A defensive copy is performed.
     */
    public void setStack(@NotNull ItemStack stack) {
        this.stack = stack.copy();
        // Ensure persistence and sync
        this.setChanged();
        Level level = this.level;
        if (level != null && !level.isClientSide()) {
            BlockState state = this.getBlockState();
            // Flag 2 is the vanilla "send to clients" update flag. Old and new state are the same
            // block state because only the entity data changed.
            level.sendBlockUpdated(this.worldPosition, state, state, 2);
        }
    }

    @Override
    public void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty stack leaves no key, which loadAdditional reads back as ItemStack.EMPTY.
        if (this.stack.isEmpty()) return;
        tag.put(ITEM_STACK_KEY, this.stack.save(registries, new CompoundTag()));
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // parseOptional yields an empty stack rather than failing when the stored compound does
        // not describe a usable item.
        this.stack = tag.contains(ITEM_STACK_KEY) ? ItemStack.parseOptional(registries, tag.getCompound(ITEM_STACK_KEY)) : ItemStack.EMPTY;
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The full saved data is included so a client joining or loading the chunk receives the
        // stack too.
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(@NotNull Connection net, @NotNull ClientboundBlockEntityDataPacket pkt, @NotNull HolderLookup.Provider pRegistries) {
        CompoundTag tag = pkt.getTag();
        // loadWithComponents runs the same loadAdditional used for disk loads.
        if (tag != null) this.loadWithComponents(tag, pRegistries);
    }
}
