package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * View offsets of the local player's held item: the equip swing and tilt (set to 1 on a switch,
 * then eased back to 0) and the walking bob, which follows the player's horizontal speed on the
 * ground.
 */
public final class AimOffsets {
    private static final float EQUIP_DECAY = 0.75F;
    private static final float BOB_PER_SPEED = 4.0F;

    public static float equipSwing;
    public static float equipTilt;
    public static float bobVertical;
    public static float prevBobVertical;
    public static float bobYaw;
    public static float prevBobYaw;

    private AimOffsets() {
    }

    public static void tick(@NotNull LocalPlayer player) {
        equipSwing *= EQUIP_DECAY;
        equipTilt *= EQUIP_DECAY;
        prevBobVertical = bobVertical;
        prevBobYaw = bobYaw;
        Vec3 motion = player.getDeltaMovement();
        float speed = player.onGround() ? (float) Math.sqrt(motion.x * motion.x + motion.z * motion.z) : 0.0F;
        bobVertical = Mth.lerp(0.25F, bobVertical, Math.min(1.0F, speed * BOB_PER_SPEED));
        bobYaw = Mth.lerp(0.25F, bobYaw, Math.min(1.0F, speed * BOB_PER_SPEED) * 0.5F);
    }
}
