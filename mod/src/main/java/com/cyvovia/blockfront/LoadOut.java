/*
 * Holds a player's equipment set. It has one slot each for primary and secondary weapons, melee,
 * shield and the four armor pieces. It also holds a list of extras, plus a cost, an exp value and
 * an optional template name. addItem routes each stack to a slot by its item type. fromPlayer,
 * addFromInventory, copy and codec decoding all place items through addItem, so its routing rules
 * govern every one of them. getAllItems flattens the slots in a fixed order, with extras sorted by
 * grenade type. The codec writes that flat list and rebuilds it by routing each stack again, so
 * the order of getAllItems decides which gun lands in which weapon slot after a round trip.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadOut {

    /**
     * Items are written as getAllItems without empty stacks. Missing fields decode as an empty
     * list, cost 0, exp 0 and no template.
     */
    @NotNull
    public static final Codec<LoadOut> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(loadout -> loadout.getAllItems()
                    .stream()
                    .filter(stack -> !stack.isEmpty())
                    .toList()),
            Codec.INT.optionalFieldOf("cost", 0).forGetter(LoadOut::getCost),
            Codec.INT.optionalFieldOf("exp", 0).forGetter(LoadOut::getExp),
            Codec.STRING.optionalFieldOf("template").forGetter(loadout -> Optional.ofNullable(loadout.getTemplate()))
    ).apply(instance, LoadOut::fromCodec));
    /**
     * Enforced only inside addItem; addExtra and addExtras append without any limit.
     */
    public static final int MAX_EXTRA_ITEMS = 4;

    /**
     * Kept in insertion order; the grenade sort is applied only when reading through
     * getSortedExtras.
     */
    @NotNull
    private final List<ItemStack> extras = new ObjectArrayList<>();
    @Nullable
    private ItemStack primaryWeapon;
    @Nullable
    private ItemStack secondaryWeapon;
    /**
     * Unlike the other slots these are not annotated, but the constructors can leave them null;
     * their getters map null to ItemStack.EMPTY.
     */
    private ItemStack melee;
    private ItemStack shield;
    @Nullable
    private ItemStack helmet;
    @Nullable
    private ItemStack chestplate;
    @Nullable
    private ItemStack leggings;
    @Nullable
    private ItemStack boots;
    private int cost = 0;
    private int exp = 0;
    @Nullable
    private String template;

    public LoadOut() {
    }

    public LoadOut(@Nullable ItemStack primaryWeapon, @Nullable ItemStack secondaryWeapon, ItemStack melee, ItemStack shield, @Nullable ItemStack helmet, @Nullable ItemStack chestplate, @Nullable ItemStack leggings, @Nullable ItemStack boots) {
        this.primaryWeapon = primaryWeapon;
        this.secondaryWeapon = secondaryWeapon;
        this.melee = melee;
        this.shield = shield;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public LoadOut(@Nullable ItemStack primaryWeapon, @Nullable ItemStack secondaryWeapon, @Nullable ItemStack melee) {
        // Leaves the shield and all armor slots null.
        this(primaryWeapon, secondaryWeapon, melee, null, null, null, null, null);
    }

    public static LoadOut fromPlayer(@NotNull ServerPlayer player) {
        LoadOut loadOut = new LoadOut();

        // Reads only the main items list of the inventory, and copies each stack so the loadout
        // does not share stacks with the player.
        for (ItemStack stack : player.getInventory().items) {
            if (stack != null && !stack.isEmpty()) {
                loadOut.addItem(stack.copy());
            }
        }

        return loadOut;
    }

    public LoadOut addExtra(@NotNull ItemStack item) {
        this.extras.add(item);
        return this;
    }

    public LoadOut addExtras(@NotNull Collection<ItemStack> items) {
        this.extras.addAll(items);
        return this;
    }

    public LoadOut setChestplate(@NotNull ItemStack item) {
        this.chestplate = item;
        return this;
    }

    /**
     * Puts the item into the slot that its item type belongs to.
     *
     * @param item the item.
     */
    public void addItem(@NotNull ItemStack item) {
        // Cases are tested top to bottom, so an item matching more than one type goes to the first
        // slot listed.
        switch (item.getItem()) {
            case GunItem ignored -> {
                // The first gun fills primary, and each later gun overwrites secondary. For
                // example, guns A, B and C give primary A and secondary C.
                if (this.primaryWeapon == null) {
                    this.primaryWeapon = item;
                } else {
                    this.secondaryWeapon = item;
                }
            }
            case MeleeItem ignored -> this.melee = item;
            case ShieldItem ignored -> this.shield = item;
            case ArmorItem armorItem -> {
                // Slot types other than the four armor slots are ignored, so such an item is
                // dropped silently.
                switch (armorItem.getType().getSlot()) {
                    case HEAD -> this.helmet = item;
                    case CHEST -> this.chestplate = item;
                    case LEGS -> this.leggings = item;
                    case FEET -> this.boots = item;
                    default -> {
                    }
                }
            }
            case ModItem ignored -> {
                this.extras.add(item);

                // only the newest extras are kept
                if (this.extras.size() > MAX_EXTRA_ITEMS) {
                    // For example, adding E to extras A, B, C, D gives A, B, C, D, E; A is then
                    // removed, leaving B, C, D, E.
                    this.extras.removeFirst();
                }

            }
            // Unhandled items are logged and not stored.
            default -> ModLogger.logError("LoadOut does not know how to handle item: %s", BuiltInRegistries.ITEM.getKey(item.getItem()));
        }
    }

    public int getCost() {
        return this.cost;
    }

    public LoadOut setCost(int cost) {
        this.cost = cost;
        return this;
    }

    public int getExp() {
        return this.exp;
    }

    public LoadOut setExp(int exp) {
        this.exp = exp;
        return this;
    }

    @Nullable
    public String getTemplate() {
        return this.template;
    }

    public LoadOut setTemplate(@Nullable String template) {
        this.template = template;
        return this;
    }

    public boolean hasItems() {
        // True when any slot or extra is non-null; a slot holding an empty stack still counts.
        return !this.getAllItems().isEmpty();
    }

    @NotNull
    public List<ItemStack> getSortedExtras() {
        final List<ItemStack> itemList = new ObjectArrayList<>(this.extras);
        // Orders extras by getSortOrder on a copy, so the stored list keeps its insertion order.
        itemList.sort(Comparator.comparingInt(LoadOut::getSortOrder));
        return Collections.unmodifiableList(itemList);
    }

    private static int getSortOrder(@NotNull ItemStack stack) {
        if (stack.getItem() instanceof GrenadeBase grenade) {
            // The switch expression has no default, so it must list every grenade type.
            return switch (grenade.getGrenadeType()) {
                case FRAG -> 0;
                case FIRE -> 1;
                case SMOKE -> 2;
                case FLASH -> 3;
                case DECOY -> 4;
                case MEDICAL_BAG -> 5;
                case AMMO_BOX -> 6;
                case LANDMINE -> 7;
            };
        }

        // Non-grenade extras get 8, placing them after every grenade.
        return 8;
    }

    public ItemStack getPrimary() {
        // Getters never return null; an unset slot reads as ItemStack.EMPTY.
        return this.primaryWeapon != null ? this.primaryWeapon : ItemStack.EMPTY;
    }

    public ItemStack getSecondary() {
        return this.secondaryWeapon != null ? this.secondaryWeapon : ItemStack.EMPTY;
    }

    public ItemStack getMelee() {
        return this.melee != null ? this.melee : ItemStack.EMPTY;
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

    public List<ItemStack> getAllItems() {
        // The order is primary, secondary, melee, shield, helmet, chestplate, leggings, boots,
        // then sorted extras. Because primary comes before secondary, routing this list back
        // through addItem refills both weapon slots the same way.
        final List<ItemStack> items = new ObjectArrayList<>();

        // add weapons.
        if (this.primaryWeapon != null) {
            items.add(this.primaryWeapon);
        }

        if (this.secondaryWeapon != null) {
            items.add(this.secondaryWeapon);
        }

        if (this.melee != null) {
            items.add(this.melee);
        }

        // add shield.
        if (this.shield != null) {
            items.add(this.shield);
        }

        // add armor.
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

        // add extras.
        if (!this.extras.isEmpty()) {
            items.addAll(this.getSortedExtras());
        }

        return items;
    }

    public void addFromInventory(@NotNull Player player) {
        // Merges into this loadout; each item overwrites its slot as addItem decides, and extras
        // are capped at four.
        for (ItemStack stack : player.getInventory().items) {
            if (stack != null && !stack.isEmpty()) {
                this.addItem(stack.copy());
            }
        }
    }

    public LoadOut copy() {
        final LoadOut newLoadout = new LoadOut();

        // Only items are carried over; cost, exp and template stay at their defaults in the copy.
        for (ItemStack stack : this.getAllItems()) {
            newLoadout.addItem(stack.copy());
        }

        return newLoadout;
    }

    /**
     * cost and exp arrive boxed, defaulting to 0 when absent, and the template is set only if
     * present.
     */
    private static LoadOut fromCodec(final List<ItemStack> items, final Integer cost, final Integer exp, final Optional<String> template) {
        final LoadOut loadout = new LoadOut();

        for (ItemStack item : items) {
            loadout.addItem(item.copy());
        }

        loadout.setCost(cost);
        loadout.setExp(exp);
        template.ifPresent(loadout::setTemplate);
        return loadout;
    }
}
