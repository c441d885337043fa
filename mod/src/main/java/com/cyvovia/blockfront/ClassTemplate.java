package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One file of game/class_templates: a loadout described by roles ("primary", "sidearm" ...), each
 * filled with a named item of the nation unless the nation overrides that role for the template.
 */
public final class ClassTemplate {

    /** One role of the template and the nation item it takes by default. */
    public static final class Slot {
        public static final Codec<Slot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("role").forGetter(Slot::getRole),
                Codec.STRING.fieldOf("item").forGetter(Slot::getItem)
        ).apply(i, Slot::new));

        private final @NotNull String role;
        private final @NotNull String item;

        public Slot(@NotNull String role, @NotNull String item) {
            this.role = role;
            this.item = item;
        }

        public @NotNull String getRole() {
            return this.role;
        }

        /** The key of the nation's item (see {@link Faction2#getItem}). */
        public @NotNull String getItem() {
            return this.item;
        }
    }

    @NotNull
    public static final Codec<ClassTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Slot.CODEC.listOf().fieldOf("slots").forGetter(ClassTemplate::getSlots),
            Codec.INT.optionalFieldOf("exp", 0).forGetter(t -> t.exp),
            Codec.INT.optionalFieldOf("cost", 0).forGetter(t -> t.cost)
    ).apply(i, ClassTemplate::new));

    private final @NotNull List<Slot> slots;
    private final int exp;
    private final int cost;

    public ClassTemplate(@NotNull List<Slot> slots, int exp, int cost) {
        this.slots = slots;
        this.exp = exp;
        this.cost = cost;
    }

    public @NotNull List<Slot> getSlots() {
        return this.slots;
    }

    /**
     * The template's loadout for a nation: each role takes the override in itemSet when there is
     * one, else the nation's item of the slot's key; roles with neither stay empty.
     */
    public @NotNull LoadOut buildLoadout(@NotNull Faction2 nation, @NotNull Map<String, ItemStack> itemSet) {
        LoadOut loadOut = new LoadOut();
        for (Slot slot : this.slots) {
            @Nullable ItemStack stack = itemSet.get(slot.getRole());
            if (stack == null) {
                stack = nation.getItem(slot.getItem());
            }
            if (stack == null) {
                ModLogger.logError("Nation '%s' has no item '%s' for role '%s'", nation.getKey(), slot.getItem(), slot.getRole());
                continue;
            }
            loadOut.addItem(stack.copy());
        }
        loadOut.setExp(this.exp);
        loadOut.setCost(this.cost);
        return loadOut;
    }
}
