package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EffectList {
    private final ClientModManager modManager;
    private final ObjectList<CountedEffect> effects;

    public EffectList(@NotNull ClientModManager modManager) {
        this.effects = new ObjectArrayList<>();
        this.modManager = modManager;
    }

	/**
	 * Without a level, effects are neither ticked nor removed. They wait for a level to exist.
	 */
	public void tick(@NotNull Minecraft minecraft, @Nullable ClientLevel clientLevel) {
		if (clientLevel == null) {
			return;
		}

		// Each effect ticks once per call and is dropped as soon as its tick returns false.
		this.effects.removeIf(effect -> !effect.tick(minecraft, this.modManager, clientLevel));
	}

    /**
     * Clears all the effects still in the list.
     * @param minecraft The Minecraft client instance.
     */
    public void clear(@NotNull Minecraft minecraft) {
        this.effects.clear();
    }

    /**
     * Adds a {@link CountedEffect} to the effects list.
     * @param effect The effect to add.
     */
    public void add(CountedEffect effect) {
        this.effects.add(effect);
    }

    /** A cinematic effect (a title card) goes to the cinematic player, which ticks it and has the HUD draw it. */
    public void add(CinematicEffect effect) {
        this.modManager.getCinematicPlayer().addEffect(effect);
    }
}
