package com.cyvovia.blockfront;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** The helpers of {@link GameUtil} and {@link InteractionRules}, under the name that part 019's files call them by. */
public final class MatchUtil extends GameUtil {
    private MatchUtil() {
    }

    /** Whether {@code target}'s eyes lie within the viewer's cone of {@code fovDegrees} around its look. */
    public static boolean isInFieldOfView(LivingEntity viewer, LivingEntity target, int fovDegrees) {
        final Vec3 toTarget = target.getEyePosition().subtract(viewer.getEyePosition());
        if (toTarget.lengthSqr() < 1.0E-6) {
            return true;
        }
        final double cos = viewer.getViewVector(1.0F).normalize().dot(toTarget.normalize());
        return cos >= Math.cos(Math.toRadians(fovDegrees / 2.0));
    }
}
