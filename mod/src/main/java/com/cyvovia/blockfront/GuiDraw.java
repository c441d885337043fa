package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Screen drawing helpers shared by the overlays, toasts and screens: rectangles with alpha,
 * textures with rotation and fade, and scaled or centered text. Coordinates are GUI pixels.
 */
public final class GuiDraw {
    public static final ResourceLocation PARTICLE_TEXTURE = ResourceLocations.bfLocation("textures/particle/spark.png");
    /** The animated dots shown after the loading message. */
    public static final LoadingText loadingText = new LoadingText();
    private static final long START = Util.getMillis();

    private GuiDraw() {
    }

    /** Milliseconds since the client started drawing, as a float for smooth animation. */
    public static float getRenderTime() {
        return (float) (Util.getMillis() - START);
    }

    /** Time in twentieths of a second (game ticks) since the client started drawing. */
    public static float getTime() {
        return getRenderTime() / 50.0F;
    }

    public static Font getFont() {
        return Minecraft.getInstance().font;
    }

    public static int getShadowColor() {
        return 0xCC000000;
    }

    public static int getToastBackground() {
        return 0xE0101010;
    }

    public static int getBackgroundColor() {
        return 0xFF0F0F0F;
    }

    /** Multiplies the alpha channel of an ARGB colour by alpha (0..1); a colour with no alpha counts as opaque. */
    public static int withAlpha(int color, float alpha) {
        int a = (color >>> 24) == 0 ? 255 : color >>> 24;
        return (Math.round(a * Math.max(0.0F, Math.min(1.0F, alpha))) << 24) | (color & 0xFFFFFF);
    }

    public static void fillRect(GuiGraphics g, double x, double y, double w, double h, int color) {
        g.fill((int) x, (int) y, (int) (x + w), (int) (y + h), color);
    }

    public static void fillRect(GuiGraphics g, double x, double y, double w, double h, int color, float alpha) {
        fillRect(g, x, y, w, h, withAlpha(color, alpha));
    }

    public static void fillRectWithAlpha(GuiGraphics g, double x, double y, double w, double h, int color, float alpha) {
        fillRect(g, x, y, w, h, color, alpha);
    }

    public static void fillRectAlpha(GuiGraphics g, double x, double y, double w, double h, int color, float alpha) {
        fillRect(g, x, y, w, h, color, alpha);
    }

    public static void drawRect(GuiGraphics g, double x, double y, double w, double h, int color) {
        fillRect(g, x, y, w, h, color);
    }

    public static void drawRect(GuiGraphics g, double x, double y, double w, double h, int color, float alpha) {
        fillRect(g, x, y, w, h, color, alpha);
    }

    public static void drawRect(PoseStack poseStack, GuiGraphics g, double x, double y, double w, double h, int color) {
        fillRect(g, x, y, w, h, color);
    }

    public static void drawBackground(GuiGraphics g, double x, double y, double w, double h, int color, float alpha) {
        fillRect(g, x, y, w, h, color, alpha);
        g.renderOutline((int) x, (int) y, (int) w, (int) h, withAlpha(0xFFFFFF, alpha * 0.25F));
    }

    public static void drawGradient(GuiGraphics g, double x, double y, double w, double h, int colorTop, int colorBottom) {
        g.fillGradient((int) x, (int) y, (int) (x + w), (int) (y + h), colorTop, colorBottom);
    }

    /** A vertical gradient from colorTop at alphaTop to colorBottom at alphaBottom. */
    public static void fillGradientRect(GuiGraphics g, double x, double y, double w, double h, int colorTop, int colorBottom, float alphaTop, float alphaBottom) {
        drawGradient(g, x, y, w, h, withAlpha(colorTop, alphaTop), withAlpha(colorBottom, alphaBottom));
    }

    public static void enableScissor(GuiGraphics g, double x, double y, double w, double h) {
        g.enableScissor((int) x, (int) y, (int) (x + w), (int) (y + h));
    }

