/*
 * Gathers item stacks into a fixed set of slots (primary, secondary, throwable, shield, four armor
 * pieces) plus an extras list. addItem picks the slot from the item's type. Loadouts are built by
 * the constructors, from a player's stacks, or from a saved tag. writeToTag stores only the item
 * id of each stack from getAllItems under an index. readFromTag turns each id back into a
 * one-count stack and sends it through addItem, so counts, other stack data, description, price
 * and rank do not survive a save and load. Slot getters return ItemStack.f_41583_ when a slot is
 * null.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.registries.ForgeRegistries;

public final class Loadout {

    /**
     * The cap is enforced only in addItem; addExtra and addExtras append without trimming.
     */
    public static final int MAX_EXTRA = 4;

    // Main Weapons //
    private ItemStack primary;
    /**
     * A null slot field means the slot is unset; getAllItems skips it and the getters substitute
     * ItemStack.f_41583_.
     */
    private ItemStack secondary;
    private ItemStack throwable;

    // Armor & Utils //
    private ItemStack shield;
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;

    // Extra //
    private final List<ItemStack> extras = new ObjectArrayList<>();

    // Misc //
    private final String name;
    /**
     * Description, price and rank are neither written by writeToTag nor carried over by copy.
     */
    private String description = "Unknown";
    private int price = 0;
    private int rank = 0;

    public Loadout() {
        this.name = "Default";
    }

    public Loadout(String name) {
        this.name = name;
    }

    public Loadout(String name, String description) {
        this(name);

        this.description = description;
    }

    public Loadout(String name, ItemStack primary, ItemStack secondary, ItemStack throwable, ItemStack shield,
                   ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        this(name);

        // Weapons //
        this.primary = primary;
        this.secondary = secondary;
        this.throwable = throwable;

        // Armor & Utils //
        this.shield = shield;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public Loadout(@Nonnull SoldierClass soldierClass, ItemStack primary, ItemStack secondary, ItemStack throwable, ItemStack shield,
                   ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        // The loadout's name is the class key and its description is the class description.
        this(soldierClass.getKey(), soldierClass.getDescription());

        // Weapons //
        this.primary = primary;
        this.secondary = secondary;
        this.throwable = throwable;

        // Armor & Utils //
        this.shield = shield;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public Loadout(@Nonnull SoldierClass soldierClass, ItemStack primary, ItemStack secondary, ItemStack throwable) {
        // Shield and all armor slots stay null.
        this(soldierClass, primary, secondary, throwable, null, null, null, null, null);
    }

    /**
     * Each non-null stack that passes the m_41619_ check is copied and sorted by addItem. A later
     * stack for the same slot replaces an earlier one, and unrecognised item types are dropped.
     */
    public static Loadout fromInventory(@Nonnull Player player) {
        Loadout loadout = new Loadout();

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack == null || stack.m_41619_()) continue;

            loadout.addItem(stack.m_41777_());
        }

        return loadout;
    }

    @Nullable
    public static Loadout readFromTag(@Nonnull String id, @Nonnull FDSTagCompound fdsTagCompound) {
        FDSTagCompound loadoutTag = fdsTagCompound.getTagCompound(id);
        // Returns null when the compound has no tag under id.
        if (loadoutTag != null) {
            Loadout loadout = new Loadout(loadoutTag.getString("name"));

            // Keys stack0 through stack(size-1) are read. Absent keys, null strings and ids that
            // BFRegistries.findItem cannot resolve are skipped, so size 3 with stack1 missing
            // yields at most two items.
            int size = loadoutTag.getInteger("size");
            for (int x = 0; x < size; x++) {
                String key = "stack" + x;
                if (loadoutTag.hasTag(key)) {
                    String string = loadoutTag.getString(key);
                    if (string != null) {
                        Optional<Item> itemOptional = BFRegistries.findItem(string);

                        if (itemOptional.isPresent()) {
                            Item item = itemOptional.get();

                            // Rebuilding through addItem re-derives each slot from the item type
                            // rather than from the stored index.
                            loadout.addItem(new ItemStack(item));
                        }
                    }
                }
            }

            return loadout;
        }

        return null;
    }

    /**
     * Adds directly to extras, bypassing both the NamedItem check and the MAX_EXTRA trim.
     */
    public Loadout addExtra(@Nonnull ItemStack stack) {
        this.extras.add(stack);

        return this;
    }

    public Loadout addExtras(@Nonnull Collection<ItemStack> collection) {
        this.extras.addAll(collection);

        return this;
    }

    public void writeToTag(@Nonnull String id, @Nonnull FDSTagCompound compound) {
        FDSTagCompound loadoutCompound = new FDSTagCompound(id);

        // Indexes follow getAllItems order (fixed slots, then extras), so unset slots shift later
        // items to lower indexes.
        List<ItemStack> allItems = getAllItems();
        int size = allItems.size();

        // Write loadout base data.
        loadoutCompound.setString("name", this.name);
        loadoutCompound.setInteger("size", size);

        // Write loadout items.
        for (int x = 0; x < size; x++) {
            ItemStack stack = allItems.get(x);
            // Only the registry key is kept; count and any other stack data are not written.
            ResourceLocation resource = ForgeRegistries.ITEMS.getKey(stack.m_41720_());

            loadoutCompound.setString("stack" + x, resource.toString());
        }

        compound.setTagCompound(id, loadoutCompound);
    }

    public void addItem(@Nonnull ItemStack stack) {
        // The first matching type wins and replaces whatever stack held that slot. A FirearmItem
        // goes to primary or secondary by its isPrimary flag, and MeleeWeaponItem stacks fill the
        // throwable slot. Stacks matching none of the branches are ignored.
        if (stack.m_41720_() instanceof FirearmItem item) {
            if (item.isPrimary) {
                this.primary = stack;
            } else {
                this.secondary = stack;
            }
        } else if (stack.m_41720_() instanceof MeleeWeaponItem) {
            this.throwable = stack;
        } else if (stack.m_41720_() instanceof ShieldItem) {
            this.shield = stack;
        } else if (stack.m_41720_() instanceof ArmorItem item) {
            // A null slot, or one the switch has no case for, leaves every armor field unchanged.
            EquipmentSlot equipmentSlot = item.getEquipmentSlot(stack);

            if (equipmentSlot != null) {
                switch (equipmentSlot) {
                    case HEAD -> this.helmet = stack;
                    case CHEST -> this.chestplate = stack;
                    case LEGS -> this.leggings = stack;
                    case FEET -> this.boots = stack;
                }
            }
        } else if (stack.m_41720_() instanceof NamedItem) {
            this.extras.add(stack);

            // Drops the oldest entry, so only the four most recent NamedItem stacks remain. Adding
            // a fifth to [a,b,c,d] leaves [b,c,d,e]. The check runs once per add, so a list
            // already grown past the cap by addExtra loses only one entry.
            if (this.extras.size() > MAX_EXTRA) this.extras.remove(0);
        }
    }

    public int getPrice() {
        return this.price;
    }

    public Loadout setPrice(int price) {
        this.price = price;

        return this;
    }

    public int getRank() {
        return this.rank;
    }

    public Loadout setRank(int rank) {
        this.rank = rank;

        return this;
    }

    /**
     * True when any slot is set or extras is non-empty.
     */
    public boolean hasItems() {
        return !getAllItems().isEmpty();
    }

    public List<ItemStack> getExtras() {
        // Returns the live list, so caller edits change this loadout.
        return this.extras;
    }

    public ItemStack getPrimary() {
        return this.primary != null ? this.primary : ItemStack.f_41583_;
    }

    public ItemStack getSecondary() {
        return this.secondary != null ? this.secondary : ItemStack.f_41583_;
    }

    public ItemStack getThrowable() {
        return this.throwable != null ? this.throwable : ItemStack.f_41583_;
    }

    public ItemStack getShield() {
        return this.shield != null ? this.shield : ItemStack.f_41583_;
    }

    public ItemStack getHelmet() {
        return this.helmet != null ? this.helmet : ItemStack.f_41583_;
    }

    public ItemStack getChestplate() {
        return this.chestplate != null ? this.chestplate : ItemStack.f_41583_;
    }

    public ItemStack getLeggings() {
        return this.leggings != null ? this.leggings : ItemStack.f_41583_;
    }

    public ItemStack getBoots() {
        return this.boots != null ? this.boots : ItemStack.f_41583_;
    }

    public List<ItemStack> getAllItems() {
        // A new list on each call, but it holds the loadout's own stack objects, not copies.
        List<ItemStack> stacks = new ObjectArrayList<>();

        if (this.primary != null) stacks.add(this.primary);
        if (this.secondary != null) stacks.add(this.secondary);
        if (this.throwable != null) stacks.add(this.throwable);
        if (this.shield != null) stacks.add(this.shield);
        if (this.helmet != null) stacks.add(this.helmet);
        if (this.chestplate != null) stacks.add(this.chestplate);
        if (this.leggings != null) stacks.add(this.leggings);
        if (this.boots != null) stacks.add(this.boots);

        // Extras always come after the eight fixed slots, in insertion order.
        if (!this.extras.isEmpty()) stacks.addAll(this.extras);

        return stacks;
    }

    public void addFromInventory(@Nonnull Player player) {
        // Unlike fromInventory, this merges into the existing loadout and sends a copy of every
        // stack to addItem with no null or m_41619_ skip.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            addItem(stack.m_41777_());
        }
    }

    public Loadout copy() {
        // Price and rank keep their defaults in the copy. Stacks are copied and re-sorted by
        // addItem, so extras that are not NamedItem stacks are lost, and more than four extras are
        // cut to the last four.
        Loadout copy = new Loadout(this.name, this.description);
        List<ItemStack> allItems = getAllItems();

        allItems.forEach(stack -> copy.addItem(stack.m_41777_()));

        return copy;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Loadout setDescription(@Nonnull String description) {
        this.description = description;

        return this;
    }
}
