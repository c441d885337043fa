/*
 * Filters and adjusts client sounds as their sources start. Music whose location lacks "bf:" is
 * stopped, and step sounds are set to volume 0.3 and restarted. The generic explosion sound is
 * always stopped.
 */
package com.cyvovia.blockfront;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.sound.SoundEvent;
import net.neoforged.fml.util.ObfuscationReflectionHelper;

@OnlyIn(Dist.CLIENT)
public final class SoundEventHandler {

	public static void onSoundSource(@Nonnull SoundEvent.SoundSourceEvent event) {
		String name = event.getName().toLowerCase(Locale.ROOT);
		SoundInstance sound = event.getSound();
		SoundEngine soundEngine = event.getEngine();
		// Stops the sound and returns, so music never reaches the later checks.
		if (sound.getSource().equals(SoundSource.MUSIC) && !sound.getLocation().toString().contains("bf:")) {
			soundEngine.stop(sound);
			return;
		}
		if (name.endsWith(".step") && sound instanceof AbstractSoundInstance soundInstance) {
			// The check makes the restart happen once per instance. The replayed instance already
			// reads 0.3, so when its next event arrives it skips this branch.
			if (soundInstance.getVolume() != 0.3F) {
				ObfuscationReflectionHelper.setPrivateValue(AbstractSoundInstance.class, soundInstance, 0.3F, "volume");
				soundEngine.stop(sound);
				soundEngine.play(soundInstance);
			}
		}
		if (name.equals("entity.generic.explode")) {
			soundEngine.stop(sound);
		}
	}
}
