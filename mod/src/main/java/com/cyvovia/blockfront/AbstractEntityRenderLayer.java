package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;

/**
 * Defines a render layer for the Bot entity.
 */
public abstract class AbstractEntityRenderLayer extends RenderLayer<Bot, ArmorModelBuilder> {

    /**
     * Constructor for the AbstractEntityRenderLayer class.
     *
     * @param renderLayerParent The parent of this RenderLayer instance.
     */
    public AbstractEntityRenderLayer(RenderLayerParent<Bot, ArmorModelBuilder> renderLayerParent) {
        // The parent is typed to Bot, so this layer is meant only for renderers of Bot entities.
        super(renderLayerParent);
    }

    /**
     * Renders the entity layer.
     *
     * @param stack           The current PoseStack used for rendering.
     * @param source          The MultiBufferSource used for buffering the rendering data.
     * @param light           The light level at which the entity is being rendered.
     * @param bot             The entity being rendered.
     * @param limbSwing       The limb swing of the entity.
     * @param limbSwingAmount The limb swing amount of the entity.
     * @param partialTick     The partial tick progress.
     * @param ageInTicks      The age in ticks of the entity.
     * @param netHeadYaw      The yaw of the head of the entity.
     * @param headPitch       The pitch of the head of the entity.
     */
    public abstract void renderEntityLayer(
            @Nonnull PoseStack stack, @Nonnull MultiBufferSource source, int light, @Nonnull Bot bot, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch
    );

    /**
     * Overrides the base render method of RenderLayer to call the render method for the entity layer.
     *
     * @param stack           The current PoseStack used for rendering.
     * @param source          The MultiBufferSource used for buffering the rendering data.
     * @param light           The light level at which the entity is being rendered.
     * @param entity          The entity being rendered.
     * @param limbSwing       The limb swing of the entity.
     * @param limbSwingAmount The limb swing amount of the entity.
     * @param partialTick     The partial tick progress.
     * @param ageInTicks      The age in ticks of the entity.
     * @param netHeadYaw      The yaw of the head of the entity.
     * @param headPitch       The pitch of the head of the entity.
     */
    @Override
    public void m_6494_(@Nonnull PoseStack stack, @Nonnull MultiBufferSource source, int light, @Nonnull Bot entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Forwards every argument unchanged and in the same order. The cast throws
        // ClassCastException if this layer ever renders an entity that is not a Bot.
        this.renderEntityLayer(stack, source, light, (Bot)entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }
}
