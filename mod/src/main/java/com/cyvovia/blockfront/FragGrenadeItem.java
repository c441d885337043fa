/*
 * Frag grenade variant of BombItem2 that spawns the registered frag entity with a 60-tick fuse and
 * keeps whatever effect kind BombItem2 reports, since it does not override getEffectType.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Frag grenade item.
 */
public final class FragGrenadeItem extends BombItem2 {

    public FragGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected FragGrenadeEntity createEntity(@NotNull final Level level) {
        return EntityTypes.FRAG_GRENADE.get().create(level);
    }

    @Override
    public int getFuseTicks() {
        return 60;
    }
}
