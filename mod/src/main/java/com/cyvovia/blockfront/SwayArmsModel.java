/*
 * Poses a player-shaped model for BombMob. PlayerModel first sets the normal pose, then paired
 * parts are overwritten with a time-driven sway and fixed angles. Both m_6973_ overloads cast the
 * entity to BombMob and go through animateArms, so any other entity type throws
 * ClassCastException.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class SwayArmsModel<T extends BombMob> extends PlayerModel<BombMob> {
    public SwayArmsModel(ModelPart part, boolean slim) {
        super(part, slim);
    }

    public void animateArms(@Nonnull BombMob mob, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // This calls PlayerModel's version directly, not the overrides below, so it doesn't
        // recurse. Its result is then partly overwritten.
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Adding the entity id shifts the phase for each mob, so several mobs don't sway in step.
        float ticks = RenderUtil.getTicks() + mob.m_19879_();
        // Dividing by 2.5 gives a period of about 15.7 ticks (2π × 2.5), twice as fast as the
        // ticks / 5 waves.
        float swingHead = (float) Math.sin(ticks / 2.5f);
        float swing = (float) Math.sin(ticks / 5f);
        float swingSlow = (float) Math.sin(ticks / 5f);

        this.f_102808_.f_104205_ = this.f_102809_.f_104205_ = 0.2f * swing;
        this.f_102808_.f_104203_ = this.f_102809_.f_104203_ = 0.2f * swingSlow;

        this.f_102812_.f_104203_ = this.f_103374_.f_104203_ = this.f_102811_.f_104203_ = this.f_103375_.f_104203_ = -1f;
        // The two pairs get opposite signs. For example, when swingHead is 1, one pair turns 0.8
        // and the other -0.8.
        this.f_102812_.f_104204_ = this.f_103374_.f_104204_ = 0.8f * swingHead;
        this.f_102811_.f_104204_ = f_103375_.f_104204_ = -0.8f * swingHead;

        this.f_102814_.f_104203_ = this.f_103376_.f_104203_ = this.f_102813_.f_104203_ = this.f_103377_.f_104203_ = -1.6F;
        this.f_102814_.f_104204_ = this.f_103376_.f_104204_ = -0.5F;
        this.f_102813_.f_104204_ = this.f_103377_.f_104204_ = 0.5F;
    }

    @Override
    public void m_6973_(@Nonnull LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((BombMob) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    public void m_6973_(@Nonnull Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.animateArms((BombMob) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
