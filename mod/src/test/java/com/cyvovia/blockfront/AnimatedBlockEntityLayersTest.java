package com.cyvovia.blockfront;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A model's animation layers follow its calls after it has been drawn: a later layer plays, a reset one stops. */
class AnimatedBlockEntityLayersTest {
    private static final GeoModel<AnimatedBlockEntity> MODEL = new GeoModel<>() {
        @Override
        public ResourceLocation getModelResource(AnimatedBlockEntity animatable) {
            return null;
        }

        @Override
        public ResourceLocation getTextureResource(AnimatedBlockEntity animatable) {
            return null;
        }

        @Override
        public ResourceLocation getAnimationResource(AnimatedBlockEntity animatable) {
            return null;
        }
    };

    private static boolean plays(AnimatedBlockEntity model, String animation, double tick) {
        AnimationState<AnimatedBlockEntity> state = new AnimationState<>(model, 0, 0, 0, false);
        state.setData(DataTickets.TICK, tick);
        MODEL.handleAnimations(model, 0, state, 0);
        RawAnimation looping = RawAnimation.begin().thenLoop(animation);
        for (AnimationController<AnimatedBlockEntity> controller : model.getAnimatableInstanceCache().<AnimatedBlockEntity>getManagerForId(0).getAnimationControllers().values()) {
            if (looping.equals(controller.getCurrentRawAnimation()) && controller.getAnimationState() != AnimationController.State.STOPPED) return true;
        }
        return false;
    }

    @Test
    void aLayerAddedAfterTheFirstFramePlaysAndResetStopsIt() {
        AnimatedBlockEntity model = new AnimatedBlockEntity(new BlockEntityType<>((pos, state) -> null, Set.of()), BlockPos.ZERO, Blocks.AIR.defaultBlockState());
        model.playAnimation("animation.test.idle");
        assertTrue(plays(model, "animation.test.idle", 1), "the main animation plays");
        model.addAnimationLayer("animation.test.wheels");
        assertTrue(plays(model, "animation.test.wheels", 2), "a layer added after the first frame plays");
        model.reset();
        assertFalse(plays(model, "animation.test.wheels", 3), "a reset model's layer stops");
    }
}
