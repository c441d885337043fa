package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.PlaySoundPacket;
import com.cyvovia.blockfront.Sounds;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class used for handling sounds related to players taking damage.
 */
public final class PlayerSounds {
    /**
     * Volume for the generic hurt sound.
     */
    private static final float DEFAULT_VOLUME = 1f;
    /**
     * Volume for damage screams, four times the generic volume.
     */
    private static final float DAMAGE_VOLUME = 4f;

    private PlayerSounds() {}

    /**
     * Plays a generic player sound event for the given player.
     *
     * @param player the player whose sound is played
     * @param game   the game the sound is sent to
     */
    public static void playSound(@NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game) {
        // A time limit of 0 is passed here, unlike the 6 used for damage screams.
        playSoundEvent(player, game, Sounds.teamSharedHurt, DEFAULT_VOLUME, 0);
    }

    /**
     * Plays a damage-specific player sound based on the given damage source.
     *
     * @param player the player who took damage
     * @param game   the game the sound is sent to
     * @param source the damage source that inflicted damage
     */
    public static void playDamageSound(@NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull DamageSource source) {
        // Any damage tagged as explosion picks the explosion scream. All other damage, including
        // unrecognised types, falls back to the plain scream.
        playSoundEvent(player, game, source.is(DamageTypeTags.IS_EXPLOSION)
                ? Sounds.teamSharedScreamExplosion : Sounds.teamSharedScream, DAMAGE_VOLUME, 6);
    }

    /**
     * Plays a player-emitted sound with slight random pitch variation.
     *
     * @param player    the player emitting the sound
     * @param game      the game the sound is sent to
     * @param soundName the sound to play
     * @param volume    the volume of the sound
     * @param maxTime   the playback time limit passed to the packet
     */
    private static void playSoundEvent(@NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game,
                                        @NotNull Holder<SoundEvent> soundName, float volume, int maxTime) {
        // nextFloat is in [0, 1), so pitch is in (0.9, 1.0] and never rises above normal. For
        // example, 0.5 gives 0.95.
        float pitch = 1f - 0.1f * player.getRandom().nextFloat();

        // Sent to the whole team of the game. The packet carries the player's entity id rather
        // than a world position.
        PacketDispatcher.sendToTeam(
                new PlaySoundPacket(
                        soundName,
                        SoundSource.HOSTILE,
                        player.getId(),
                        pitch,
                        volume,
                        maxTime
                ),
                game
        );
    }

    /** The hurt sound without a source, as the damage handler calls it. */
    public static void playDamageSound(@NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game) {
        playSound(player, game);
    }

    /** The source-dependent scream, as the death handler calls it. */
    public static void playSound(@NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull DamageSource source) {
        playDamageSound(player, game, source);
    }
}
