package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only model that replaces the base pose of a BombMob with a fixed arm and leg pose plus a
 * sine-wave sway.
 */
@OnlyIn(Dist.CLIENT)
public final class SwayArmsModel<T extends BombMob> extends PlayerModel<BombMob> {
    public SwayArmsModel(ModelPart part, boolean slim) {
        super(part, slim);
    }

    public void animateArms(@Nonnull BombMob mob, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The base pose is computed first, and every rotation assigned below overwrites it.
        super.setupAnim(mob, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Adding getId gives each mob its own phase on the shared tick clock.
        float ticks = GuiRenderUtil.getTicks() + mob.getId();
        // sin(t / 2.5) repeats about every 15.7 ticks and sin(t / 5) about every 31.4 ticks.
        float swingHead = (float) Math.sin(ticks / 2.5f);
        float swing = (float) Math.sin(ticks / 5f);
        float swingSlow = (float) Math.sin(ticks / 2.5f);

        this.head.zRot = this.hat.zRot = 0.2f * swing;
        this.head.xRot = this.hat.xRot = 0.2f * swingSlow;

        this.leftArm.xRot = this.leftSleeve.xRot = this.rightArm.xRot = this.rightSleeve.xRot = -1f;
        this.leftArm.yRot = this.leftSleeve.yRot = 0.8f * swingHead;
        // The two arm pairs get opposite signs, so they swing ±0.8 against each other.
        this.rightArm.yRot = rightSleeve.yRot = -0.8f * swingHead;

        // Legs use fixed values only and never sway.
        this.leftLeg.xRot = this.leftPants.xRot = this.rightLeg.xRot = this.rightPants.xRot = -1.6F;
        this.leftLeg.yRot = this.leftPants.yRot = -0.5F;
        this.rightLeg.yRot = this.rightPants.yRot = 0.5F;
    }

    /**
     * The entity must be a BombMob, or the cast throws ClassCastException.
     */
    @Override
    public void setupAnim(@Nonnull LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((BombMob) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    public void setupAnim(@Nonnull Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((BombMob) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
