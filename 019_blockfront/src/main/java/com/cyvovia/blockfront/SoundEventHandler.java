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
		// Music without "bf:" in its location is stopped, so only this mod's music plays.
		if (sound.m_8070_().equals(SoundSource.MUSIC) && !sound.m_7904_().toString().contains("bf:")) {
			soundEngine.m_120274_(sound);
			return;
		}
		if (name.endsWith(".step") && sound instanceof AbstractSoundInstance soundInstance) {
			// The 0.3 written below makes this check fail next time, so each step sound is
			// rewritten and restarted only once.
			if (soundInstance.m_7769_() != 0.3F) {
				ObfuscationReflectionHelper.setPrivateValue(AbstractSoundInstance.class, soundInstance, 0.3F, "f_119573_");
				// Stopped and played again so the changed value takes effect.
				soundEngine.m_120274_(sound);
				soundEngine.m_120312_(soundInstance);
			}
		}
		// This sound is always silenced.
		if (name.equals("entity.generic.explode")) {
			soundEngine.m_120274_(sound);
		}
	}
}
