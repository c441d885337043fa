package com.cyvovia.blockfront;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.NotNull;

public class DamageEvents {

    /**
     * A private base, so only the subclasses below can be built or listened for.
     */
    private static class ItemEvent extends Event {
        /**
         * Named vehicle but typed GunItem. Both fields are final and set only in the constructor.
         */
        @NotNull
        private final GunItem vehicle;
        @NotNull
        private final ItemStack stack;

        public ItemEvent(final @NotNull GunItem vehicle, final @NotNull ItemStack vehicleStack) {
            this.vehicle = vehicle;
            this.stack = vehicleStack;
        }

        public @NotNull GunItem getVehicle() {
            return this.vehicle;
        }

        public @NotNull ItemStack getStack() {
            return this.stack;
        }
    }

    public static class LivingItemEvent extends ItemEvent {
        @NotNull
        private final LivingEntity entity;

        public LivingItemEvent(final @NotNull GunItem vehicle, final @NotNull ItemStack vehicleStack, final @NotNull LivingEntity entity) {
            super(vehicle, vehicleStack);
            this.entity = entity;
        }

        public @NotNull LivingEntity getEntity() {
            return this.entity;
        }
    }

    public static class DamageEvent extends ItemEvent {
        /**
         * The only mutable state in these events. Any handler given the event can overwrite it,
         * and later readers see the last value set.
         */
        private int amount;

        public DamageEvent(final @NotNull GunItem vehicle, final @NotNull ItemStack vehicleStack, final int amount) {
            super(vehicle, vehicleStack);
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
