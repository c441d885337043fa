package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the infected as one flat texture turned toward the local player's m_6080_() yaw, then lets
 * the superclass render on the same pose stack.
 */
public class NextbotRenderer extends EntityRenderer<AbstractInfected> {

    /**
     * Constructor for a nextbot renderer.
     *
     * @param context {@link EntityRendererProvider.Context} to construct the renderer with.
     */
    public NextbotRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.15f;
        this.f_114478_ = 0.75f;
    }

    @Override
    public void m_7392_(@Nonnull AbstractInfected infected, float yRot, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource buffer, int packedLightIn) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player there is no yaw to face, so nothing is drawn, the superclass call
        // included.
        if (mc.f_91074_ == null) return;

        // Face the camera.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-mc.f_91074_.m_6080_()));
        // Negative scale on all three axes, applied after the yaw turn. It also affects the
        // superclass call, because the pose stack is not restored in between.
        poseStack.m_85841_(-1f, -1f, -1f);

        // Enable depth.
        RenderSystem.enableDepthTest();

        // Create a new graphics instance.
        GuiGraphics guiGraphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        // The new GuiGraphics starts with its own pose stack, so the entity's current transform is
        // applied to it before drawing.
        guiGraphics.m_280168_().m_252931_(poseStack.m_85850_().m_252922_());

        ResourceLocation texture = this.m_5478_(infected);
        // 4 by 4 units placed at (0, -2).
        RenderUtil.drawTexture(guiGraphics, texture, 0f, -2f, 4f, 4f);

        // Super call.
        super.m_7392_(infected, yRot, partialTicks, poseStack, buffer, packedLightIn);
    }

    /**
     * Method to get the {@link ResourceLocation texture} of an entity.
     *
     * @param infected {@link AbstractInfected} entity instance.
     * @return {@link ResourceLocation} texture.
     */
    @Override
    @Nonnull
    public ResourceLocation m_5478_(@Nonnull AbstractInfected infected) {
        // The path comes from getTextureName(), e.g. textures/models/entities/nextbot/<name>.png.
        return ResourceHelper.location("textures/models/entities/nextbot/" + infected.getTextureName() + ".png");
    }
}
