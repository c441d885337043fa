package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The helpers of {@link GuiRenderUtil}, under the name that part 019's files call them by, and the
 * few shapes only part 019's screens and renderers use (each drawn through GuiRenderUtil's own).
 */
public final class RenderUtil extends GuiRenderUtil {
    private RenderUtil() {
    }

    /** Client ticks since start plus the partial tick: the clock of 019's pulses and bobbing. */
    public static float getTicks() {
        return getTime();
    }

    public static float getRenderTicks() {
        return getTime();
    }

    public static float getRenderTime() {
        return getTime();
    }

    public static float getAnimationTicks() {
        return getTime();
    }

    public static float getAnimationTime() {
        return getTime();
    }

    public static int getBackgroundColor() {
        return getPanelColor();
    }

    public static boolean isPointInRect(double x, double y, double width, double height, double mouseX, double mouseY) {
        return isMouseOver(x, y, width, height, mouseX, mouseY);
    }

    /** A rectangle at sub-pixel coordinates. */
    public static void fillRect(GuiGraphics graphics, double x, double y, double width, double height, int color) {
        fillRect(graphics.pose(), graphics, (float) x, (float) y, (float) width, (float) height, color);
    }

    public static void fillRect(GuiGraphics graphics, double x, double y, double width, double height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, (float) x, (float) y, (float) width, (float) height, color, alpha);
    }

    /** A black shade at the given opacity. */
    public static void fillRect(GuiGraphics graphics, double x, double y, double width, double height, float alpha) {
        fillRect(graphics, x, y, width, height, 0, alpha);
    }

    /** Text in the game's font at a sub-pixel place; optionally coloured and scaled. */
    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y);
    }

    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, scale);
    }

    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, color, 1.0F);
    }

    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, color, scale);
    }

    public static void fillRectAlpha(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    /** One bar of a slot's highlight frame: the colour at the given opacity. */
    public static void drawGlowRect(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    public static void fillRectWithAlpha(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        fillRect(graphics, x, y, width, height, color, alpha);
    }

    public static void fillBackground(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color);
    }

    public static void fillBackground(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    /** A bar (progress or strip) of the given size and colour. */
    public static void drawBar(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color);
    }

    /** A see-through panel behind HUD text: the colour at the given opacity. */
    public static void drawPanel(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    public static void renderItemStack(GuiGraphics graphics, ItemStack stack, float x, float y, float scale) {
        renderItem(graphics.pose(), graphics, stack, x, y, scale);
    }

    public static void drawItem(GuiGraphics graphics, ItemStack stack, float x, float y, float scale) {
        renderItem(graphics.pose(), graphics, stack, x, y, scale);
    }

    /** The kill-feed entry background, the base of 019's row and entry colours. */
    public static int getBaseColor() {
        return getPanelColor();
    }

    public static void fillWithAlpha(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        fillRect(graphics, x, y, width, height, color, alpha);
    }

    public static void fillPanel(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        fillRect(graphics, x, y, width, height, color, alpha);
    }

    public static void fillRectangle(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    public static void fillRectSolid(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color);
    }

    public static void drawTintedRect(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    public static void fillScreen(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    /** Text at the given scale, in the text's own colours. */
    public static void drawScaledText(Minecraft minecraft, GuiGraphics graphics, Component text, double x, double y, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, (float) x, (float) y, scale);
    }

    public static void drawScaledText(Minecraft minecraft, GuiGraphics graphics, Component text, double x, double y, int color, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, (float) x, (float) y, color, scale);
    }

    public static void drawScaledString(Minecraft minecraft, GuiGraphics graphics, Component text, double x, double y, float scale) {
        drawScaledText(minecraft, graphics, text, x, y, scale);
    }

    public static void drawString(Minecraft minecraft, GuiGraphics graphics, Component text, double x, double y) {
        drawText(graphics.pose(), minecraft.font, graphics, text, (float) x, (float) y);
    }

    /** A texture at full opacity, or at the given one. */
    public static void drawIcon(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height);
    }

    public static void drawIcon(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float alpha) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height, alpha);
    }

    public static void blit(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height);
    }

    /** A texture centred on the point, its size times the scale. */
    public static void drawScaledTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float scale) {
        drawCenteredScaledTexture(graphics.pose(), graphics, texture, centerX, centerY, width, height, scale, 1.0F);
    }

    /** A line in the world from {@code from} to {@code to}, seen from the game's camera. */
    public static void renderBeam(Minecraft minecraft, PoseStack pose, Vec3 from, Vec3 to, float width, int color, float alpha) {
        drawLine(minecraft.gameRenderer.getMainCamera(), pose, from, to, width, color, alpha);
    }

    public static void renderLine(Minecraft minecraft, PoseStack pose, Vec3 from, Vec3 to, float width, int color, float alpha) {
        renderBeam(minecraft, pose, from, to, width, color, alpha);
    }

    /** A camera-facing label at a place in the world. */
    public static void renderText(Minecraft minecraft, GuiGraphics graphics, Component text, double x, double y, double z) {
        renderWorldText(graphics.pose(), minecraft.font, minecraft.gameRenderer.getMainCamera(), graphics, text, x, y, z, 1.0F);
    }

    /** The outline of a rectangle. */
    public static void drawRect(GuiGraphics graphics, int x, int y, int width, int height) {
        drawOutline(graphics.pose(), graphics, x, y, width, height);
    }

    public static void drawTextureAt(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height);
    }

    public static void drawCenteredString(Minecraft minecraft, GuiGraphics graphics, Component text, int x, int y) {
        drawCenteredText(minecraft.font, graphics, text, x, y);
    }

    public static void drawCenteredScaledString(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y, scale);
    }

    /** Text at a reduced scale (footnotes, descriptions). */
    public static void drawSmallText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, scale);
    }

    public static void drawLabel(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, color, 1.0F);
    }

    /** A texture at the given opacity. */
    public static void blitAlpha(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float alpha) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height, alpha);
    }

    /** A text on a panel of the given size (the store's labels), 2 px in from the panel's left edge. */
    public static void drawTextBox(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int width, int height) {
        fillRect(graphics.pose(), graphics, x, y, width, height, getPanelColor());
        drawText(minecraft, graphics, text, x + 2.0F, y + 1.0F);
    }

    /** Text centred on x at the given scale (the map vote's captions). */
    public static void drawCenteredSmallText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y, scale);
    }

    /** A texture centred on a point, turned and faded (emblems behind portraits). */
    public static void drawTransformedTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha) {
        drawTexture(graphics, texture, centerX, centerY, width, height, rotation, alpha);
    }

    /** A player's model standing at x, y (its feet), at the given size and turn. */
    public static void drawPlayerPreview(GuiGraphics graphics, Minecraft minecraft, Entity player, float x, float y, int size, float pitch, float yaw, float roll) {
        renderEntity(graphics, minecraft, player, x, y, size, pitch, yaw, roll, 1.0F);
    }

    /** A vertical shade from the top colour to the bottom one. */
    public static void drawShade(GuiGraphics graphics, int x, int y, int width, int height, int colorTop, int colorBottom) {
        fillGradient(graphics, x, y, width, height, colorTop, colorBottom);
    }
}
