package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Represents a player model for weapons in the game.
 * <p>This class extends the PlayerModel and customizes the rendering of arms based on the player's state and actions.</p>
 *
 * @param <T> the type of AbstractClientPlayer this model can be used for.
 */
public class WeaponPlayerModel<T extends AbstractClientPlayer> extends PlayerModel<T> {

    private final boolean isSlimArms;

    public WeaponPlayerModel(ModelPart modelPart, boolean sm) {
        super(modelPart, sm);
        isSlimArms = sm;
    }

    public boolean isSlimArms() {
        return this.isSlimArms;
    }

    /**
     * Animates the arms of the player model based on various parameters.
     *
     * @param abstractClientPlayer The player entity.
     * @param limbSwing            The limb swing value.
     * @param limbSwingAmount      The limb swing amount.
     * @param ageInTicks           The age of the player in ticks.
     * @param netHeadYaw           The yaw angle of the player's head.
     * @param headPitch            The pitch angle of the player's head.
     */
    public void animateArms(@Nonnull T abstractClientPlayer, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Clear the swinging flag while a firearm is held.
        ItemStack heldItem = abstractClientPlayer.getMainHandItem();
        // The flag is cleared before super.setupAnim so the base pose is computed with it already
        // false.
        if (!heldItem.isEmpty() && heldItem.getItem() instanceof GunItem)
        {
            abstractClientPlayer.f_20911_ = false;
        }

        super.setupAnim(abstractClientPlayer, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Getting instances.
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;
        PlayerState playerState = PlayerDataManager.getState(abstractClientPlayer.getUUID());
        float partialTicks = minecraft.getFrameTime();

        // Calculating ticks.
        float ticks = GuiRenderUtil.getTicks() + abstractClientPlayer.getId();

        // Progress values blend from previous to current by partialTicks so the pose moves
        // smoothly between ticks.
        float crouchProgress = VectorUtil.lerpFloat(playerState.crouchProgress, playerState.prevCrouchProgress, partialTicks);
        float aimProgress = VectorUtil.lerpFloat(playerState.aimProgress, playerState.prevAimProgress, partialTicks);
        float aimProgressInv = 1.0F - aimProgress;

        // At aimProgress 0 every part keeps its base rotation, and at 1 it takes the aim pose. For
        // example, with a base xRot of -0.4 and aim 0.5, j = -0.4 and the result is -0.2 +
        // (-1.9 × 0.5) = -1.15.
        float rotX = this.head.xRot * aimProgressInv;
        // j keeps only a downward base angle, clamped to [-1, 0], so the aimed pose follows it
        // only in that range.
        float j = Mth.clamp(this.head.xRot, -1.0F, 0.0F);
        this.hat.xRot = this.head.xRot = rotX + (-1.5F + j) * aimProgress;

        float rotY;
        // While aimProgress is strictly between 0 and 1, the yaw is dropped, so the z terms below
        // are 0 during the transition.
        if (aimProgress > 0.0F && aimProgress < 1.0F) {
            rotY = 0.0F;
        } else {
            rotY = this.head.yRot;
        }

        this.hat.yRot = this.head.yRot = rotY * aimProgressInv + -0.5F * crouchProgress * aimProgress;
        // At full aim the base yaw moves onto zRot with its sign flipped.
        this.hat.zRot = this.head.zRot = -rotY * aimProgress;

        rotX = this.leftArm.xRot * aimProgressInv;
        this.leftArm.xRot = this.leftSleeve.xRot = rotX + -3.2F * aimProgress;
        this.leftArm.zRot = this.leftSleeve.zRot = -rotY * aimProgress;

        this.rightArm.zRot = this.rightSleeve.zRot = -rotY * aimProgress;
        rotX = this.rightArm.xRot * aimProgressInv;
        // This reuses the same j offset with an extra -1.7, so both arm pairs track the same
        // downward angle.
        this.rightArm.xRot = this.rightSleeve.xRot = rotX + (-1.5F + j - 1.7F) * aimProgress;

        // Leg rotations are scaled down to zero as aim rises. Only the ±0.25 z tilt remains at
        // full aim.
        rotX = this.leftLeg.xRot * aimProgressInv;
        this.leftPants.xRot = this.leftLeg.xRot = rotX;

        rotX = this.rightLeg.xRot * aimProgressInv;
        this.rightPants.xRot = this.rightLeg.xRot = rotX;

        rotX = this.leftLeg.yRot * aimProgressInv;
        this.leftPants.yRot = this.leftLeg.yRot = rotX;

        rotX = this.rightLeg.yRot * aimProgressInv;
        this.rightPants.yRot = this.rightLeg.yRot = rotX;

        rotX = this.leftLeg.zRot * aimProgressInv;
        this.leftPants.zRot = this.leftLeg.zRot = rotX + -0.25F * aimProgress;

        rotX = this.rightLeg.zRot * aimProgressInv;
        this.rightPants.zRot = this.rightLeg.zRot = rotX + 0.25F * aimProgress;

        float scale = 0.9F;
        // Only hat is scaled, to 0.9 on all three axes. The value is set again on every
        // call.
        this.hat.f_233555_ = this.hat.f_233554_ = this.hat.f_233553_ = scale;
        this.m_8009_(true);

        // These four flags are forced false on every call, whatever the base pose set.
        this.leftSleeve.visible = false;
        this.rightSleeve.visible = false;
        this.leftPants.visible = false;
        this.rightPants.visible = false;

        // Lets the held item pose the arms if it supports it.
        if (!heldItem.isEmpty() && heldItem.getItem() instanceof ArmRenderer renderer) {
            // This runs last, so the held item can override every value set above.
            renderer.renderArms(minecraft, localPlayer, this, playerState, abstractClientPlayer, ticks);
        }
    }

    @Override
    public void setupAnim(@Nonnull LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The cast is unchecked. A non-AbstractClientPlayer argument fails with
        // ClassCastException.
        this.animateArms((T) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    public void setupAnim(@Nonnull Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((T) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
