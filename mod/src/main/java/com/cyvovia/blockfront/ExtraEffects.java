package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Extra effects the local player makes while moving: a sprinting player on the ground kicks up
 * dust at its feet every few ticks, thrown back against its motion.
 */
public final class ExtraEffects {
    private static final int DUST_INTERVAL = 4;

    private ExtraEffects() {
    }

    public static void tick(@NotNull Minecraft minecraft, @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        if (!player.onGround() || !player.isSprinting() || player.tickCount % DUST_INTERVAL != 0) {
            return;
        }
        RandomSource random = player.getRandom();
        Vec3 motion = player.getDeltaMovement();
        level.addParticle(ModParticles.GROUND_DUST.get(),
                player.getX() + (random.nextDouble() - 0.5) * 0.6, player.getY() + 0.05, player.getZ() + (random.nextDouble() - 0.5) * 0.6,
                -motion.x * 0.2, 0.02, -motion.z * 0.2);
    }
}
