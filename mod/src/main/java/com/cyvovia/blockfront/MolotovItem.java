/*
 * Variant of BombItem2 that overrides the entity, the effect kind and both sounds, each sound
 * resolved from its registry holder on every call.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Incendiary molotov with its own entity type and its own throw and explode sounds.
 */
public final class MolotovItem extends BombItem2 {

    public MolotovItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected Molotov createEntity(@NotNull final Level level) {
        return EntityTypes.MOLOTOV.get().create(level);
    }

    @Override
    public @NotNull DeployableKind getEffectType() {
        // Same FIRE kind as IncendiaryGrenadeItem, which differs from this class in its entity and
        // in keeping BombItem2's sounds.
        return DeployableKind.FIRE;
    }

    @Override
    public @NotNull SoundEvent getThrowSound() {
        return Sounds.itemGrenadeMolotovThrow.get();
    }

    @Override
    public @NotNull SoundEvent getExplodeSound() {
        return Sounds.itemGrenadeMolotovExplode.get();
    }
}
