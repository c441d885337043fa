/*
 * Client-side emitter built on a bomb carrier. On each call, while the inherited armed flag is
 * set, it adds a smoke particle, and on about half the calls a lava particle. Both appear at a
 * point just below the player's eyes, shifted sideways by the body rotation. Randomness comes from
 * the Random the caller passes, not from the level.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.BombCarrier;

import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PlayerSmokeEmitter extends BombCarrier<PlayerClassData> {
    public PlayerSmokeEmitter(@NotNull PlayerClassData data) {
        super(data);
    }

    /** The client tick of the carrier: emits the smoke (see spawnParticles). */
    public void tick(@NotNull ClientLevel level, @NotNull Player player, @NotNull Random random) { this.spawnParticles(level, player, random); }

    public void spawnParticles(@NotNull ClientLevel level, @NotNull Player player, @NotNull Random random) {
        // When not armed, nothing is spawned.
        if (this.armed) {
            float yaw = -player.yBodyRot;
            double sideOffset = 0.4F;
            // Offset sideways relative to the player's body rotation
            Vec3 offset = (new Vec3(-sideOffset, 0.0D, 0.0D)).yRot(yaw * PositionHelper.DEG_TO_RAD - PositionHelper.HALF_PI);
            // The spawn point is 0.25 below eye height plus the rotated 0.4-block offset, and both
            // particles get zero velocity.
            Vec3 pos = player.getEyePosition().add(0.0D, -0.25D, 0.0D).add(offset);
            if (random.nextBoolean()) {
                level.addParticle(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 0.0D, 0.0D, 0.0D);
            }

            level.addParticle(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 0.0D, 0.0D, 0.0D);
        }
    }
}
