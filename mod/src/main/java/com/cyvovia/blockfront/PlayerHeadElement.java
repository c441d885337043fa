/*
 * Widget that draws a square player head, either through GuiRenderUtil from a GameProfile or by
 * cutting the face and hat regions out of a skin texture supplier. An optional overlay supplier
 * draws a second face-and-hat pass on top. Its height tracks its width, and the render honours the
 * canvas opacity by tinting the shader colour and restoring it afterwards.
 */
package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Head element. Renders a player's head either from a GameProfile or from a skin texture,
 * optionally followed by a second skin texture drawn on top.
 */
public class PlayerHeadElement extends Widget<PlayerHeadElement> {

    private @Nullable GameProfile profile;
    private @Nullable Supplier<ResourceLocation> textureSupplier;
    private @Nullable Supplier<ResourceLocation> overlaySupplier;

    public PlayerHeadElement(@NotNull GameProfile profile) {
        this.profile = profile;
        // Keeps the head square by tying height to width; the render uses only the width as the
        // draw size.
        this.setHeight(Insets.ofWidth(1.0F));
    }

    public PlayerHeadElement(@NotNull Supplier<ResourceLocation> textureSupplier) {
        this.textureSupplier = textureSupplier;
        this.setHeight(Insets.ofWidth(1.0F));
    }

    public @NotNull PlayerHeadElement setProfile(@NotNull GameProfile profile) {
        this.profile = profile;
        // Clearing the supplier leaves the profile as the only base source; in render, a profile
        // also takes precedence over a supplier.
        this.textureSupplier = null;
        return this;
    }

    public @NotNull PlayerHeadElement setOverlaySupplier(@Nullable Supplier<ResourceLocation> texture) {
        this.overlaySupplier = texture;
        return this;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        ClientModManager client = ClientModManager.getInstance();
        if (client == null) return;

        // Snapped so the head lands on whole pixels, then cast to int for the profile path.
        float x = canvas.snapToPixel(this.getX());
        float y = canvas.snapToPixel(this.getY());
        int size = Math.round(this.getWidth());

        float alpha = canvas.getOpacityScale();
        // Blend and shader colour are changed only when faded, and the matching block below resets
        // them to opaque white, so later draws are not tinted.
        if (alpha < 1.0F) {
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        }

        if (this.profile != null) {
            GuiRenderUtil.renderPlayerHead(Minecraft.getInstance(), client, canvas.getPoseStack(), canvas.getGuiGraphics(), this.profile, (int) x, (int) y, size);
        } else if (this.textureSupplier != null) {
            // The supplier is called each frame; a null result skips the base draw without an
            // error.
            drawHead(canvas, this.textureSupplier.get(), x, y, size);
        }

        if (this.overlaySupplier != null) {
            drawHead(canvas, this.overlaySupplier.get(), x, y, size);
        }

        if (alpha < 1.0F) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
        }
    }

    private static void drawHead(@NotNull UiCanvas canvas, @Nullable ResourceLocation resourceLocation, float x, float y, int size) {
        if (resourceLocation == null) return;
        PoseStack poseStack = canvas.getPoseStack();
        GuiGraphics guiGraphics = canvas.getGuiGraphics();
        poseStack.pushPose();
        poseStack.translate(x, y, 0);
        // Face layer, then hat layer of the 64x64 skin
        guiGraphics.blit(resourceLocation, 0, 0, size, size, 8f, 8, 8, 8, 64, 64);
        guiGraphics.blit(resourceLocation, 0, 0, size, size, 40f, 8, 8, 8, 64, 64);
        poseStack.popPose();
    }
}
