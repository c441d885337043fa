/*
 * A global stat that can also pop up a scoring message for one player, with a translation key,
 * point value, text colour and optional sound. notifyPlayer puts the count into the translated
 * text and sends it with the points and sound.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ScoreNotification extends GlobalStat {

    @NotNull
    private final String translationKey;
    private final int points;
    @NotNull
    private final ChatFormatting color;
    @Nullable
    private final DeferredHolder<SoundEvent, SoundEvent> sound;

    /**
     * Package-private, so instances come only from this package; the name becomes the stat key.
     */
    ScoreNotification(
            @NotNull String name,
            @NotNull String translationKey,
            int points,
            @NotNull ChatFormatting color,
            @Nullable DeferredHolder<SoundEvent, SoundEvent> sound
    ) {
        super(name);
        this.translationKey = translationKey;
        this.points = points;
        this.color = color;
        this.sound = sound;
    }

    ScoreNotification(
            @NotNull String name,
            @NotNull String translationKey,
            int points,
            @NotNull ChatFormatting color
    ) {
        this(name, translationKey, points, color, null);
    }

    public void notifyPlayer(@NotNull UUID uuid, int count) {
        // The count is a literal translation argument, coloured separately from the surrounding
        // text.
        MutableComponent times = Component.literal(String.valueOf(count)).withColor(16777215);
        // Without a sound the popup gets a null holder; otherwise the deferred sound is resolved
        // at send time and wrapped as a registry holder.
        Holder<SoundEvent> soundEventHolder = this.sound != null
                ? BuiltInRegistries.SOUND_EVENT.wrapAsHolder(this.sound.get())
                : null;

        PlayerLookup.sendPopup(
                uuid,
                new PopupMessage(
                        Component.translatable(this.translationKey, times).withStyle(this.color),
                        this.points,
                        soundEventHolder
                )
        );
    }
}
