package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks the usage/cooldown of weapon items.
 */
public class ItemCooldownTracker {
    /**
     * The value returned from {@link #getLastUsed(ItemStack)} when the item has not been used.
     */
    private static final long UNUSED = -1L;

    /**
     * Tolerance subtracted from the cooldown when checking back-to-back uses.
     */
    private static final long COOLDOWN_TOLERANCE = 1L;

    /**
     * Extra ticks of budget allowed on top of the cooldown.
     */
    private static final long EXTRA_BUDGET = 6L;

    @NotNull
    private final Object2LongMap<Item> lastUsed = new Object2LongOpenHashMap<>();
    @NotNull
    private final Object2LongMap<Item> budget = new Object2LongOpenHashMap<>();
    @NotNull
    private final Object2LongMap<Item> lastRecharge = new Object2LongOpenHashMap<>();

    public ItemCooldownTracker() {
        this.lastUsed.defaultReturnValue(UNUSED);
        this.lastRecharge.defaultReturnValue(UNUSED);
    }

    /**
     * Items that are not WeaponData are always allowed. If use is false, this only checks and
     * records nothing.
     */
    public boolean tryUse(@NotNull ItemStack itemStack, long timeStamp, boolean use) {
        var item = itemStack.getItem();
        if (item instanceof GunItem weaponData) {
            var cooldownStat = weaponData.getStats(itemStack).getCooldown();
            var lastUse = this.lastUsed.getLong(item);

            if (lastUse != UNUSED) {
                // A timestamp equal to or earlier than the last use is always rejected.
                if (timeStamp <= lastUse) return false;
                // One tick of tolerance applies. With a cooldown of 10 and a last use at 100, a
                // use at 109 is allowed.
                if ((timeStamp - lastUse) < (cooldownStat - COOLDOWN_TOLERANCE)) return false;
            }

            if (use) {
                // An early use is recorded as if on schedule. Using the numbers above, a use at
                // 109 is stored as 110, so repeated early uses cannot drift the schedule forward.
                var clampedTimeStamp = lastUse != UNUSED ? Math.max(timeStamp, (lastUse + cooldownStat)) : timeStamp;
                this.lastUsed.put(item, clampedTimeStamp);
            }
            return true;
        }

        return true;
    }

    /**
     * Checks whether the item has enough budget for a use, and consumes it if so.
     *
     * @return true if the item can be used; false otherwise.
     */
    public boolean tryConsume(@NotNull ItemStack itemStack, long timeStamp) {
        var item = itemStack.getItem();
        if (item instanceof GunItem weaponData) {
            var cooldown = weaponData.getStats(itemStack).getCooldown();
            // A cooldown of zero or less means no limit.
            if (cooldown <= 0) return true;

            var maxBudget = cooldown + EXTRA_BUDGET;
            var lastRecharge = this.lastRecharge.getLong(item);
            // Budget refills one unit per tick up to cooldown + 6. With a cooldown of 4 (max 10),
            // uses one tick apart go 10→6→3→0, and the next is rejected. The max(0, ...) keeps a
            // backwards timestamp from draining the budget.
            var budget = lastRecharge == UNUSED ? maxBudget : Math.min(maxBudget, this.budget.getLong(item) + Math.max(0, timeStamp - lastRecharge));
            // A rejected use leaves lastRecharge alone, so the elapsed time keeps counting toward
            // the next try.
            if (budget < cooldown) return false;

            this.budget.put(item, budget - cooldown);
            this.lastRecharge.put(item, timeStamp);
            return true;
        }

        return true;
    }

    public long getLastUsed(@NotNull ItemStack itemStack) {
        return this.lastUsed.getLong(itemStack.getItem());
    }

    public void reset() {
        this.lastUsed.clear();
        this.budget.clear();
        this.lastRecharge.clear();
    }
}
