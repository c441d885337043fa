/*
 * Renders a nextbot as a flat textured square in the world rather than as a model, choosing the
 * image from the entity's model name. render delegates to renderNextbot, which turns the pose to
 * face the local player and draws the texture through a GuiGraphics bound to the current pose. It
 * then runs the base entity rendering with that same modified pose.
 */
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

public class NextbotRenderer extends EntityRenderer<Nextbot> {

    public NextbotRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.15f;
        this.shadowStrength = 0.75f;
    }

    public void renderNextbot(@Nonnull Nextbot nextbot, float entityYaw, float partialTicks, @Nonnull PoseStack pose, @Nonnull MultiBufferSource buffer, int packedLight) {
        // Get the game instance & ensure the player exists.
        final Minecraft minecraft = Minecraft.getInstance();
        // Without a local player nothing is drawn, not even the base entity render.
        if (minecraft.player == null) return;
        // Rotating by the negated head yaw of the local player keeps the square turned toward the
        // viewer as they look around.
        pose.mulPose(Axis.YP.rotationDegrees(-minecraft.player.getYHeadRot()));

        // Negating all three axes flips the GUI-style drawing, whose y grows downward, so it
        // stands upright in world space.
        pose.scale(-1f, -1f, -1f);
        RenderSystem.enableDepthTest();

        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        // Copying the entity pose matrix into the GUI pose places the texture at the entity's
        // position instead of in screen space.
        graphics.pose().mulPoseMatrix(pose.last().pose());

        GuiDraw.drawTexture(graphics, this.getNextbotTexture(nextbot), 0f, -2f, 4f, 4f);
        super.render(nextbot, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    @Nonnull
    public ResourceLocation getNextbotTexture(@Nonnull Nextbot nextbot) {
        // Model name "x" resolves to textures/models/entities/nextbot/x.png.
        return ResourceUtil.path("textures/models/entities/nextbot/" + nextbot.getModelName() + ".png");
    }

    @Override
    public @Nonnull ResourceLocation getTextureLocation(@Nonnull Nextbot entity) {
        return this.getNextbotTexture(entity);
    }

    @Override
    public void render(@Nonnull Nextbot entity, float entityYaw, float partialTicks, @Nonnull PoseStack pose, @Nonnull MultiBufferSource buffer, int packedLight) {
        this.renderNextbot(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }
}
