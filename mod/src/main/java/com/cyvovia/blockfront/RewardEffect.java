/*
 * Declares a reward check, a grant step and a float reward chance, plus two static helpers.
 * doesNotMatch negates a lookup comparing a server player with that player's data held by the game
 * player. applyRewardEffects plays the sounds of a skin's loadout around an entity: direct effects
 * when the entity is a server player, a randomly placed secondary sound nearby, and sound packets
 * sent to each other game player found online.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.GamePlayer;

public interface RewardEffect {
    boolean canReward(@NotNull Level level, @NotNull ServerPlayer player, @NotNull UUID team);
    void grantReward(@NotNull Level level, @NotNull ServerPlayer player, @NotNull UUID team);
    float getRewardChance();

    static boolean doesNotMatch(@NotNull GamePlayer<?> gamePlayer, @NotNull ServerPlayer player) {
        return !PlayerLookup.matches(player, gamePlayer.getPlayerData(player));
    }

    static void applyRewardEffects(@NotNull Game<?, ?, ?> game, @NotNull CharacterSkin skin, @NotNull LivingEntity entity, @NotNull UUID killerID) {
        final Loadout loadout = skin.getLoadout();
        final DeferredHolder<SoundEvent, SoundEvent> defRemoteSound = loadout.getRemoteSound();
        // When the entity is a server player and a remote sound exists, it hears that sound
        // directly, EndReason.E is sent for the killer's id, and it gets movement speed at
        // amplifier 1 for 120 ticks, without ambient flag or particles.
        if (entity instanceof ServerPlayer player) {
            if (defRemoteSound != null) {
                PlayerLookup.playSound(player, defRemoteSound.get(), SoundSource.PLAYERS, 2.0f);
                PlayerLookup.sendEvent(game, killerID, EndReason.E, 0);
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 120, 1, false, false));
            }
        }

        final Set<UUID> players = game.getPlayerManager().getPlayerIds();
        // Pitch is uniform from 0.9 up to 1.1; a random value of 0.5 gives 0.9 + 0.1 = 1.0. The
        // same pitch goes into both packets.
        final float pitch = (float) (0.9f + (0.2f * Math.random()));
        final int entityID = entity.getId();
        SoundPlayback remoteSoundPlayback = null;
        // Each packet is built once, only when its sound exists, and reused for every recipient;
        // null makes the send loop skip it.
        if (defRemoteSound != null) {
            remoteSoundPlayback = new SoundPlayback(defRemoteSound, SoundSource.PLAYERS, entityID, pitch, 2.0f);
        }

        final DeferredHolder<SoundEvent, SoundEvent> defPrimarySound = loadout.getPrimarySound();
        SoundPlayback primarySoundPlayback = null;
        if (defPrimarySound != null) {
            primarySoundPlayback = new SoundPlayback(defPrimarySound, SoundSource.PLAYERS, entityID, pitch, 5.0f);
        }

        final DeferredHolder<SoundEvent, SoundEvent> defSecondarySound = loadout.getSecondarySound();
        // Half the time, when a secondary sound exists, it plays once at a random spot near the
        // entity with its own pitch.
        if (Math.random() < 0.5 && defSecondarySound != null) {
            final float secondaryPitch = (float) (0.9f + (0.2f * Math.random()));
            final int range = 32;
            // (int)(32 * r) is 0..31, so each offset starts in -16..15; r = 0.8 gives 25 - 16 = 9.
            int offsetX = (int) (range * Math.random()) - (range / 2);
            int offsetZ = (int) (range * Math.random()) - (range / 2);

            // The random sign flips let -16 become 16, so each offset ends in -16..16 blocks.
            if (Math.random() < 0.5) {
                offsetX = -offsetX;
            }
            if (Math.random() < 0.5) {
                offsetZ = -offsetZ;
            }

            // Only X and Z shift; the sound stays at the entity's height.
            final Vec3 pos = entity.position().add(offsetX, 0.0, offsetZ);
            PlayerLookup.playSoundAt(entity.level(), pos, defSecondarySound.get(), SoundSource.PLAYERS, 6.0f, secondaryPitch);
        }

        for (final UUID uuid : players) {
            // The killer gets neither packet, and ids with no player from the lookup are skipped.
            if (uuid.equals(killerID)) continue;
            final ServerPlayer otherPlayer = PlayerLookup.getPlayer(uuid);
            if (otherPlayer == null) continue;
            if (remoteSoundPlayback != null) {
                PacketSender.sendToPlayer(remoteSoundPlayback, otherPlayer);
            }
            if (primarySoundPlayback != null) {
                PacketSender.sendToPlayer(primarySoundPlayback, otherPlayer);
            }
        }
    }
}
