/*
 * Renders InfectedHound with an InfectedDogModel built from ModelLayers.f_171221_. Before each
 * superclass draw, m_7392_ feeds the entity's walk animation state into the model, and every hound
 * shares the one dog texture.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The renderer which is used for the infected dog (hound)
 *
 */
@OnlyIn(Dist.CLIENT)
public final class InfectedDogRenderer extends MobRenderer<InfectedHound, InfectedDogModel> {

    /**
     * Resolved once, when the class is first set up, and returned for every hound.
     */
    private static final ResourceLocation DOG_TEXTURE = ResourceHelper.resourceLocation("textures/models/entities/infected/dog.png");

    public InfectedDogRenderer(EntityRendererProvider.Context context) {
        super(context, new InfectedDogModel(context.m_174023_(ModelLayers.f_171221_)), 0.5f);
    }

    @Override
    public void m_7392_(@Nonnull InfectedHound entity, float pEntityYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource pBuffer, int pPackedLight) {
        WalkAnimationState state = entity.f_267362_;
        InfectedDogModel model = this.f_115290_;
        // animate runs before the super call, so the walk pose is already in place when the
        // superclass draws the model. Both values come from the entity's own WalkAnimationState at
        // this partialTicks.
        model.animate(entity, state.m_267590_(partialTicks), state.m_267711_(partialTicks), partialTicks);
        super.m_7392_(entity, pEntityYaw, partialTicks, poseStack, pBuffer, pPackedLight);
    }

    @Override
    @Nonnull
    public ResourceLocation m_5478_(@Nonnull InfectedHound pEntity) {
        return DOG_TEXTURE;
    }
}
