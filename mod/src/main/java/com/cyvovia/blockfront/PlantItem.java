/*
 * Weapon-slot item used for planting. Using it hands the action to the player's game when that
 * game implements ItemInteractable, and that game also decides whether the item may be used. With
 * any other game the item can always be used, and using it does nothing. The remaining getters
 * return fixed values for the HUD and for limits.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class PlantItem extends WeaponSlot implements TeamInfo {

    private static final int PLANT_DURATION = 80;

    public PlantItem(@NotNull String id, @NotNull Item.Properties properties) {
        super(id, properties);
    }

    @Override
    public void onUse(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull ServerLevel serverLevel, @NotNull Player player, @NotNull WeaponSlot slot, @NotNull ItemStack stack) {
        // Here the game is looked up again by player UUID, unlike canUse, which gets it passed in.
        // A null game fails the instanceof check, and nothing happens.
        final Game<?, ?, ?> game = matchContext.getGame(player.getUUID());
        if (game instanceof ItemInteractable itemInteractable) {
            itemInteractable.onConsume(serverLevel, player, stack);
        }
    }

    @Override
    public boolean canUse(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull Level level, @NotNull Player player, @NotNull WeaponSlot slot, @NotNull ItemStack stack) {
        if (game instanceof ItemInteractable itemInteractable) {
            return itemInteractable.canUse(level, player);
        }

        return true;
    }

    @Override
    public int getSpawnLimit() {
        // The plant duration, 80, is what this slot reports as its spawn limit.
        return PLANT_DURATION;
    }

    @Override
    public @NotNull String getDisplayName() {
        // Returns a translation key, not display text.
        return "bf.message.planting";
    }

    @Override
    public int getColor() {
        return 8271921;
    }

    @Override
    public @NotNull ResourceLocation getIcon() {
        return AimOffsets.PLANTING_ICON;
    }

    @Override
    public int getMaxPlanted() {
        return 4;
    }

    @Override
    public @NotNull SoundEvent getUseSound() {
        return Sounds.itemBombButton.get();
    }
}
