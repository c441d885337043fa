package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.MathPools;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.util.RenderUtil;

/**
 * Makes GeckoLib's {@code RenderUtil.rotateMatrixAroundCube} use
 * {@link MathPools#tempQuaternion()} instead of allocating a fresh
 * {@link Quaternionf} per call.
 */
@Mixin(RenderUtil.class)
public abstract class RenderUtilMixin {
    /**
     * Every no-argument Quaternionf construction inside rotateMatrixAroundCube is redirected.
     */
    @Redirect(
        method = "rotateMatrixAroundCube",
        at = @At(value = "NEW", target = "()Lorg/joml/Quaternionf;")
    )
    private static Quaternionf bf$reuseQuaternion() {
        // A new Quaternionf() starts as identity, so whatever this returns must be in a state that
        // method accepts.
        return MathPools.tempQuaternion();
    }
}
