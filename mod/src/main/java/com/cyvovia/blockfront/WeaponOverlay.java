/*
 * Draws weapon-related screen effects from shared state. In first person it draws a white flash
 * fill whose alpha is the interpolated ScreenFlashState value. Whenever the main hand holds a
 * GunItem, it also draws a full-screen aim shadow texture using the interpolated AimShadowState
 * alpha.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.TickEvent;

public final class WeaponOverlay extends OverlayRenderer {

    private static final ResourceLocation AIM_SHADOW_TEXTURE = ResourceUtil.location("textures/gui/aimshadow.png");

    private static void renderWeaponShadow(@Nonnull TickEvent.RenderTickEvent event, @Nonnull GuiGraphics g, int scaledWidth, int scaledHeight, @Nonnull ItemStack stack, @Nonnull GunItem weapon) {

        // Interpolated between the previous and current tick by partial tick, and capped at 1
        // before drawing.
        float speed = Math.min(MathUtil.lerp(AimShadowState.alpha, AimShadowState.prevAlpha, event.renderTickTime), 1.0f);
        GuiDraw.drawTexture(g, AIM_SHADOW_TEXTURE, 0, 0, scaledWidth, scaledHeight, speed);
    }

    private static void renderVignette(@Nonnull TickEvent.RenderTickEvent event, @Nonnull GuiGraphics g, int scaledWidth, int scaledHeight) {

        float damageTarget = MathUtil.lerp(ScreenFlashState.flash, ScreenFlashState.prevFlash, event.renderTickTime);
        // Flash values under 0.1 draw nothing, and above 1 the alpha is capped at 1, so 0.05 skips
        // the fill and 1.4 fills at full alpha.
        if (damageTarget >= 0.1f) {
            GuiDraw.fillRect(g, 0, 0, scaledWidth, scaledHeight, 0x00FFFFFF, Math.min(damageTarget, 1.0f));
        }
    }

    @Override
    public void renderOverlay(@Nonnull TickEvent.RenderTickEvent event, @Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @Nonnull PoseStack poseStack, GuiGraphics g, @Nonnull PlayerProfile profile, Match<?, ?, ?, ?> match, int width, int height, boolean isCoolDownMenuKeyDown) {

        // A player is needed to read the held item, and the graphics to draw.
        if (player == null || g == null) return;

        if (minecraft.options.getCameraType().isFirstPerson()) {
            renderVignette(event, g, width, height);
        }

        ItemStack stack = player.getMainHandItem();
        // The shadow is drawn after the flash and in any camera mode; an empty hand or any item
        // that is not a gun skips it.
        if (!stack.isEmpty() && stack.getItem() instanceof GunItem weapon) {
            renderWeaponShadow(event, g, width, height, stack, weapon);
        }
    }
}
