/*
 * A global stat that can also show one player a timed notice containing a number, with an optional
 * sound played first.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class CountdownStat extends GlobalStat {

    private final String translationKey;
    private final int seconds;
    private final ChatFormatting color;
    /**
     * Null means sendNotice plays no sound, and the four-argument constructor passes null.
     */
    private final RegistryObject<SoundEvent> sound;

    CountdownStat(@Nonnull String key,
                  @Nonnull String translationKey,
                  int seconds,
                  @Nonnull ChatFormatting color,
                  @Nullable RegistryObject<SoundEvent> sound) {
        super(key);

        this.translationKey = translationKey;
        this.seconds = seconds;
        this.color = color;
        this.sound = sound;
    }

    CountdownStat(@Nonnull String key,
                  @Nonnull String translationKey,
                  int seconds,
                  @Nonnull ChatFormatting color) {
        this(key, translationKey, seconds, color, null);
    }

    /**
     * Builds the notice text on each call from translationKey, with value as its only argument.
     * The number is marked WHITE and the rest takes this stat's color. The notice lasts for the
     * seconds given to FadingNotice.
     */
    public void sendNotice(@Nonnull UUID uuid, int value) {

        if (this.sound != null) GameUtil.playSound(uuid, this.sound);

        MutableComponent component = Component.m_237113_(String.valueOf(value)).m_130940_(ChatFormatting.WHITE);
        FadingNotice notice = new FadingNotice(Component.m_237110_(this.translationKey, new Object[]{component}).m_130940_(this.color), this.seconds);
        GameUtil.addNotice(uuid, notice);
    }
}
