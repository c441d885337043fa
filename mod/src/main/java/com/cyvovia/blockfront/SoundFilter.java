/*
 * Filters client sounds. It stops the generic explosion sound as its source starts and stops
 * streamed music from any namespace other than bf. It also lowers player footstep sounds played in
 * the level to 0.3 volume. Both level-sound handlers resolve the sound's path and share one volume
 * rule.
 */
package com.cyvovia.blockfront;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class SoundFilter {

    @SubscribeEvent
    public static void onPlaySoundSource(@Nonnull PlaySoundSourceEvent event) {
        // Lower-casing the name makes the match case-insensitive.
        String name = event.getName().toLowerCase(Locale.ROOT);
        SoundInstance sound = event.getSound();
        SoundEngine engine = event.getEngine();
        if (name.equals("entity.generic.explode"))
            engine.stop(sound);
    }

    @SubscribeEvent
    public static void onPlayStreamingSource(@Nonnull PlayStreamingSourceEvent event) {
        SoundInstance sound = event.getSound();
        SoundEngine engine = event.getEngine();
        // Only MUSIC-source streams are checked; streams in other categories play on.
        if (sound.getSource().equals(SoundSource.MUSIC) && !sound.getLocation().getNamespace().equals("bf")) {
            engine.stop(sound);
        }
    }

    @SubscribeEvent
    public static void onPlayLevelSoundAtPosition(@Nonnull PlayLevelSoundEvent.AtPosition event) {
        Holder<SoundEvent> sound = event.getSound();
        if (sound == null) return;
        // A reference holder yields its registry key path and a direct holder yields its event
        // location path, so both forms reach the same check.
        applyStepVolume(event, sound.unwrap().map(key -> key.location().getPath(), soundEvent -> soundEvent.getLocation().getPath()));
    }

    @SubscribeEvent
    public static void onPlayLevelSoundAtEntity(@Nonnull PlayLevelSoundEvent.AtEntity event) {
        Holder<SoundEvent> sound = event.getSound();
        if (sound == null) return;
        applyStepVolume(event, sound.unwrap().map(key -> key.location().getPath(), soundEvent -> soundEvent.getLocation().getPath()));
    }

    private static void applyStepVolume(@Nonnull PlayLevelSoundEvent event, String name) {
        // Matches paths such as block.stone.step, and only for the PLAYERS source.
        if (name.endsWith(".step") && event.getSource() == SoundSource.PLAYERS) {
            event.setNewVolume(0.3f);
        }
    }
}
