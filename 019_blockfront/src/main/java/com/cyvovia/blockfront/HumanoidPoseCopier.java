package com.cyvovia.blockfront;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;

/**
 * This class provides functionality to copy poses between humanoid models.
 * It copies the visibility and rotations of the head and limbs.
 */
public final class HumanoidPoseCopier {

    /**
     * Copies rotations from one humanoid model to another.
     *
     * @param model The model which receives the copied rotations.
     * @param from  The model which provides the source rotations.
     */
    public static void copyPose(HumanoidModel<?> model, HumanoidModel<?> from) {
        // Copy the general model state
        model.f_102817_ = from.f_102817_;
        model.f_102608_ = from.f_102608_;
        model.f_102818_ = from.f_102818_;

        // Copy the head.
        model.head.visible = from.head.visible;
        // Each part gets the same four fields copied. Everything else on a part keeps the
        // receiving model's value.
        model.head.xRot = from.head.xRot;
        model.head.yRot = from.head.yRot;
        model.head.zRot = from.head.zRot;

        // Copy the hat
        model.hat.visible = from.hat.visible;
        model.hat.xRot = from.hat.xRot;
        model.hat.yRot = from.hat.yRot;
        model.hat.zRot = from.hat.zRot;

        // Only the receiving model is checked. The source can be any humanoid model.
        if (model instanceof PlayerModel modelPlayer) {
            // Copy arms and their outer layers if player model
            model.rightArm.visible = modelPlayer.rightSleeve.visible = from.rightArm.visible;
            // Chained assignment gives each outer layer the same value as its limb. Values are
            // always read from the source's base limbs, never from its outer layers.
            model.rightArm.xRot = modelPlayer.rightSleeve.xRot = from.rightArm.xRot;
            model.rightArm.yRot = modelPlayer.rightSleeve.yRot = from.rightArm.yRot;
            model.rightArm.zRot = modelPlayer.rightSleeve.zRot = from.rightArm.zRot;
            model.leftArm.visible = modelPlayer.leftSleeve.visible = from.leftArm.visible;
            model.leftArm.xRot = modelPlayer.leftSleeve.xRot = from.leftArm.xRot;
            model.leftArm.yRot = modelPlayer.leftSleeve.yRot = from.leftArm.yRot;
            model.leftArm.zRot = modelPlayer.leftSleeve.zRot = from.leftArm.zRot;

            // Copy legs and their outer layers if player model
            model.rightLeg.visible = modelPlayer.rightPants.visible = from.rightLeg.visible;
            model.rightLeg.xRot = modelPlayer.rightPants.xRot = from.rightLeg.xRot;
            model.rightLeg.yRot = modelPlayer.rightPants.yRot = from.rightLeg.yRot;
            model.rightLeg.zRot = modelPlayer.rightPants.zRot = from.rightLeg.zRot;
            model.leftLeg.visible = modelPlayer.leftPants.visible = from.leftLeg.visible;
            model.leftLeg.xRot = modelPlayer.leftPants.xRot = from.leftLeg.xRot;
            model.leftLeg.yRot = modelPlayer.leftPants.yRot = from.leftLeg.yRot;
            model.leftLeg.zRot = modelPlayer.leftPants.zRot = from.leftLeg.zRot;
        } else {
            // Copy arms if base humanoid model
            model.rightArm.visible = from.rightArm.visible;
            // A plain humanoid model has no outer layers, so only the limbs themselves are copied.
            model.rightArm.xRot = from.rightArm.xRot;
            model.rightArm.yRot = from.rightArm.yRot;
            model.rightArm.zRot = from.rightArm.zRot;
            model.leftArm.visible = from.leftArm.visible;
            model.leftArm.xRot = from.leftArm.xRot;
            model.leftArm.yRot = from.leftArm.yRot;
            model.leftArm.zRot = from.leftArm.zRot;

            // Copy legs if base humanoid model
            model.rightLeg.visible = from.rightLeg.visible;
            model.rightLeg.xRot = from.rightLeg.xRot;
            model.rightLeg.yRot = from.rightLeg.yRot;
            model.rightLeg.zRot = from.rightLeg.zRot;
            model.leftLeg.visible = from.leftLeg.visible;
            model.leftLeg.xRot = from.leftLeg.xRot;
            model.leftLeg.yRot = from.leftLeg.yRot;
            model.leftLeg.zRot = from.leftLeg.zRot;
        }
    }
}
