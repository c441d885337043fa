/*
 * Exposes a single non-null sound event, as AmbientSoundBlock supplies.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

public interface SoundProvider {
  @NotNull
  SoundEvent getSound();
}
