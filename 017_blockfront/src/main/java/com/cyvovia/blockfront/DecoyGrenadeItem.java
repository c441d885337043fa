/*
 * Decoy grenade variant of BombItem2: it spawns the registered decoy entity, tags it with the
 * DECOY effect kind and sets a 60-tick fuse.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class DecoyGrenadeItem extends BombItem2 {

    public DecoyGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected AmmoBoxEntity createEntity(@NotNull final Level level) {
        return EntityRegistry.DECOY_GRENADE.get().create(level);
    }

    @Override
    public int getFuseTicks() {
        // Sixty ticks is three seconds at the standard 20 ticks per second.
        return 60;
    }

    @Override
    public @NotNull DeployableKind getEffectType() {
        return DeployableKind.DECOY;
    }
}
