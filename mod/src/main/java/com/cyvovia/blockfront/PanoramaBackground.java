/*
 * Draws menu backgrounds in one of three modes picked each frame: a black-to-red gradient while
 * ClientContext asks for blackout, an animated cube-map panorama for BaseMenuScreen screens, and
 * otherwise, if a level exists, a tilting, scrolling map with pulsing arrow layers. tick runs once
 * per game tick and keeps previous and current values of sway, scroll and cursor so render can
 * interpolate them with partialTick. It also drives a 615-tick scroll cycle whose last ticks fade
 * the map out so the scroll reset is hidden. CubeMapRenderer draws six textured cube faces around
 * the camera and SmokeBackground uses it too.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

public class PanoramaBackground extends BackgroundRenderer {

    public final ResourceLocation backgroundTexture = ResourceHelper.location("textures/gui/background/bgmap.png");
    public final ResourceLocation arrowTexture1 = ResourceHelper.location("textures/gui/background/bgmap_arrows1.png");
    public final ResourceLocation arrowTexture2 = ResourceHelper.location("textures/gui/background/bgmap_arrows2.png");
    /**
     * One of three panorama sets, 0, 1 or 2, is picked at random when the instance is built and
     * kept for its lifetime.
     */
    public final CubeMapRenderer panorama = new CubeMapRenderer(ResourceHelper.location("textures/gui/background/panorama/" + ThreadLocalRandom.current().nextInt(3) + "/panorama"));

    public float scrollX;
    public float prevScrollX;
    public float scrollY;
    public float prevScrollY;
    /**
     * Map fade amount kept in [0, 1] by tick; 0 shows the map fully and 1 hides it.
     */
    public float fade = 0.0F;
    /**
     * Eased each frame toward the page-based target in render, and used as a ratio against that
     * target in renderPanorama.
     */
    public float panoramaOffset = 0.0F;

    public float swayX;
    public float prevSwayX;

    /**
     * Ticks into the current 615-tick scroll cycle.
     */
    public int tickCount = 0;

    /**
     * Static and eased in tick from the cursor's UV position, so all instances share one smoothed
     * cursor.
     */
    public static float mouseX = 0.0F;
    public static float prevMouseX = 0.0F;
    public static float mouseY = 0.0F;
    public static float prevMouseY = 0.0F;

    @Override
    public void render(@Nonnull final MenuScreen screen, @Nonnull final Minecraft minecraft, @Nonnull final GuiGraphics graphics,
                       final int width, final int height,
                       final int mouseX, final int mouseY, final float partialTick) {

        final ClientLevel level = minecraft.f_91073_;
        final float time = RenderUtil.getTime();
        final int redColor = ChatFormatting.RED.m_126665_();
        final PoseStack stack = graphics.m_280168_();

        if (ClientContext.shouldRenderBlackout()) {
            RenderUtil.fillRect(graphics, 0.0F, 0.0F, width, height, 0xFF000000);
            // The gradient ends at opaque black with the red colour's value added to it.
            RenderUtil.fillGradient(graphics, 0D, 0D, width, height, 0xFF000000, 0xFF000000 + redColor);
        } else if (screen instanceof BaseMenuScreen menu) {

            stack.m_85836_();

            // Render panorama with lerped parallax.
            final int tempOffset = (-2 + menu.pageOffset) * 50;
            // Moves 5% of the remaining distance each frame, so page changes swing the panorama
            // gradually; since this runs in render, the speed follows the frame rate.
            this.panoramaOffset = Mth.m_14179_(0.05F, this.panoramaOffset, tempOffset);
            this.renderPanorama(minecraft, graphics, time, tempOffset);

            stack.m_85849_();
        } else if (level != null) {
            stack.m_85836_();

            // Compute render constants.
            final int centerX = width / 2;
            // Integer maths: height 240 gives splitY 160, so the lower third gets a dark gradient
            // and the 20-pixel bar above it goes from transparent into that dark.
            final int splitY = height / 3 * 2;
            final int barHeight = 20;

            float offsetX = VectorUtil.lerpFloat(scrollX, prevScrollX, partialTick);
            float offsetY = VectorUtil.lerpFloat(scrollY, prevScrollY, partialTick);
            float swayLerp = VectorUtil.lerpFloat(swayX, prevSwayX, partialTick);

            // angle is twice time, so the arrow pulses use periods of 85 and 125 on a doubled
            // clock; each pulse maps sin into [0, 1].
            double angle = time + time;
            float pulse1 = 0.5F + (float) (Math.sin(angle / 85.0D) / 2.0F);
            float pulse2 = 0.5F + (float) (Math.sin(angle / 125.0D) / 2.0F);

            // Render gradients.
            RenderUtil.fillGradient(graphics, 0, splitY, width, height - splitY, 0xFF010101, 0xFF000000);
            RenderUtil.fillGradient(graphics, 0D, splitY - barHeight, width, barHeight, 0x00010101, 0xFF010101);

            stack.m_85836_();

            // Map and scroll rotation.
            final float tilt = 12.0F * swayLerp;
            stack.m_252880_(-(offsetX) / 2.0F, -(offsetY) / 2.0F, 0.0F);
            stack.m_252781_(Axis.f_252529_.m_252977_(tilt * 4.0F));
            stack.m_252781_(Axis.f_252403_.m_252977_(tilt));
            stack.m_252880_(offsetX, offsetY, 0.0F);

            // Render arrow maps.
            final float fadeAlpha = 1.0F - this.fade;
            // The base map is 1.5 times the screen at up to 0.4 alpha and the arrow layers are
            // twice the screen from the centre, each scaled by its pulse; all three fade together
            // as fade rises.
            RenderUtil.drawTexture(graphics, this.backgroundTexture, 0.0F, 0.0F, width * 1.5F, height * 1.5F, 0.0F, fadeAlpha * 0.4F);
            RenderUtil.drawTexture(graphics, this.arrowTexture1, centerX, 0.0F, width * 2.0F, height * 2.0F, 0.0F, pulse1 * fadeAlpha);
            RenderUtil.drawTexture(graphics, this.arrowTexture2, centerX, 0.0F, width * 2.0F, height * 2.0F, 0.0F, pulse2 * fadeAlpha);

            // These close the scopes opened before the map transforms and at the level check.
            stack.m_85849_();
            stack.m_85849_();
        }
    }

    private void renderPanorama(@Nonnull final Minecraft minecraft, @Nonnull final GuiGraphics graphics,
                                final float time, int targetOffset) {
        final PoseStack stack = graphics.m_280168_();
        stack.m_85836_();

        RenderSystem.disableDepthTest();

        // Compute cube map offsets.
        final float parallax = -10.0F;
        // Cursor parallax: the eased mouseX is blended using minecraft.m_91296_() and scaled by
        // -10.
        final float mouseOffset = parallax * VectorUtil.lerpFloat(PanoramaBackground.mouseX, PanoramaBackground.prevMouseX, minecraft.m_91296_());
        // The slow sway always runs, while the fast 5-amplitude term shrinks as the eased offset
        // nears its target: target -100 with panoramaOffset -50 gives a factor of 0.5, and 0 once
        // they match.
        final float swayOffset = 2.0F * (float) Math.sin(time / 100.0F) + 5.0F * (float)Math.sin(time / 5.0F) *
        ((float)(1.0F - this.panoramaOffset * 100.0F / targetOffset / 100.0F));
        // The page offset is negated, so a larger page offset turns the panorama the other way,
        // with the cursor term added; the result goes in the pitch slot of CubeMapRenderer.render.
        final float panoramaX = -this.panoramaOffset + mouseOffset;

        // Render panorama.
        this.panorama.render(graphics, minecraft, swayOffset, panoramaX, 0.25F);

        RenderSystem.enableDepthTest();

        stack.m_85849_();
    }

    @Override
    public void renderBackground(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void renderBackgroundTicks(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void tick(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft) {
        final float time = RenderUtil.getTime();

        // Each prev field is copied before its new value is computed, giving render the two
        // samples it interpolates between.
        this.prevSwayX = this.swayX;
        this.swayX = (float) Math.sin(time / 200.0F);

        this.prevScrollX = this.scrollX;
        this.prevScrollY = this.scrollY;
        prevMouseX = mouseX;
        prevMouseY = mouseY;

        // The cursor is turned into UV coordinates against the screen's f_96543_ and f_96544_,
        // then each axis is eased 60% toward it below.
        final float[] cursorUV = VectorUtil.uvCoordinates(
                (int) minecraft.f_91067_.m_91589_(),
                (int) minecraft.f_91067_.m_91594_(),
                screen.f_96543_,
                screen.f_96544_
        );

        mouseX = Mth.m_14179_(0.6F, mouseX, cursorUV[0]);
        mouseY = Mth.m_14179_(0.6F, mouseY, cursorUV[1]);

        // Both scroll axes fall 0.2 per tick, 123 units over a full cycle.
        this.scrollX -= 0.2F;
        this.scrollY -= 0.2F;
        this.tickCount++;

        // Checked before the fade, so on the reset tick tickCount is already 0 and the fade begins
        // falling at once; later cycles start from scrollX -40, not 0.
        if (this.tickCount >= 615) {
            this.scrollX = -40.0F;
            this.scrollY = 0.0F;
            this.tickCount = 0;
        }

        // From tick 560 the fade rises 0.025 per tick and reaches 1 after 40 ticks, around tick
        // 600, so the map stays hidden until the jump at 615; afterwards it drops 0.04 per tick
        // and clears in about 25 ticks.
        if (this.tickCount >= 560) {
            if (this.fade < 1.0F)
                this.fade += 0.025F;
        } else if (this.fade > 0.0F) {
            this.fade -= 0.04F;
        }

        // Clamped because the fixed steps can overshoot either bound.
        if (this.fade > 1.0F) {
            this.fade = 1.0F;
        } else if (this.fade < 0.0F) {
            this.fade = 0.0F;
        }
    }

    /**
     * Holds six face textures built from one base path and draws them as a unit cube around the
     * camera under its own projection.
     */
    @OnlyIn(Dist.CLIENT)
    public static class CubeMapRenderer {

        private final ResourceLocation[] faces = new ResourceLocation[6];

        public CubeMapRenderer(@Nonnull ResourceLocation pLocation) {
            for (int i = 0; i < 6; ++i) {
                // Face k is the base path plus _k.png in the same namespace, for k from 0 to 5.
                this.faces[i] = new ResourceLocation(pLocation.m_135827_(), pLocation.m_135815_() + "_" + i + ".png");
            }
        }

        public void render(GuiGraphics graphics, @Nonnull Minecraft minecraft, float yaw, float pitch, float alpha) {
            final PoseStack stack = graphics.m_280168_();

            // Compute render constants.
            final float time = RenderUtil.getTime();
            final Tesselator tesselator = Tesselator.m_85913_();
            final BufferBuilder builder = tesselator.m_85915_();
            // Aspect ratio comes from the window's two dimensions; near 0.05 and far 10 enclose
            // the cube, whose corners lie about 1.73 from the centre.
            final Matrix4f matrix4f = new Matrix4f().perspective(90.0F, (float) minecraft.m_91268_().m_85441_() / (float) minecraft.m_91268_().m_85442_(), 0.05F, 10.0F);

            stack.m_85836_();
            // The game's projection is backed up here and restored after the passes, so callers
            // get it back unchanged.
            RenderSystem.backupProjectionMatrix();
            RenderSystem.setProjectionMatrix(matrix4f, VertexSorting.f_276450_);

            final PoseStack matrixStack = RenderSystem.getModelViewStack();
            // The model-view stack is reset and turned 180 degrees about f_252529_ before the
            // passes; this scope closes after the loop.
            matrixStack.m_85836_();
            matrixStack.m_166856_();
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setShader(GameRenderer::m_172820_);

            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.enableBlend();
            RenderSystem.disableCull();
            // Blending on, culling off so faces show from inside, and no depth writes so the cube
            // leaves the depth buffer untouched.
            RenderSystem.depthMask(false);
            RenderSystem.defaultBlendFunc();

            int grid = 2;

            // Four passes over a 2 by 2 grid: j%2 and j/2 give cells (0,0), (1,0), (0,1), (1,1),
            // so each axis shifts by -0.5/256 or 0.
            for (int j = 0; j < 4; ++j) {
                matrixStack.m_85836_();

                // Sub-pixel offset per pass.
                final float passOffsetX = ((float) (j % 2) / (float) grid - 0.5F) / 256.0F;
                final float passOffsetY = ((float) (j / 2) / (float) grid - 0.5F) / 256.0F;
                matrixStack.m_85837_(passOffsetX, passOffsetY, 0.0D);

                // Compute sin
                final float wobbleX = (float) Math.sin(time / 10.0F);
                final float wobbleY = (float) Math.sin(time / 15.0F);
                final float wobbleZ = (float) Math.sin(time / 30.0F);

                // Model faces rotation offset.
                matrixStack.m_252781_(Axis.f_252529_.m_252977_(wobbleX / 7.0F));
                matrixStack.m_252781_(Axis.f_252436_.m_252977_(wobbleY / 8.0F));
                matrixStack.m_252781_(Axis.f_252403_.m_252977_(wobbleZ / 6.0F));

                // Model rotation.
                matrixStack.m_252781_(Axis.f_252529_.m_252977_(yaw));
                matrixStack.m_252781_(Axis.f_252436_.m_252977_(pitch));

                RenderSystem.applyModelViewMatrix();

                for (int k = 0; k < 6; ++k) {

                    RenderSystem.setShaderTexture(0, this.faces[k]);
                    // Each face is its own QUADS batch because its texture differs; the tesselator
                    // call at the end of the iteration draws it.
                    builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

                    // Later passes are fainter: alpha 0.25 rounds to 64, giving 64, 32, 21 and 16
                    // for passes 0 to 3.
                    final int faceAlpha = Math.round(255.0F * alpha) / (j + 1);

                    // Each face spans -1 to 1 on two axes at ±1 on the third, with UVs on the four
                    // corners from 0 to 1.
                    if (k == 0) {
                        builder.m_5483_(-1.0D, -1.0D, 1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, 1.0D, 1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, 1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, -1.0D, 1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    if (k == 1) {
                        builder.m_5483_(1.0D, -1.0D, 1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, 1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, -1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, -1.0D, -1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    if (k == 2) {
                        builder.m_5483_(1.0D, -1.0D, -1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, -1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, 1.0D, -1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, -1.0D, -1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    if (k == 3) {
                        builder.m_5483_(-1.0D, -1.0D, -1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, 1.0D, -1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, 1.0D, 1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, -1.0D, 1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    if (k == 4) {
                        builder.m_5483_(-1.0D, -1.0D, -1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, -1.0D, 1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, -1.0D, 1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, -1.0D, -1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    if (k == 5) {
                        builder.m_5483_(-1.0D, 1.0D, 1.0D).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(-1.0D, 1.0D, -1.0D).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, -1.0D).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                        builder.m_5483_(1.0D, 1.0D, 1.0D).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, faceAlpha).m_5752_();
                    }

                    tesselator.m_85914_();
                }

                matrixStack.m_85849_();
                RenderSystem.applyModelViewMatrix();
                // From the second pass on, alpha writes are masked off, so only pass 0 touches
                // destination alpha; the mask is restored after the loop.
                RenderSystem.colorMask(true, true, true, false);
            }

            RenderSystem.colorMask(true, true, true, true);
            RenderSystem.restoreProjectionMatrix();
            matrixStack.m_85849_();
            RenderSystem.applyModelViewMatrix();
            // Depth writes, culling and depth test are switched on regardless of their earlier
            // state, which is why callers disable depth testing before the call and re-enable it
            // after.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();

            stack.m_85849_();
        }
    }
}
