/*
 * Event types for gun items. A private base class gives every event the GunItem and its ItemStack.
 * LivingItemEvent adds the affected LivingEntity. DamageEvent carries an int amount that can be
 * changed after construction through setAmount.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.NotNull;

public class DamageEvents {

    /**
     * Private, so code outside this file can only use the two public subclasses and cannot name
     * this type.
     */
    private static class ItemEvent extends Event {
        /**
         * Both fields are final and set only in the constructor.
         */
        @NotNull
        private final GunItem gun;
        @NotNull
        private final ItemStack stack;

        public ItemEvent(final @NotNull GunItem gun, final @NotNull ItemStack stack) {
            this.gun = gun;
            this.stack = stack;
        }

        public @NotNull GunItem getGun() {
            return this.gun;
        }

        public @NotNull ItemStack getStack() {
            return this.stack;
        }
    }

    public static class LivingItemEvent extends ItemEvent {
        @NotNull
        private final LivingEntity entity;

        public LivingItemEvent(final @NotNull GunItem gun, final @NotNull ItemStack stack, final @NotNull LivingEntity entity) {
            super(gun, stack);
            this.entity = entity;
        }

        public @NotNull LivingEntity getEntity() {
            return this.entity;
        }
    }

    public static class DamageEvent extends ItemEvent {
        /**
         * Unlike the other fields it is not final, so it can be overwritten. No range is checked,
         * so zero or negative values are stored as given.
         */
        private int amount;

        public DamageEvent(final @NotNull GunItem gun, final @NotNull ItemStack stack, final int amount) {
            super(gun, stack);
            this.amount = amount;
        }

        public int getAmount() {
            return this.amount;
        }

        public void setAmount(final int amount) {
            this.amount = amount;
        }
    }
}
