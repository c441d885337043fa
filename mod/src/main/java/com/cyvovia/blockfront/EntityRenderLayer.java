package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;

/**
 * The base for entity render layers.
 */
public abstract class EntityRenderLayer extends RenderLayer<HumanoidEntityC, HumanoidModelC> {

    public EntityRenderLayer(RenderLayerParent<HumanoidEntityC, HumanoidModelC> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * Renders the inputted layer.
     *
     * @param matrixStack     the matrix stack to render with.
     * @param multiBufferSource the buffer source.
     * @param light           the light source to render with.
     * @param entity          the entity to render with.
     * @param limbSwing       the limb swing.
     * @param limbSwingAmount the limb swing amount.
     * @param partialTicks    the number of partial ticks.
     * @param ageInTicks      the age in ticks.
     * @param netHeadYaw      the head yaw.
     * @param headPitch       the head pitch.
     */
    public abstract void renderLayer(@Nonnull PoseStack matrixStack, @Nonnull MultiBufferSource multiBufferSource, int light, @Nonnull HumanoidEntityC entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);

    /**
     * Called to render this layer.
     *
     * @param matrixStack     the matrix stack to render with.
     * @param multiBufferSource the buffer source.
     * @param light           the light value.
     * @param entity          the entity instance.
     * @param limbSwing       the limb swing.
     * @param limbSwingAmount the limb swing amount.
     * @param partialTicks    the number of partial ticks.
     * @param ageInTicks      the age in ticks.
     * @param netHeadYaw      the head yaw.
     * @param headPitch       the head pitch.
     */
    @Override
    public void m_6494_(@Nonnull PoseStack matrixStack, @Nonnull MultiBufferSource multiBufferSource, int light, @Nonnull HumanoidEntityC entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        this.renderLayer(matrixStack, multiBufferSource, light, (HumanoidEntityC) entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
    }
}
