/*
 * Grenade-style item for landmines. It spawns a landmine entity through the registered entity
 * type, reports the landmine grenade category and plays the landmine deploy sound on placement. It
 * answers false to both isPlantable and canPlantOnWater.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class LandmineItem extends GrenadeBase {
    public LandmineItem(@NotNull String id, Item.Properties properties) {
        super(id, properties);
    }

    @Override
    public boolean isPlantable() {
        return false;
    }

    @Override
    protected GrenadeEntity createEntity(@NotNull Level level) {
        // The raw EntityType cast lets the result of create be cast straight to GrenadeEntity.
        return (GrenadeEntity) ((EntityType) EntityTypes.landmine.get()).create(level);
    }

    @Override
    public @NotNull GrenadeType getEntityCategory() {
        return GrenadeType.LANDMINE;
    }

    @Override
    public boolean canPlantOnWater() {
        return false;
    }

    @Override
    public @NotNull SoundEvent getPlaceSound() {
        return Sounds.itemLandmineDeploy.get();
    }
}
