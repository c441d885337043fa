/*
 * Plays UI sounds through the client sound manager using SimpleSoundInstance.forUI at a given
 * pitch. The helpers pick a registered sound and a pitch and route through playSound.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class UiSounds {
  private UiSounds() {
  }

  public static void playSound(@NotNull final SoundEvent sound, final float pitch) {
    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch));
  }

  public static void playRandomSound(@NotNull final DeferredHolder<SoundEvent, SoundEvent> holder, final float min, final float max) {
    // The pitch is uniform in [min, max) because Math.random is in [0, 1). With min 0.9, max 1.1
    // and a random value of 0.5, the pitch is 1.0.
    playSound(holder.get(), min + ((max - min) * (float) Math.random()));
  }

  public static void playDefaultClick() {
    playSound(Sounds.UI_CLICK.get(), 1.0f);
  }

  public static void playAltClick(final float pitch) {
    playSound(Sounds.UI_ALT_CLICK.get(), pitch);
  }

  public static void playDefaultConfirm() {
    playSound(Sounds.UI_CONFIRM.get(), 1.0f);
  }
}
