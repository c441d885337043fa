/*
 * Landmine deployable item: createEntity builds a new landmine from the registered LANDMINE entity
 * type in the given level, and the other overrides report it as not collidable, not
 * ground-placeable and in the LANDMINE category, with its own placement sound.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class LandmineItem extends DeployableItem {

    public LandmineItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected DeployedEntity createEntity(@NotNull Level level) {
        // EntityType.create builds the entity without adding it to the level, and it can return
        // null.
        return EntityRegistry.LANDMINE.get().create(level);
    }

    @Override
    public boolean canPlaceOnGround() {
        return false;
    }

    @Override
    public @NotNull SoundEvent getPlaceSound() {
        return Sounds.PLACE_LANDMINE.get();
    }

    @Override
    public boolean isCollidable() {
        return false;
    }

    @Override
    public @NotNull DeployableItem.DeployableKind getCategory() {
        return DeployableItem.DeployableKind.LANDMINE;
    }
}
