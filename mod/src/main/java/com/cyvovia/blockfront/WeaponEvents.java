package com.cyvovia.blockfront;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Holds the weapon events posted on the event bus. Every event carries the gun item and the exact
 * stack that triggered it.
 */
public class WeaponEvents {
    /**
     * Kept private so listeners subscribe to the public subclasses. The weapon and stack are fixed
     * when the event is built.
     */
    private static class WeaponEventBase extends Event {
        /**
         * The weapon that was triggered.
         */
        private final GunItem weapon;

        /**
         * The stack of the weapon that was triggered.
         */
        private final ItemStack stack;

        /**
         * Event base for weapons.
         * @param weapon The weapon that was triggered.
         * @param stack   The stack of the weapon that was triggered.
         */
        public WeaponEventBase(GunItem weapon, ItemStack stack) {
            this.weapon = weapon;
            this.stack = stack;
        }

        /**
         * Grabs the weapon that was triggered.
         * @return The weapon that was triggered.
         */
        public GunItem getWeapon() {
            return this.weapon;
        }

        /**
         * Grabs the stack of the weapon that was triggered.
         * @return The stack of the weapon that was triggered.
         */
        public ItemStack getStack() {
            return this.stack;
        }
    }

    /**
     * Used when the acting entity matters. The entity cannot be changed after construction.
     */
    public static class WeaponEntityEvent extends WeaponEventBase {
        /**
         * The entity that triggered the weapon.
         */
        private final LivingEntity entity;

        /**
         * Base weapon event that has an entity tied to it.
         * @param weapon The weapon that was triggered.
         * @param stack The ItemStack of the weapon that was triggered.
         * @param entity The entity that owns the weapon.
         */
        public WeaponEntityEvent(GunItem weapon, ItemStack stack, LivingEntity entity) {
            super(weapon, stack);
            this.entity = entity;
        }

        /**
         * Grabs the entity that triggered the weapon.
         * @return The entity that triggered the weapon.
         */
        public LivingEntity getEntity() {
            return this.entity;
        }
    }

    /**
     * Use this when only the weapon and stack are needed.
     */
    public static class WeaponSimpleEvent extends WeaponEventBase {
        /**
         * Simple weapon event with no extra data other than the weapon and the stack.
         * @param weapon The weapon that was triggered.
         * @param stack The ItemStack of the weapon that was triggered.
         */
        public WeaponSimpleEvent(GunItem weapon, ItemStack stack) {
            super(weapon, stack);
        }
    }

    /**
     * The count is the only field a listener can change. Because every listener receives the same
     * object, the poster sees any setCount value through getCount once posting returns.
     */
    public static class WeaponCountEvent extends WeaponEventBase {
        /**
         * The counter of this weapon event.
         */
        private int count;

        /**
         * Weapon event that carries a counter.
         * @param weapon The weapon that was triggered.
         * @param stack The ItemStack of the weapon that was triggered.
         * @param count The count of the weapon.
         */
        public WeaponCountEvent(GunItem weapon, ItemStack stack, int count) {
            super(weapon, stack);

            this.count = count;
        }

        /**
         * Grabs the count from the weapon event.
         * @return The counter for this weapon event.
         */
        public int getCount() {
            return this.count;
        }

        /**
         * Updates the count of the weapon event.
         * @param count The new count.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }
}
