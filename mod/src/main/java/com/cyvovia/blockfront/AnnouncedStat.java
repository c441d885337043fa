package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * An "Announced Stat" is a variant of a {@link Scoreboard} that also displays a
 * visual and (optionally) audio notification to the player.
 */
public class AnnouncedStat extends Scoreboard {

    /**
     * Translation key used to generate the notification toast text.
     * The key receives a single argument representing the stat's value.
     */
    @NotNull
    private final String translationKey;

    /**
     * Duration for which the notification will be visible.
     */
    private final int displayDuration;

    /**
     * Color used for displaying the announcement message.
     */
    @NotNull
    private final ChatFormatting color;

    /**
     * Optional sound event that plays when the stat is announced.
     */
    @Nullable
    private final DeferredHolder<SoundEvent, SoundEvent> sound;

    /**
     * Constructs a new AnnouncedStat.
     *
     * @param key                The unique key for the scoreboard.
     * @param translationKey     The translation key for the announcement message.
     * @param displayDuration    The duration the message will be displayed.
     * @param color              The color of the announcement message.
     * @param sound              The sound to play when the stat is announced.
     */
    AnnouncedStat(@NotNull String key, @NotNull String translationKey, int displayDuration, @NotNull ChatFormatting color, @Nullable DeferredHolder<SoundEvent, SoundEvent> sound) {
        // The default recording listener from Scoreboard stays in place. Displaying the toast
        // happens only through announce, separately from trigger.
        super(key);
        // The key takes exactly one argument, the value. announce renders that value in white,
        // while the rest of the message uses color.
        this.translationKey = translationKey;
        this.displayDuration = displayDuration;
        this.color = color;
        // When sound is null, announce shows the toast without playing anything.
        this.sound = sound;
    }

    /**
     * Alternative constructor for convenience that omits the optional sound parameter.
     */
    AnnouncedStat(@NotNull String key, @NotNull String translationKey, int displayDuration, @NotNull ChatFormatting color) {
        // Same as the full constructor with no sound.
        this(key, translationKey, displayDuration, color, null);
    }

    /**
     * Displays the in-game notification and plays the optional sound.
     *
     * @param playerUUID The UUID of the player receiving the notification.
     * @param value      The stat value to include in the message.
     */
    public void announce(@NotNull UUID playerUUID, int value) {
        // Play the sound if one is configured.
        if (this.sound != null) {
            // The holder is resolved on every announce, so the sound must be registered by the
            // time the stat is announced.
            InteractionRules.playSound(playerUUID, this.sound.get(), SoundSource.NEUTRAL);
        }

        // Create a white component for the value.
        MutableComponent valueComponent = Component.literal(String.valueOf(value))
                .withColor(0xFFFFFF);

        // Show a notification toast with the formatted message.
        InteractionRules.sendPopup(
                playerUUID,
                new PopupMessage(
                        Component
                                .translatable(this.translationKey, valueComponent)
                                .withStyle(this.color),
                        this.displayDuration
                )
        );
    }
}
