/*
 * Mutable holder of optional vehicle sound events, filled by chained with-methods that assign
 * fields in place and return the same object. Each field stays null until a with-method sets it,
 * so code reading a set must handle null for any sound the set never received.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VehicleSoundSet {
	/**
	 * Holders are stored here unresolved; the sound itself is fetched only when something calls
	 * get() on the holder.
	 */
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> engineStart;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> engineStop;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> idleStart;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> idleStop;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> fireStart;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> fireStop;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> damageStart;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> damageMid;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> damageHeavy;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> damageStop;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> destroyStart;
	public @Nullable DeferredHolder<SoundEvent, SoundEvent> destroySound;
	
	/**
	 * Sets the fire pair along with the engine pair. The start and stop parameters go to
	 * engineStart and engineStop. Calling this again on the same set overwrites all four.
	 */
	public @NotNull VehicleSoundSet withEngineSounds(
        @NotNull DeferredHolder<SoundEvent, SoundEvent> start,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> stop,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> fireStart,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> fireStop
	) {
		this.engineStart = start;
		this.engineStop = stop;
		this.fireStart = fireStart;
		this.fireStop = fireStop;
		
		return this;
	}
	
	/**
	 * Fills the four damage stages plus destroyStart; destroySound is set separately by
	 * withDestroySound.
	 */
	public @NotNull VehicleSoundSet withDamageSounds(
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> damageStart,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> damageMid,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> damageHeavy,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> damageStop,
	    @NotNull DeferredHolder<SoundEvent, SoundEvent> destroyStart
	) {
		this.damageStart = damageStart;
		this.damageMid = damageMid;
		this.damageHeavy = damageHeavy;
		this.damageStop = damageStop;
		this.destroyStart = destroyStart;

		return this;
	}

	public @NotNull VehicleSoundSet withIdleSounds(
		@NotNull DeferredHolder<SoundEvent, SoundEvent> idleStart,
		@NotNull DeferredHolder<SoundEvent, SoundEvent> idleStop
	) {
		// Sets only the idle pair and leaves every other field as it was.
		this.idleStart = idleStart;
		this.idleStop = idleStop;

		return this;
	}

	public @NotNull VehicleSoundSet withDestroySound(@NotNull DeferredHolder<SoundEvent, SoundEvent> destroySound) {
		this.destroySound = destroySound;
		return this;
	}

}
