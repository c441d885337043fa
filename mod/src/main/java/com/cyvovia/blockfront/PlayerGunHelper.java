package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class providing queries about the local player's gun and item-use state.
 */
public final class PlayerGunHelper {

    private PlayerGunHelper() {
    }

    /**
     * {@return true if the player holds a gun that supports aiming}
     *
     * @param player the local player
     */
    public static boolean isHoldingGun(@NotNull LocalPlayer player) {
        // Guns that can't aim don't count as held.
        return player.getMainHandItem().getItem() instanceof GunItem gun && gun.getSightConfig(player.getMainHandItem()).allowAim;
    }

    // ─── Gun State Queries ───────────────────────────────────────────────────────

    /**
     * {@return true if the player is holding a gun OR using an item}
     *
     * @param player the local player
     */
    public static boolean isGunActive(@NotNull LocalPlayer player) {
        return isHoldingGun(player) || ItemUseTracker.isActive();
    }

    /**
     * Returns true if the given inventory slot is free to be used by the local player.
     * A slot counts as free when a gun is active, or when, in an active match, the
     * player is not spectating and the slot holds no item.
     *
     * @param player the local player
     * @param slot   the inventory slot index
     */
    public static boolean isSlotFreeForUse(@NotNull LocalPlayer player, int slot) {
        ClientModManager modManager = ClientModManager.getInstance();
        if (modManager == null) {
            return false;
        } else if (isGunActive(player)) {
            return true;
        } else {
            Game match = modManager.getGame();
            if (match != null && match.isActive()) {
                // Spectators never get a free slot; otherwise only empty hotbar slots 0 to 8
                // qualify, and other indexes return false before the inventory is read.
                return InteractionRules.isRestricted(player) ? false : slot >= 0 && slot < 9 && player.getInventory().getItem(slot).isEmpty();
            } else {
                return false;
            }
        }
    }
}
