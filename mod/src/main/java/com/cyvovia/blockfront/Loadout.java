/*
 * Sorts the items a player carries into fixed slots (primary and secondary gun, melee tool,
 * shield, four armour pieces) plus a capped list of grenades, and saves or loads them as item ids
 * in an FDS compound. fromPlayer, addFromInventory, load and copy all feed stacks through
 * addStack, so an item that fits no slot is dropped and a later stack of the same kind replaces
 * the earlier one. getAllItems flattens the slots in a fixed order that save writes out and load
 * reads back.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Loadout {
    /**
     * Upper bound on grenade stacks kept by addStack; the oldest is dropped when a fifth arrives.
     */
    public static final int MAX_EXTRA_ITEMS = 4;
    @NotNull
    private final List<ItemStack> extraItems = new ObjectArrayList<>();
    @Nullable
    private ItemStack primary;
    @Nullable
    private ItemStack secondary;
    private ItemStack tool;
    private ItemStack shield;
    @Nullable
    private ItemStack helmet;
    @Nullable
    private ItemStack chestplate;
    @Nullable
    private ItemStack leggings;
    @Nullable
    private ItemStack boots;
    /**
     * Set only through their setters; save, load and copy never read them, so they start at zero
     * after a load or a copy.
     */
    private int grenades = 0;
    private int bandages = 0;

    public Loadout() {
    }

    public Loadout(@Nullable ItemStack primary, @Nullable ItemStack secondary, ItemStack tool, ItemStack shield,
                   @Nullable ItemStack helmet, @Nullable ItemStack chestplate, @Nullable ItemStack leggings,
                   @Nullable ItemStack boots) {
        this.primary = primary;
        this.secondary = secondary;
        this.tool = tool;
        this.shield = shield;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    /**
     * Leaves shield and all four armour slots null, which the getters report as ItemStack.EMPTY.
     */
    public Loadout(@Nullable ItemStack primary, @Nullable ItemStack secondary, @Nullable ItemStack tool) {
        this(primary, secondary, tool, null, null, null, null, null);
    }

    /**
     * Empty stacks are skipped, and each kept stack is copied so the loadout does not hold the
     * inventory's own stacks.
     */
    public static Loadout fromPlayer(@NotNull ServerPlayer player) {
        Loadout loadout = new Loadout();

        for (ItemStack stack : player.getInventory().items) {
            if (stack != null && !stack.isEmpty()) {
                loadout.addStack(stack.copy());
            }
        }

        return loadout;
    }

    @Nullable
    public static Loadout load(@NotNull String name, @NotNull FDSTagCompound compound) {
        // A missing child compound means nothing was saved under this name, reported as null.
        FDSTagCompound child = compound.getTagCompound(name);
        if (child != null) {
            Loadout loadout = new Loadout();

            // Reads keys stack0 up to stack(size-1) as written by save, skipping gaps; each id
            // becomes a one-item stack, and an id ModItems cannot resolve becomes air, which
            // addStack discards.
            int size = child.getInteger("size");
            for (int i = 0; i < size; i++) {
                if (child.hasTag("stack" + i)) {
                    String itemId = child.getString("stack" + i);
                    if (itemId != null) {
                        loadout.addStack(new ItemStack(ModItems.getItem(ResourceLocation.parse(itemId)).orElse(Items.AIR)));
                    }
                }
            }

            return loadout;
        } else {
            return null;
        }
    }

    /**
     * Appends straight to the extra list, bypassing the sorting and the MAX_EXTRA_ITEMS cap of
     * addStack.
     */
    public Loadout add(@NotNull ItemStack stack) {
        this.extraItems.add(stack);
        return this;
    }

    public Loadout addAll(@NotNull Collection<ItemStack> stacks) {
        this.extraItems.addAll(stacks);
        return this;
    }

    public Loadout setChestplate(@NotNull ItemStack chestplate) {
        this.chestplate = chestplate;
        return this;
    }

    /**
     * Only each stack's registry id is stored, so counts and other stack data are lost; a loadout
     * with a gun, a chestplate and two grenades writes size 4 and stack0 to stack3 in getAllItems
     * order.
     */
    public void save(@NotNull String name, @NotNull FDSTagCompound compound) {
        FDSTagCompound child = new FDSTagCompound(name);

        List<ItemStack> items = this.getAllItems();
        int size = items.size();
        child.setInteger("size", size);

        for (int i = 0; i < size; i++) {
            ItemStack stack = items.get(i);
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            child.setString("stack" + i, key.toString());
        }

        compound.setTagCompound(name, child);
    }

    public void addStack(@NotNull ItemStack stack) {
        // The first matching case wins, and a later stack of the same kind overwrites its slot;
        // guns split by isPrimary into the two weapon slots.
        switch (stack.getItem()) {
            case GunItem gunItem -> {
                if (gunItem.isPrimary()) {
                    this.primary = stack;
                }
                else {
                    this.secondary = stack;
                }
            }
            case BaseMeleeItem ignored -> this.tool = stack;
            case ShieldItem ignored -> this.shield = stack;
            case ArmorItem armorItem -> {
                // Armour with no slot, or a slot outside the four body slots, is ignored.
                EquipmentSlot slot = armorItem.getEquipmentSlot(stack);
                if (slot != null) {
                    switch (slot) {
                        case HEAD -> this.helmet = stack;
                        case CHEST -> this.chestplate = stack;
                        case LEGS -> this.leggings = stack;
                        case FEET -> this.boots = stack;
                    }
                }
            }
            case GrenadeItem ignored -> {
                this.extraItems.add(stack);
                // Keeps the newest four: a fifth grenade makes the size 5, which exceeds 4, so the
                // earliest one is removed.
                if (this.extraItems.size() > MAX_EXTRA_ITEMS) {
                    this.extraItems.removeFirst();
                }
            }
            // Any other item, including air, is dropped without notice.
            default -> {
            }
        }
    }

    public int getGrenades() {
        return this.grenades;
    }

    public Loadout setGrenades(int grenades) {
        this.grenades = grenades;
        return this;
    }

    public int getBandages() {
        return this.bandages;
    }

    public Loadout setBandages(int bandages) {
        this.bandages = bandages;
        return this;
    }

    public boolean hasItems() {
        return !this.getAllItems().isEmpty();
    }

    @NotNull
    public List<ItemStack> getExtraItems() {
        // Read-only view over the live list, so it reflects later additions.
        return Collections.unmodifiableList(this.extraItems);
    }

    /**
     * Slot getters never return null; an unset slot yields ItemStack.EMPTY.
     */
    public ItemStack getPrimary() {
        return this.primary != null ? this.primary : ItemStack.EMPTY;
    }

    public ItemStack getSecondary() {
        return this.secondary != null ? this.secondary : ItemStack.EMPTY;
    }

    public ItemStack getTool() {
        return this.tool != null ? this.tool : ItemStack.EMPTY;
    }

    public ItemStack getShield() {
        return this.shield != null ? this.shield : ItemStack.EMPTY;
    }

    public ItemStack getHelmet() {
        return this.helmet != null ? this.helmet : ItemStack.EMPTY;
    }

    public ItemStack getChestplate() {
        return this.chestplate != null ? this.chestplate : ItemStack.EMPTY;
    }

    public ItemStack getLeggings() {
        return this.leggings != null ? this.leggings : ItemStack.EMPTY;
    }

    public ItemStack getBoots() {
        return this.boots != null ? this.boots : ItemStack.EMPTY;
    }

    /**
     * Builds a fresh list on each call in the order primary, secondary, tool, shield, helmet,
     * chestplate, leggings, boots, then extras; save numbers its keys by this order.
     */
    public List<ItemStack> getAllItems() {
        List<ItemStack> items = new ObjectArrayList<>();
        if (this.primary != null) {
            items.add(this.primary);
        }

        if (this.secondary != null) {
            items.add(this.secondary);
        }

        if (this.tool != null) {
            items.add(this.tool);
        }

        if (this.shield != null) {
            items.add(this.shield);
        }

        if (this.helmet != null) {
            items.add(this.helmet);
        }

        if (this.chestplate != null) {
            items.add(this.chestplate);
        }

        if (this.leggings != null) {
            items.add(this.leggings);
        }

        if (this.boots != null) {
            items.add(this.boots);
        }

        if (!this.extraItems.isEmpty()) {
            items.addAll(this.extraItems);
        }

        return items;
    }

    /**
     * Unlike fromPlayer, it fills the existing loadout and does not skip empty stacks before
     * passing copies to addStack.
     */
    public void addFromInventory(@NotNull Player player) {
        for (ItemStack stack : player.getInventory().items) {
            this.addStack(stack.copy());
        }
    }

    public Loadout copy() {
        // Every stack, extras included, is re-sorted by addStack, so the copy's extra list keeps
        // only grenades, at most four.
        Loadout copy = new Loadout();

        for (ItemStack stack : this.getAllItems()) {
            copy.addStack(stack.copy());
        }

        return copy;
    }
}
