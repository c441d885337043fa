package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.GameSession;
import com.cyvovia.blockfront.ModSounds;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.SoundPacket;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class for sending player sounds to the clients of a {@link GameSession}.
 */
public final class PlayerSounds {
    /**
     * The damage sounds use four times this volume. Every sound sent here goes to the whole
     * session under SoundSource.HOSTILE, tied to this player's entity id, with a pitch between 0.9
     * and 1.0.
     */
    private static final float DEFAULT_VOLUME = 1f;
    private static final float LOUD_VOLUME = 4f;
    
    /**
     * Static helper only; never instantiated.
     */
    private PlayerSounds() {
    }

    /**
     * Plays a default sound for the specified {@link ServerPlayer}.
     *
     * @param serverPlayer   The {@link ServerPlayer} to play the default sound for.
     * @param gameSession    The {@link GameSession} in which the sound is played.
     */
    public static void playDefault(@NotNull ServerPlayer serverPlayer, @NotNull GameSession<?, ?, ?> gameSession) {
        // The default sound uses attenuation modifier 0, against 6 for damage sounds.
        playSound(serverPlayer, gameSession, ModSounds.PLAYER_DEFAULT, DEFAULT_VOLUME, 0);
    }

    /**
     * Plays a damage sound for the specified {@link ServerPlayer}.
     *
     * @param serverPlayer The {@link ServerPlayer} to play the damage sound for.
     * @param gameSession The {@link GameSession} where the sound is being played.
     * @param source The {@link DamageSource} that selects the sound.
     */
    public static void playDamage(@NotNull ServerPlayer serverPlayer, @NotNull GameSession<?, ?, ?> gameSession, @NotNull DamageSource source) {
        // Damage sources tagged as explosions get their own hurt sound; every other source uses
        // the regular hurt sound.
        Holder<SoundEvent> soundHolder = source.is(DamageTypeTags.IS_EXPLOSION) ? ModSounds.PLAYER_HURT_EXPLOSION : ModSounds.PLAYER_HURT;
        // Louder than the default sound and sent with attenuation modifier 6, so damage carries
        // its own volume and falloff settings.
        playSound(serverPlayer, gameSession, soundHolder, LOUD_VOLUME, 6);
    }

    /**
     * Plays a sound for the specified {@link ServerPlayer}.
     *
     * @param serverPlayer The {@link ServerPlayer} to play the sound for.
     * @param gameSession The {@link GameSession} where the sound is being played.
     * @param soundHolder The {@link Holder} of the sound to play.
     * @param volume The volume of the sound.
     * @param attenuationModifier Sound attenuation factor.
     */
    private static void playSound(@NotNull ServerPlayer serverPlayer, @NotNull GameSession<?, ?, ?> gameSession, @NotNull Holder<SoundEvent> soundHolder, float volume, int attenuationModifier) {
        // Get a rather random pitch.
        float pitch = 1f - (0.1f * serverPlayer.getRandom().nextFloat());

        // Dispatch the sound packet to the session.
        PacketDispatcher.sendToSession(new SoundPacket(soundHolder, SoundSource.HOSTILE, serverPlayer.getId(), pitch, volume, attenuationModifier), gameSession);
    }
}
