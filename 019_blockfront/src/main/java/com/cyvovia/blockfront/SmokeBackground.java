/*
 * Draws an animated smoke backdrop for menu screens when no level is loaded. Two smoke layers
 * drift sideways in opposite directions with a slow vertical sine bob, a fade texture sits between
 * them, and overlays go on top. tick advances the shared static scroll values once per game tick,
 * and render blends the previous and current values with partialTick so motion stays smooth
 * between ticks. Screens that are CapeModelState get the panorama cube drawn first, and an active
 * match widget is drawn last whether or not a level exists.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class SmokeBackground extends BackgroundRenderer {

    public static final ResourceLocation smokeTexture = ResourceHelper.location("textures/gui/background/smoke.png");
    public static final ResourceLocation smokeTexture2 = ResourceHelper.location("textures/gui/background/smoke2.png");
    public static final ResourceLocation fadeTexture = ResourceHelper.location("textures/gui/background/bgfade.png");
    public static final ResourceLocation fadeUpdateTexture = ResourceHelper.location("textures/gui/background/bgfade_update.png");

    /**
     * Static, so every instance shares one scroll state and it survives a new renderer being
     * built; each prev field holds the value from the tick before, for interpolation.
     */
    public static double scrollA = 0.0D;
    public static double prevScrollA = 0.0D;
    public static double scrollB = 0.0D;
    public static double prevScrollB = 0.0D;

    @Override
    public void render(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
        PoseStack stack = graphics.m_280168_();
        DisplaySettings settings = ClientContext.getInstance().getDisplaySettings();

        if (screen instanceof CapeModelState) {
            stack.m_85836_();
            RenderSystem.disableDepthTest();
            // Depth testing is off only around the cube, which gets the screen's yaw, its negated
            // pitch and full alpha.
            new PanoramaBackground.CubeMapRenderer(CapeModelState.panoramaTexture).render(graphics, minecraft, CapeModelState.yaw, -CapeModelState.pitch, 1.0F);
            RenderSystem.enableDepthTest();
            stack.m_85849_();
        }

        // Balanced by the m_85849_ at the end of the method, after the widget is drawn.
        stack.m_85836_();

        // Smoke is drawn only when f_91073_, the ClientLevel field read the same way in
        // PanoramaBackground, is null.
        if (minecraft.f_91073_ == null) {
            float scale = 1.6F;
            float parallax = 0.35F;

            float scrollALerp = VectorUtil.lerpFloat(scrollA, prevScrollA, partialTick);
            float time = RenderUtil.getTime();
            // Each layer bobs between -20 and +20 once scaled below, at different rates from
            // periods of 100 and 120 on the render clock.
            float sinTick1 = (float) Math.sin(time / 100.0F);
            float sinTick2 = (float) Math.sin(time / 120.0F);
            float scrollBLerp = VectorUtil.lerpFloat(scrollB, prevScrollB, partialTick);

            // Render smoke textures & fade.
            stack.m_85836_();

            stack.m_85841_(scale, scale, scale);

            RenderUtil.drawTexture(graphics, smokeTexture, scrollALerp, 20.0F * sinTick1, width, height, parallax);
            // Second copy sits one width to the right, before the 1.6 scale, so as scrollA moves
            // left it fills the gap; with scrollA -100 and width 320 the copies start at -100 and
            // 220.
            RenderUtil.drawTexture(graphics, smokeTexture, scrollALerp + width, 20.0F * sinTick1, width, height, 0.0F, parallax);

            ResourceLocation fade = settings.useUpdateBackground() ? fadeUpdateTexture : fadeTexture;

            RenderUtil.drawTexture(graphics, fade, scrollALerp, 0.0F, width, height, 0.85F);
            RenderUtil.drawTexture(graphics, fade, scrollALerp + width, 0.0F, width, height, 0.85F);
            RenderUtil.drawTexture(graphics, smokeTexture2, scrollBLerp, 20.0F * sinTick2, width, height, 0.0F, parallax);
            // Layer B drifts the other way, so its second copy sits one width to the left.
            RenderUtil.drawTexture(graphics, smokeTexture2, scrollBLerp - width, 20.0F * sinTick2, width, height, 0.0F, parallax);

            stack.m_85849_();

            // Render overlays.
            RenderUtil.drawTexture(graphics, CapeModelState.overlayTexture, 0.0F, 0.0F, width, height);
            RenderUtil.drawTexture(graphics, CapeModelState.overlayTexture, 0.0F, 0.0F, width, height);
        }

        // Render the active match's widget, if any.
        if (ClientMatch.activeMatch != null) {
            // The match's registry entry is looked up by id and may carry no widget, so null is
            // checked before drawing.
            WidgetRegistry.Widget widget = WidgetRegistry.get(ClientMatch.activeMatch.getId()).getWidget();
            if (widget != null) widget.renderBackground(minecraft, graphics, width, height, partialTick);
        }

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
        // Scroll A.
        if (scrollA > -minecraft.f_91080_.f_96543_) {
            // prev is saved before the step so render can blend the last two values; with the
            // bound at 320, scrollA goes 0, -1 … -320 over 320 ticks and resets on the next.
            prevScrollA = scrollA;
            scrollA -= 1.0D;
        } else {
            // Both values reset together so interpolation does not sweep back across the screen in
            // one frame.
            prevScrollA = 0.0D;
            scrollA = 0.0D;
        }

        // Scroll B.
        if (scrollB < minecraft.f_91080_.f_96543_) {
            prevScrollB = scrollB;
            // At 0.4 per tick, a bound of 320 takes 800 ticks per pass, 2.5 times as long as layer
            // A.
            scrollB += 0.4D;
        } else {
            prevScrollB = 0.0D;
            scrollB = 0.0D;
        }
    }
}
