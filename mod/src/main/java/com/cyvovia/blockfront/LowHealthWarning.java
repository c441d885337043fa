/*
 * Plays a heartbeat in the UI every 15 passing ticks while the active local player's health is
 * positive and at most 5, louder as the share of max health drops. It also counts down two shared
 * static counters by one per tick, stopping at zero, whether or not a player exists.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Handles low health warnings for the player.
 */
public final class LowHealthWarning extends ClientTickHandler {
    private static final int WARNING_INTERVAL = 15;
    private static final float LOW_HEALTH_THRESHOLD = 5.0F;
    /**
     * Ticks left until health is checked again; it only counts down while a player exists and is
     * active.
     */
    private int warningCooldown = 0;

    @Override
    public void tick(
            @NotNull ClientTickEvent.Post event,
            @NotNull Random random,
            @NotNull Minecraft minecraft,
            @NotNull ClientContext playerDataHandler,
            @NotNull ClientModManager manager,
            @Nullable LocalPlayer player,
            @Nullable ClientLevel level,
            @NotNull ClientPlayerData playerData,
            @NotNull PlayerProfile profile,
            @NotNull Vec3 cameraPos,
            @NotNull BlockPos cameraBlockPos,
            @Nullable Game<?, ?, ?> session,
            boolean thirdPerson,
            float tickDelta
    ) {
        if (player != null && !playerData.isInactive() && --this.warningCooldown <= 0) {
            this.warningCooldown = WARNING_INTERVAL;
            float health = player.getHealth();
            float maxHealth = player.getMaxHealth();
            // The threshold is absolute health, while the ratio sets the loudness; a dead player
            // has a ratio of 0 and gets no heartbeat.
            float healthRatio = health / maxHealth;
            if (healthRatio > 0 && health <= LOW_HEALTH_THRESHOLD) {
                // At 4 of 20 health the ratio is 0.2 and the volume is (1 - 0.2) / 2 = 0.4, so the
                // volume stays below 0.5; pitch is fixed at 1.
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.miscHeartbeat.get(), 1.0F, (1.0F - healthRatio) / 2.0F));
            }
        }

        // These decrements happen every tick, not only on warning ticks.
        if (ClientCounters.countdown > 0) {
            --ClientCounters.countdown;
        }

        if (GunItem.cooldown > 0) {
            --GunItem.cooldown;
        }
    }
}