    public static void drawTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h) {
        g.blit(texture, (int) x, (int) y, 0.0F, 0.0F, (int) w, (int) h, (int) w, (int) h);
    }

    public static void drawTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float alpha) {
        drawTintedTexture(g, texture, x, y, w, h, 0.0F, alpha, 0xFFFFFF);
    }

    /** Draws the texture centered on x, y, rotated by rotation degrees and faded by alpha. */
    public static void drawTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float alpha) {
        drawTintedTexture(g, texture, x, y, w, h, rotation, alpha, 0xFFFFFF);
    }

    public static void drawTexture(PoseStack poseStack, GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h) {
        drawTexture(g, texture, x, y, w, h);
    }

    public static void drawTexture(PoseStack poseStack, GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float alpha) {
        drawTexture(g, texture, x, y, w, h, rotation, alpha);
    }

    public static void drawTintedTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float alpha, int color) {
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(x, y, 0.0);
        pose.mulPose(new org.joml.Quaternionf().rotateZ((float) Math.toRadians(rotation)));
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, alpha);
        g.blit(texture, (int) (-w / 2.0), (int) (-h / 2.0), 0.0F, 0.0F, (int) w, (int) h, (int) w, (int) h);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        pose.popPose();
    }

    public static void drawScaledTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float scale) {
        drawTexture(g, texture, x, y, w * scale, h * scale, 0.0F, 1.0F);
    }

    public static void drawCenteredTexture(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h) {
        drawTexture(g, texture, x - w / 2.0, y - h / 2.0, w, h);
    }

    public static void drawIcon(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float yOffset) {
        drawTexture(g, texture, x, y + yOffset, w, h, rotation, 1.0F);
    }

    public static void drawIcon(GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float yOffset, int color) {
        drawTintedTexture(g, texture, x, y + yOffset, w, h, rotation, 1.0F, color);
    }

    public static void drawIcon(PoseStack poseStack, GuiGraphics g, ResourceLocation texture, double x, double y, double size) {
        drawTexture(g, texture, x, y, size, size, 0.0F, 1.0F);
    }

    public static void drawIconFaded(PoseStack poseStack, GuiGraphics g, ResourceLocation texture, double x, double y, double w, double h, float rotation, float alpha) {
        drawTexture(g, texture, x, y, w, h, rotation, alpha);
    }

    public static void drawItemStack(GuiGraphics g, ItemStack stack, float x, float y, float scale) {
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(scale, scale, scale);
        g.renderItem(stack, 0, 0);
        pose.popPose();
    }

    /** A spinning ring of segments at x, y: the segment nearest the current time is drawn brightest. */
    public static void drawLoadingIcon(PoseStack poseStack, float x, float y, int size, int color) {
        int segments = 8;
        int lit = (int) (getRenderTime() / 100.0F) % segments;
        GuiGraphics g = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
        g.pose().mulPose(poseStack.last().pose());
        for (int i = 0; i < segments; i++) {
            double a = Math.PI * 2.0 * i / segments;
            double sx = x + size / 2.0 + Math.cos(a) * size / 3.0;
            double sy = y + size / 2.0 + Math.sin(a) * size / 3.0;
            fillRect(g, sx - 1, sy - 1, 2, 2, color, i == lit ? 1.0F : 0.3F);
        }
    }

    public static void drawText(Minecraft mc, GuiGraphics g, Component text, float x, float y) {
        drawText(mc, g, text, x, y, 0xFFFFFFFF);
    }

    public static void drawText(Minecraft mc, GuiGraphics g, Component text, float x, float y, int color) {
        g.drawString(mc.font, text, (int) x, (int) y, color);
    }

    public static void drawText(Minecraft mc, GuiGraphics g, Component text, float x, float y, float scale) {
        drawScaledText(g.pose(), mc.font, g, text, x, y, 0xFFFFFFFF, scale);
    }

    public static void drawText(PoseStack poseStack, Font font, GuiGraphics g, Component text, float x, float y) {
        g.drawString(font, text, (int) x, (int) y, 0xFFFFFFFF);
    }

    public static void drawCenteredText(Minecraft mc, GuiGraphics g, Component text, float x, float y, int color) {
        g.drawString(mc.font, text, (int) (x - mc.font.width(text) / 2.0F), (int) y, color);
    }

    public static void drawCenteredText(Font font, GuiGraphics g, Component text, float x, float y) {
        g.drawCenteredString(font, text, (int) x, (int) y, 0xFFFFFFFF);
    }

    public static void drawCenteredScaledText(Minecraft mc, GuiGraphics g, Component text, float x, float y, int color, float scale) {
        drawScaledText(g.pose(), mc.font, g, text, x - mc.font.width(text) * scale / 2.0F, y, color, scale);
    }

    public static void drawScaledCenteredText(PoseStack poseStack, Font font, GuiGraphics g, Component text, float x, float y, float scale) {
        drawScaledText(poseStack, font, g, text, x - font.width(text) * scale / 2.0F, y, 0xFFFFFFFF, scale);
    }

    public static void drawScaledText(PoseStack poseStack, Font font, GuiGraphics g, Component text, float x, float y, int color, float scale) {
        poseStack.pushPose();
        poseStack.translate(x, y, 0.0F);
        poseStack.scale(scale, scale, 1.0F);
        g.drawString(font, text, 0, 0, color);
        poseStack.popPose();
    }

    public static void drawScaledTextFloat(PoseStack poseStack, Font font, GuiGraphics g, Component text, float x, float y, int color, float scale) {
        drawScaledText(poseStack, font, g, text, x, y, color, scale);
    }

    /** Draws each line below the previous one, spacing pixels apart. */
    public static void drawLines(Minecraft mc, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, List<FormattedCharSequence> lines, float x, float y, int spacing) {
        for (int i = 0; i < lines.size(); i++) {
            mc.font.drawInBatch(lines.get(i), x, y + i * spacing, 0xFFFFFFFF, false, poseStack.last().pose(), bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        }
        bufferSource.endBatch();
    }

    public static void applyBlur(Minecraft mc, float partialTick, int radius) {
        mc.gameRenderer.processBlurEffect(partialTick);
    }

    /** A world-space line from one point to another, drawn relative to the camera. */
    public static void drawLine(Camera camera, PoseStack poseStack, Vec3 from, Vec3 to, float width, int color) {
        Vec3 cam = camera.getPosition();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        com.mojang.blaze3d.vertex.VertexConsumer consumer = buffers.getBuffer(net.minecraft.client.renderer.RenderType.lines());
        PoseStack.Pose pose = poseStack.last();
        Vec3 d = to.subtract(from).normalize();
        consumer.addVertex(pose, (float) (from.x - cam.x), (float) (from.y - cam.y), (float) (from.z - cam.z)).setColor(0xFF000000 | color).setNormal(pose, (float) d.x, (float) d.y, (float) d.z);
        consumer.addVertex(pose, (float) (to.x - cam.x), (float) (to.y - cam.y), (float) (to.z - cam.z)).setColor(0xFF000000 | color).setNormal(pose, (float) d.x, (float) d.y, (float) d.z);
        buffers.endBatch(net.minecraft.client.renderer.RenderType.lines());
    }

    /** "Loading" dots: one to three, advancing twice a second. */
    public static final class LoadingText {
        public String getText() {
            return ".".repeat(1 + (int) (getRenderTime() / 500.0F) % 3);
        }
    }
}
