/*
 * Copies a pose from one humanoid model onto another: the crouching, attack and swim values plus
 * the visibility and three rotations of the head, hat, body and four limbs. When the target is a
 * player model, its jacket, sleeves and pants overlays get the same values as the matching base
 * part of the source, so each outer layer stays aligned with the part beneath it. Only visibility
 * and rotation are written; part positions stay as they were on the target.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;

public final class ModelPoseUtil {
   public static void copyPose(@Nonnull HumanoidModel<?> target, @Nonnull HumanoidModel<?> source) {
      target.crouching = source.crouching;
      target.attackTime = source.attackTime;
      target.swimAmount = source.swimAmount;
      target.head.visible = source.head.visible;
      target.head.xRot = source.head.xRot;
      target.head.yRot = source.head.yRot;
      target.head.zRot = source.head.zRot;
      target.hat.visible = source.hat.visible;
      target.hat.xRot = source.hat.xRot;
      target.hat.yRot = source.hat.yRot;
      target.hat.zRot = source.hat.zRot;
      target.body.visible = source.body.visible;
      target.body.xRot = source.body.xRot;
      target.body.yRot = source.body.yRot;
      target.body.zRot = source.body.zRot;
      // The branch depends only on the target's type; if the source is itself a player model, none
      // of its overlay parts are read.
      if (target instanceof PlayerModel playerTarget) {
         // The jacket takes the source body's values, not the source jacket's, so it always
         // matches the body copied just above.
         playerTarget.jacket.visible = source.body.visible;
         playerTarget.jacket.xRot = source.body.xRot;
         playerTarget.jacket.yRot = source.body.yRot;
         playerTarget.jacket.zRot = source.body.zRot;
         // Each chained assignment writes the source value to the sleeve first and then the same
         // value to the arm, which keeps both parts equal.
         target.rightArm.visible = playerTarget.rightSleeve.visible = source.rightArm.visible;
         target.rightArm.xRot = playerTarget.rightSleeve.xRot = source.rightArm.xRot;
         target.rightArm.yRot = playerTarget.rightSleeve.yRot = source.rightArm.yRot;
         target.rightArm.zRot = playerTarget.rightSleeve.zRot = source.rightArm.zRot;
         target.leftArm.visible = playerTarget.leftSleeve.visible = source.leftArm.visible;
         target.leftArm.xRot = playerTarget.leftSleeve.xRot = source.leftArm.xRot;
         target.leftArm.yRot = playerTarget.leftSleeve.yRot = source.leftArm.yRot;
         target.leftArm.zRot = playerTarget.leftSleeve.zRot = source.leftArm.zRot;
         target.rightLeg.visible = playerTarget.rightPants.visible = source.rightLeg.visible;
         target.rightLeg.xRot = playerTarget.rightPants.xRot = source.rightLeg.xRot;
         target.rightLeg.yRot = playerTarget.rightPants.yRot = source.rightLeg.yRot;
         target.rightLeg.zRot = playerTarget.rightPants.zRot = source.rightLeg.zRot;
         target.leftLeg.visible = playerTarget.leftPants.visible = source.leftLeg.visible;
         target.leftLeg.xRot = playerTarget.leftPants.xRot = source.leftLeg.xRot;
         target.leftLeg.yRot = playerTarget.leftPants.yRot = source.leftLeg.yRot;
         target.leftLeg.zRot = playerTarget.leftPants.zRot = source.leftLeg.zRot;
      } else {
         // A plain humanoid target has no overlay parts, so only the base limbs are set.
         target.rightArm.visible = source.rightArm.visible;
         target.rightArm.xRot = source.rightArm.xRot;
         target.rightArm.yRot = source.rightArm.yRot;
         target.rightArm.zRot = source.rightArm.zRot;
         target.leftArm.visible = source.leftArm.visible;
         target.leftArm.xRot = source.leftArm.xRot;
         target.leftArm.yRot = source.leftArm.yRot;
         target.leftArm.zRot = source.leftArm.zRot;
         target.rightLeg.visible = source.rightLeg.visible;
         target.rightLeg.xRot = source.rightLeg.xRot;
         target.rightLeg.yRot = source.rightLeg.yRot;
         target.rightLeg.zRot = source.rightLeg.zRot;
         target.leftLeg.visible = source.leftLeg.visible;
         target.leftLeg.xRot = source.leftLeg.xRot;
         target.leftLeg.yRot = source.leftLeg.yRot;
         target.leftLeg.zRot = source.leftLeg.zRot;
      }
   }
}
