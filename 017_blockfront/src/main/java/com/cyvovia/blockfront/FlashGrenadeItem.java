/*
 * Flash grenade variant of BombItem2 that spawns the registered flash entity with the FLASH effect
 * kind.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Flash grenade item.
 */
public final class FlashGrenadeItem extends BombItem2 {

    public FlashGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected AmmoBoxEntity createEntity(@NotNull final Level level) {
        return EntityRegistry.FLASH_GRENADE.get().create(level);
    }

    @Override
    public int getFuseTicks() {
        // Twenty ticks is one second at the standard tick rate, a third of the decoy's 60-tick
        // fuse.
        return 20;
    }

    @Override
    public @NotNull DeployableKind getEffectType() {
        return DeployableKind.FLASH;
    }
}
