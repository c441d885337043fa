/*
 * Incendiary grenade variant of BombItem2 that spawns the registered fire grenade entity with the
 * FIRE effect kind, shares that kind with MolotovItem, and uses the inherited fuse length.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Incendiary grenade item.
 */
public final class IncendiaryGrenadeItem extends BombItem2 {

    public IncendiaryGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected FireBurstEntity createEntity(@NotNull final Level level) {
        return EntityTypes.FIRE_GRENADE.get().create(level);
    }

    @Override
    public @NotNull DeployableKind getEffectType() {
        return DeployableKind.FIRE;
    }
}
