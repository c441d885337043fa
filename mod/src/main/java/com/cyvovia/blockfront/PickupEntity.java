package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A supply bag whose supply is ammunition: players touching it are refilled through {@link #refillAmmo}.
 */
public abstract class PickupEntity extends SupplyBagEntity {

    protected PickupEntity(@NotNull EntityType<? extends PickupEntity> type, @NotNull Level level) {
        super(type, level);
    }

    abstract void refillAmmo(@NotNull MatchContext<?, ?, ?> match, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> map);

    /** Rounds given per refill. */
    public abstract int getRefillAmount();

    /** The sound of the bag landing on a block of the given sound type. */
    protected abstract DeferredHolder<SoundEvent, SoundEvent> getPlaceSound(@NotNull SoundType sound);

    @Override
    @NotNull
    protected DeferredHolder<SoundEvent, SoundEvent> getDeploySound(@NotNull SoundType soundType) {
        return this.getPlaceSound(soundType);
    }

    @Override
    final void applyHeal(@NotNull MatchContext<?, ?, ?> match, @NotNull ServerPlayer player, @NotNull Game game, @NotNull MapProvider<?> map) {
        this.refillAmmo(match, player, game, map);
    }
}
