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
        ItemStack heldItem = abstractClientPlayer.m_21205_();
        // The flag is cleared before super.m_6973_ so the base pose is computed with it already
        // false.
        if (!heldItem.m_41619_() && heldItem.m_41720_() instanceof FirearmItem)
        {
            abstractClientPlayer.f_20911_ = false;
        }

        super.m_6973_(abstractClientPlayer, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Getting instances.
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer localPlayer = minecraft.f_91074_;
        PlayerState playerState = PlayerDataManager.getState(abstractClientPlayer.m_20148_());
        float partialTicks = minecraft.m_91296_();

        // Calculating ticks.
        float ticks = RenderUtil.getTicks() + abstractClientPlayer.m_19879_();

        // Progress values blend from previous to current by partialTicks so the pose moves
        // smoothly between ticks.
        float crouchProgress = VectorUtil.lerpFloat(playerState.crouchProgress, playerState.prevCrouchProgress, partialTicks);
        float aimProgress = VectorUtil.lerpFloat(playerState.aimProgress, playerState.prevAimProgress, partialTicks);
        float aimProgressInv = 1.0F - aimProgress;

        // At aimProgress 0 every part keeps its base rotation, and at 1 it takes the aim pose. For
        // example, with a base f_104203_ of -0.4 and aim 0.5, j = -0.4 and the result is -0.2 +
        // (-1.9 × 0.5) = -1.15.
        float rotX = this.f_102808_.f_104203_ * aimProgressInv;
        // j keeps only a downward base angle, clamped to [-1, 0], so the aimed pose follows it
        // only in that range.
        float j = Mth.m_14036_(this.f_102808_.f_104203_, -1.0F, 0.0F);
        this.f_102809_.f_104203_ = this.f_102808_.f_104203_ = rotX + (-1.5F + j) * aimProgress;

        float rotY;
        // While aimProgress is strictly between 0 and 1, the yaw is dropped, so the z terms below
        // are 0 during the transition.
        if (aimProgress > 0.0F && aimProgress < 1.0F) {
            rotY = 0.0F;
        } else {
            rotY = this.f_102808_.f_104204_;
        }

        this.f_102809_.f_104204_ = this.f_102808_.f_104204_ = rotY * aimProgressInv + -0.5F * crouchProgress * aimProgress;
        // At full aim the base yaw moves onto f_104205_ with its sign flipped.
        this.f_102809_.f_104205_ = this.f_102808_.f_104205_ = -rotY * aimProgress;

        rotX = this.f_102812_.f_104203_ * aimProgressInv;
        this.f_102812_.f_104203_ = this.f_103374_.f_104203_ = rotX + -3.2F * aimProgress;
        this.f_102812_.f_104205_ = this.f_103374_.f_104205_ = -rotY * aimProgress;

        this.f_102811_.f_104205_ = this.f_103375_.f_104205_ = -rotY * aimProgress;
        rotX = this.f_102811_.f_104203_ * aimProgressInv;
        // This reuses the same j offset with an extra -1.7, so both arm pairs track the same
        // downward angle.
        this.f_102811_.f_104203_ = this.f_103375_.f_104203_ = rotX + (-1.5F + j - 1.7F) * aimProgress;

        // Leg rotations are scaled down to zero as aim rises. Only the ±0.25 z tilt remains at
        // full aim.
        rotX = this.f_102814_.f_104203_ * aimProgressInv;
        this.f_103376_.f_104203_ = this.f_102814_.f_104203_ = rotX;

        rotX = this.f_102813_.f_104203_ * aimProgressInv;
        this.f_103377_.f_104203_ = this.f_102813_.f_104203_ = rotX;

        rotX = this.f_102814_.f_104204_ * aimProgressInv;
        this.f_103376_.f_104204_ = this.f_102814_.f_104204_ = rotX;

        rotX = this.f_102813_.f_104204_ * aimProgressInv;
        this.f_103377_.f_104204_ = this.f_102813_.f_104204_ = rotX;

        rotX = this.f_102814_.f_104205_ * aimProgressInv;
        this.f_103376_.f_104205_ = this.f_102814_.f_104205_ = rotX + -0.25F * aimProgress;

        rotX = this.f_102813_.f_104205_ * aimProgressInv;
        this.f_103377_.f_104205_ = this.f_102813_.f_104205_ = rotX + 0.25F * aimProgress;

        float scale = 0.9F;
        // Only f_102809_ is scaled, to 0.9 on all three axes. The value is set again on every
        // call.
        this.f_102809_.f_233555_ = this.f_102809_.f_233554_ = this.f_102809_.f_233553_ = scale;
        this.m_8009_(true);

        // These four flags are forced false on every call, whatever the base pose set.
        this.f_103374_.f_104207_ = false;
        this.f_103375_.f_104207_ = false;
        this.f_103376_.f_104207_ = false;
        this.f_103377_.f_104207_ = false;

        // Lets the held item pose the arms if it supports it.
        if (!heldItem.m_41619_() && heldItem.m_41720_() instanceof ArmRenderer renderer) {
            // This runs last, so the held item can override every value set above.
            renderer.renderArms(minecraft, localPlayer, this, playerState, abstractClientPlayer, ticks);
        }
    }

    @Override
    public void m_6973_(@Nonnull LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The cast is unchecked. A non-AbstractClientPlayer argument fails with
        // ClassCastException.
        this.animateArms((T) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    public void m_6973_(@Nonnull Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((T) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
