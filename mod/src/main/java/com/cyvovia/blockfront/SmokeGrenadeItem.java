/*
 * Smoke grenade variant of BombItem2 that spawns the registered smoke grenade entity, returned as
 * a BlastEntity, with the SMOKE effect kind and the inherited fuse length.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Smoke grenade item.
 */
public final class SmokeGrenadeItem extends BombItem2 {

    public SmokeGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected BlastEntity createEntity(@NotNull final Level level) {
        return EntityTypes.SMOKE_GRENADE.get().create(level);
    }

    @Override
    public @NotNull DeployableKind getEffectType() {
        return DeployableKind.SMOKE;
    }
}
