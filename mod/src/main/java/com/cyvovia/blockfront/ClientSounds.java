package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.jetbrains.annotations.NotNull;

/** Plays sound sets on the local client only (interface feedback such as a refused heal). */
public final class ClientSounds {
    private ClientSounds() {
    }

    /** Plays the set's registered sound at full pitch and volume; a set whose key was never registered plays nothing. */
    public static void play(@NotNull FireSoundKind kind) {
        final DeferredHolder<SoundEvent, SoundEvent> holder = kind.getHolder();
        if (holder != null) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(holder.get(), 1.0F, 1.0F));
        }
    }
}
