/*
 * Base renderer for projectiles drawn as a static GeckoLib model plus an optional glowing flash
 * sprite. render draws the model at the entity, turned to its interpolated yaw and pitch and
 * scaled by the subclass. renderFlash is called separately with the camera and draws an additively
 * blended quad that faces it at the projectile's interpolated position. Subclasses supply the
 * model, texture, scale and flash size, and both paths skip projectiles whose tickCount is MIN_AGE
 * or less.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractProjectileRenderer extends EntityRenderer<TrailProjectile> {
    @NotNull
    public static final ResourceLocation FLASH_TEXTURE = ModResources.bfLocation("textures/misc/effects/rocket_flash.png");
    public static final float DEFAULT_SIZE = 6F;
    protected static final float Y_OFFSET = 0.2F;
    /**
     * Projectiles with tickCount 0, 1 or 2 are not drawn by either path.
     */
    protected static final int MIN_AGE = 2;

    protected AbstractProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius means no shadow is drawn under the projectile.
        this.shadowRadius = 0f;
    }

    @NotNull
    protected abstract ResourceLocation getModelLocation();

    @NotNull
    protected abstract ResourceLocation getTexturePath();

    protected abstract float getScale();

    protected boolean isFlashVisible() {
        return true;
    }

    protected abstract float getQuadSize();

    protected @NotNull ResourceLocation getFlashTexture() {
        return FLASH_TEXTURE;
    }

    public void renderFlash(@NotNull PoseStack pose, @NotNull Camera camera, @NotNull TrailProjectile projectile, float tick) {
        if (!this.isFlashVisible()) return;
        if (projectile.tickCount <= MIN_AGE) return;

        final float size = this.getQuadSize();
        final float time = GuiRenderUtil.getTime();
        // Each term lies in 0..1, so their average does too. At time 0 it is (0 + 0.841 + 0.909 +
        // 0.141) / 4, about 0.47.
        final float flicker = (Math.abs(Mth.sin(time / 2F))
                + Math.abs(Mth.sin(time / 3F + 1F))
                + Math.abs(Mth.sin(time / 4F + 2F))
                + Math.abs(Mth.sin(time / 5F + 3F))) / 4F;
        // The lower bound keeps the flash at 10% alpha or more when all four waves sit near zero.
        final float flash = Mth.clamp(flicker, 0.1F, 1F);

        final Vec3 position = projectile.getPosition(tick);

        pose.pushPose();
        // Unlike render, this translates by the full interpolated position rather than an
        // entity-relative offset.
        pose.translate(position.x, position.y + Y_OFFSET, position.z);

        // Applying the camera rotation makes the quad face the viewer from any angle.
        pose.mulPose(camera.rotation());

        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        // Source alpha against ONE adds the sprite onto what lies behind it, so it can only
        // brighten the scene.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Depth testing stays on so terrain still hides the flash, but depth writes are off so the
        // quad does not hide what is drawn after it.
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, flash);

        final PoseStack.Pose last = pose.last();

        RenderSystem.setShaderTexture(0, this.getFlashTexture());
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        final BufferBuilder bufferbuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Corners at plus and minus size give a square of side 2 * size, which is 12 units for
        // DEFAULT_SIZE. V is 1 on the bottom edge, so the texture is upright.
        bufferbuilder.addVertex(last, -size, -size, 0F).setUv(0F, 1F);
        bufferbuilder.addVertex(last, size, -size, 0F).setUv(1F, 1F);
        bufferbuilder.addVertex(last, size, size, 0F).setUv(1F, 0F);
        bufferbuilder.addVertex(last, -size, size, 0F).setUv(0F, 0F);
        BufferUploader.drawWithShader(bufferbuilder.buildOrThrow());

        // Restores colour, depth writes and blending so later rendering is not left in the flash's
        // state.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();

        pose.popPose();
    }

    @Override
    public void render(@NotNull TrailProjectile projectile, float yaw, float tick, @NotNull PoseStack pose, @NotNull MultiBufferSource buffer, int packedLight) {
        if (projectile.tickCount <= MIN_AGE) return;

        // Yaw and pitch are interpolated between the previous and current tick using the partial
        // tick, giving smooth motion between ticks.
        final float yRot = Mth.lerp(tick, projectile.yRotO, projectile.getYRot());
        final float xRot = Mth.lerp(tick, projectile.xRotO, projectile.getXRot());

        final float scale = this.getScale();

        pose.pushPose();
        pose.translate(0F, Y_OFFSET, 0F);
        // The extra 180 degrees flips the model about Y relative to the entity's yaw.
        pose.mulPose(Axis.YP.rotationDegrees(180F + yRot));
        pose.mulPose(Axis.XP.rotationDegrees(xRot));
        pose.scale(scale, scale, scale);

        // entityCutoutNoCull draws both faces of each polygon and cuts out transparent texels.
        final VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(this.getTexturePath()));
        GeoModelRenderer.render(this.getModelLocation(), pose, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);

        pose.popPose();

        super.render(projectile, yaw, tick, pose, buffer, packedLight);
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull TrailProjectile animatable) {
        // Goes through getEntityTexture so a subclass can vary the texture per projectile; by
        // default it is the fixed getTexturePath.
        return this.getEntityTexture(animatable);
    }

    public @NotNull ResourceLocation getEntityTexture(@NotNull TrailProjectile projectile) {
        return getTexturePath();
    }
}
