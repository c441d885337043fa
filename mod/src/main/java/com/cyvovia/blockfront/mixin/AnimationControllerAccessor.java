package com.cyvovia.blockfront.mixin;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lets a block entity clear the animation its controller is playing, so the next one starts fresh.
 */
@Mixin(value = AnimationController.class, remap = false)
public interface AnimationControllerAccessor {
    @Accessor("currentRawAnimation")
    void setCurrentAnimation(RawAnimation animation);
}
