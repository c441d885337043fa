/*
 * Base render layer for InfectedEntity drawn with InfectedPlayerModel: render passes its ten
 * arguments unchanged and in order to the abstract renderModel, so subclasses put their drawing in
 * renderModel and get the parent renderer's pose stack, buffers, light and animation values as
 * given.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;

public abstract class AbstractEntityLayer extends RenderLayer<InfectedEntity, InfectedPlayerModel> {

    public AbstractEntityLayer(@Nonnull RenderLayerParent<InfectedEntity, InfectedPlayerModel> pRenderer) {

        super(pRenderer);
    }

    /**
     * Called once per render call with the same pose stack the parent renderer uses, so any
     * pushPose here must be matched by a popPose before returning.
     */
    public abstract void renderModel(@Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull InfectedEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);

    @Override
    public void render(@Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull InfectedEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // The bridge method's cast throws ClassCastException if this layer is attached to a renderer whose
        // entities are not InfectedEntity.
        this.renderModel(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }
}
