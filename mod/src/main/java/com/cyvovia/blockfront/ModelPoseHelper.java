package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;

/**
 * The pose copy of the render layers, under the name they call it: ModelPoseUtil does the work.
 */
public final class ModelPoseHelper {

    private ModelPoseHelper() {
    }

    public static void copyPose(@Nonnull HumanoidModel<?> target, @Nonnull HumanoidModel<?> source) {
        ModelPoseUtil.copyPose(target, source);
    }
}
