package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Drawing helpers for screens, HUD layers and world markers: rectangles, textures (tinted,
 * rotated, centred), text (scaled, centred, in the world), lines, boxes and billboards.
 * Rectangles and textures take x, y, width and height in GUI pixels.
 */
public class GuiRenderUtil {
    /** Advanced once per client tick; drives {@link #getTime()}. */
    public static final Ticker ticker = new Ticker();
    private static final ResourceLocation DEFAULT_SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /** World units per GUI pixel for icons and text drawn in the world. */
    private static final float WORLD_PIXEL = 0.025F;
    private static final int WHITE = 0xFFFFFFFF;
    /** Added to an opaque black to grey out locked entries. */
    public static final int colorOffset = 0x00404040;

    protected GuiRenderUtil() {
    }

    // ---------- colours and time ----------

    public static int getPanelColor() {
        return ColorReferences.COLOR_KILL_FEED_ENTRY_BACKGROUND;
    }

    /** Client ticks since start plus the current partial tick. */
    public static float getTime() {
        return ticker.ticks + Minecraft.getInstance().getFrameTime();
    }

    /** Seconds shown as {@code m:ss}. */
    public static String formatTime(long seconds) {
        seconds = Math.max(0L, seconds);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isMouseOver(double x, double y, double width, double height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static int argb(int color, float alpha) {
        return PositionHelper.withAlpha(color & 0xFFFFFF, Mth.clamp(alpha, 0.0F, 1.0F));
    }

    // ---------- rectangles ----------

    public static void fillRect(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + height, color);
    }

    public static void fillRect(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        graphics.fill(x, y, x + width, y + height, argb(color, alpha));
    }

    public static void drawRect(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        fillRect(graphics, x, y, width, height, color, alpha);
    }

    /** A texture drawn as an icon at sub-pixel position and size, turned by rotation degrees, at alpha. */
    public static void drawIcon(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float rotation, float alpha) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height, rotation, alpha);
    }

    /** A texture drawn as an icon: turned by rotation degrees about its centre, tinted by color at alpha. */
    public static void drawIcon(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, int x, int y, int width, int height, float rotation, float alpha, int color) {
        drawTexture(pose, graphics, texture, x, y, width, height, rotation, alpha, color);
    }

    /** Sub-pixel rectangle: drawn as a unit square scaled into place on the pose. */
    public static void fillRect(PoseStack pose, GuiGraphics graphics, float x, float y, float width, float height, int color) {
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(width, height, 1.0F);
        graphics.fill(0, 0, 1, 1, color);
        pose.popPose();
    }

    public static void fillRect(PoseStack pose, GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(pose, graphics, x, y, width, height, argb(color, alpha));
    }

    // The older callers: float rectangles drawn with the graphics' own pose.
    public static void fillRect(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color);
    }

    public static void fillRect(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        fillRect(graphics.pose(), graphics, x, y, width, height, color, alpha);
    }

    /** The colour fading out from the top edge to the bottom one. */
    public static void fillGradient(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        fillGradient(graphics, (int) x, (int) y, (int) width, (int) height, color, color & 0x00FFFFFF);
    }

    public static void fillGradient(GuiGraphics graphics, double x, double y, double width, double height, int colorTop, int colorBottom) {
        fillGradient(graphics, (int) x, (int) y, (int) width, (int) height, colorTop, colorBottom);
    }

    /** A drop shadow: the rectangle one pixel down and right, in the colour at the given alpha. */
    public static void drawShadowRect(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        fillRect(graphics, x + 1, y + 1, width, height, color, alpha);
    }

    /** The fill of a plain button or tooltip box: the panel colour. */
    public static int defaultColor() {
        return getPanelColor();
    }

    public static void fillGradient(GuiGraphics graphics, int x, int y, int width, int height, int colorTop, int colorBottom) {
        graphics.fillGradient(x, y, x + width, y + height, colorTop, colorBottom);
    }

    public static void drawOutline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.renderOutline(x, y, width, height, color);
    }

    /** One-pixel frame in the panel colour. */
    public static void drawOutline(PoseStack pose, GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.renderOutline(x, y, width, height, getPanelColor());
    }

    public static void enableScissor(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.enableScissor(x, y, x + width, y + height);
    }

    /** Eight dots on a circle, the brightest one turning with time. */
    public static void drawLoadingSpinner(GuiGraphics graphics, int x, int y, int size, int color, float time) {
        final float radius = size / 2.0F - 2.0F;
        final int head = (int) (time / 2.0F) & 7;
        for (int i = 0; i < 8; i++) {
            final double angle = Math.PI * 2.0 * i / 8.0;
            final int dx = x + size / 2 + (int) Math.round(Math.cos(angle) * radius);
            final int dy = y + size / 2 + (int) Math.round(Math.sin(angle) * radius);
            final float alpha = 1.0F - ((head - i + 8) & 7) / 8.0F;
            fillRect(graphics, dx - 2, dy - 2, 4, 4, color, alpha);
        }
    }

    /** An empty tray: outline, inner shelf and a slot that bobs gently with time. */
    public static void drawInboxIcon(GuiGraphics graphics, int x, int y, int size, int color, float time) {
        final int shelf = y + size * 2 / 3;
        drawOutline(graphics, x, y + size / 4, size, size * 3 / 4, color);
        fillRect(graphics, x, shelf, size / 3, 1, color);
        fillRect(graphics, x + size * 2 / 3, shelf, size - size * 2 / 3, 1, color);
        final int bob = Math.round(Mth.sin(time / 8.0F) * 2.0F);
        fillRect(graphics, x + size / 3, shelf + 2 + bob, size / 3, 2, color);
    }

    // ---------- textures ----------

    public static void drawTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float size) {
        drawTexture(pose, graphics, texture, x, y, size, size, 0.0F, 1.0F, WHITE);
    }

    public static void drawTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
        drawTexture(pose, graphics, texture, x, y, width, height, 0.0F, 1.0F, WHITE);
    }

    public static void drawTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float alpha) {
        drawTexture(pose, graphics, texture, x, y, width, height, 0.0F, alpha, WHITE);
    }

    public static void drawTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float rotation, float alpha) {
        drawTexture(pose, graphics, texture, x, y, width, height, rotation, alpha, WHITE);
    }

    /**
     * Draws the whole texture into the rectangle, turned by {@code rotation} degrees about its
     * centre and tinted by the RGB of {@code color} at {@code alpha}.
     */
    public static void drawTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float rotation, float alpha, int color) {
        pose.pushPose();
        pose.translate(x + width / 2.0F, y + height / 2.0F, 0.0F);
        if (rotation != 0.0F) {
            pose.mulPose(Axis.ZP.rotationDegrees(rotation));
        }
        texturedQuad(pose, graphics.bufferSource(), texture, -width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F, 0.0F, 0.0F, 1.0F, 1.0F, argb(color, alpha));
        pose.popPose();
    }

    // The older callers pass only the graphics: (x, y) is the top-left corner, except in the form
    // with a rotation, which turns the texture about (x, y) as its centre.
    public static void drawTexture(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height);
    }

    public static void drawTexture(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height, float alpha) {
        drawTexture(graphics.pose(), graphics, texture, x, y, width, height, alpha);
    }

    public static void drawTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha) {
        drawCenteredTexture(graphics.pose(), graphics, texture, centerX, centerY, width, height, rotation, alpha);
    }

    public static void drawCenteredTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height) {
        drawCenteredTexture(graphics.pose(), graphics, texture, centerX, centerY, width, height);
    }

    public static void drawCenteredTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha) {
        drawCenteredTexture(graphics.pose(), graphics, texture, centerX, centerY, width, height, rotation, alpha);
    }

    public static void drawCenteredTexture(GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha, int color) {
        drawCenteredTexture(graphics.pose(), graphics, texture, centerX, centerY, width, height, rotation, alpha, color);
    }

    public static void drawCenteredTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height) {
        drawTexture(pose, graphics, texture, centerX - width / 2.0F, centerY - height / 2.0F, width, height, 0.0F, 1.0F, WHITE);
    }

    public static void drawCenteredTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha) {
        drawTexture(pose, graphics, texture, centerX - width / 2.0F, centerY - height / 2.0F, width, height, rotation, alpha, WHITE);
    }

    public static void drawCenteredTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float rotation, float alpha, int color) {
        drawTexture(pose, graphics, texture, centerX - width / 2.0F, centerY - height / 2.0F, width, height, rotation, alpha, color);
    }

    public static void drawCenteredScaledTexture(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float centerX, float centerY, float width, float height, float scale, float alpha) {
        drawCenteredTexture(pose, graphics, texture, centerX, centerY, width * scale, height * scale, 0.0F, alpha, WHITE);
    }

    /** An icon that breathes between {@code scale} and {@code hoverScale} over time. */
    public static void renderIcon(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, float x, float y, float alpha, float scale, float hoverScale, float time) {
        final float size = 16.0F * Mth.lerp((Mth.sin(time / 10.0F) + 1.0F) / 2.0F, scale, hoverScale);
        drawCenteredTexture(pose, graphics, texture, x, y, size, size, 0.0F, alpha, WHITE);
    }

    public static void drawFullscreenTexture(GuiGraphics graphics, ResourceLocation texture, float alpha) {
        drawTexture(graphics.pose(), graphics, texture, 0.0F, 0.0F, graphics.guiWidth(), graphics.guiHeight(), 0.0F, alpha, WHITE);
    }

    /** A menu background that drifts slowly sideways, drawn a little larger than the screen. */
    public static void drawBackground(Minecraft minecraft, PoseStack pose, GuiGraphics graphics, ResourceLocation texture, int width, int height, float partialTick) {
        final float drift = Mth.sin((ticker.ticks + partialTick) / 200.0F) * width * 0.02F;
        drawCenteredTexture(pose, graphics, texture, width / 2.0F + drift, height / 2.0F, width * 1.05F, height * 1.05F);
    }

    public static void renderItem(PoseStack pose, GuiGraphics graphics, ItemStack stack, float x, float y, float scale) {
        pose.pushPose();
        pose.translate(x, y, 150.0F);
        pose.scale(16.0F * scale, -16.0F * scale, 16.0F * scale);
        final Minecraft minecraft = Minecraft.getInstance();
        minecraft.getItemRenderer().render(stack, ItemDisplayContext.GUI, false, pose, graphics.bufferSource(), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                minecraft.getItemRenderer().getModel(stack, minecraft.level, null, 0));
        pose.popPose();
    }

    /** The face (8x8 of the 64x64 skin) of the player, with the hat layer over it. */
    public static void renderPlayerHead(Minecraft minecraft, ClientModManager manager, PoseStack pose, GuiGraphics graphics, GameProfile profile, int x, int y, int size) {
        final MultiBufferSource.BufferSource buffers = graphics.bufferSource();
        final float s = size;
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        texturedQuad(pose, buffers, DEFAULT_SKIN, 0.0F, 0.0F, s, s, 8.0F / 64.0F, 8.0F / 64.0F, 16.0F / 64.0F, 16.0F / 64.0F, WHITE);
        texturedQuad(pose, buffers, DEFAULT_SKIN, 0.0F, 0.0F, s, s, 40.0F / 64.0F, 8.0F / 64.0F, 48.0F / 64.0F, 16.0F / 64.0F, WHITE);
        pose.popPose();
    }

    // ---------- text ----------

    public static void drawText(Font font, GuiGraphics graphics, Component text, int x, int y) {
        graphics.drawString(font, text, x, y, WHITE);
    }

    public static void drawText(Font font, GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.drawString(font, text, x, y, color);
    }

    public static void drawText(Font font, GuiGraphics graphics, FormattedCharSequence text, int x, int y) {
        graphics.drawString(font, text, x, y, WHITE);
    }

    public static void drawText(Font font, GuiGraphics graphics, FormattedCharSequence text, int x, int y, int color) {
        graphics.drawString(font, text, x, y, color);
    }

    public static void drawText(Font font, GuiGraphics graphics, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        graphics.drawString(font, text, x, y, color, shadow);
    }

    public static void drawText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, WHITE, 1.0F, false);
    }

    public static void drawText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, WHITE, scale, false);
    }

    public static void drawText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y, int color, float scale) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, color, scale, false);
    }

    public static void drawCenteredText(Font font, GuiGraphics graphics, Component text, int x, int y) {
        graphics.drawCenteredString(font, text, x, y, WHITE);
    }

    public static void drawCenteredText(Font font, GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.drawCenteredString(font, text, x, y, color);
    }

    public static void drawCenteredText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, WHITE, 1.0F, true);
    }

    public static void drawCenteredText(PoseStack pose, Font font, GuiGraphics graphics, FormattedCharSequence text, float x, float y) {
        drawText(pose, font, graphics, text, x, y, WHITE, 1.0F, true);
    }

    public static void drawCenteredText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, WHITE, scale, true);
    }

    public static void drawCenteredText(PoseStack pose, Font font, GuiGraphics graphics, Component text, float x, float y, int color, float scale) {
        drawText(pose, font, graphics, text.getVisualOrderText(), x, y, color, scale, true);
    }

    // The older callers pass the client and draw with its font at float positions.
    public static void drawCenteredText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y);
    }

    public static void drawCenteredText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y, color, 1.0F);
    }

    public static void drawCenteredString(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y) {
        drawCenteredText(minecraft, graphics, text, x, y);
    }

    public static void drawCenteredScaledString(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y, scale);
    }

    public static void drawCenteredText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color, float scale) {
        drawCenteredText(graphics.pose(), minecraft.font, graphics, text, x, y, color, scale);
    }

    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, int color, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, color, scale);
    }

    public static void drawText(Minecraft minecraft, GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawText(graphics.pose(), minecraft.font, graphics, text, x, y, WHITE, scale);
    }

    /** Text scaled about (x, y); centred horizontally on x when asked. */
    private static void drawText(PoseStack pose, Font font, GuiGraphics graphics, FormattedCharSequence text, float x, float y, int color, float scale, boolean centered) {
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(scale, scale, 1.0F);
        final int offset = centered ? -font.width(text) / 2 : 0;
        font.drawInBatch(text, offset, 0.0F, color, true, pose.last().pose(), graphics.bufferSource(), Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    public static void drawLines(PoseStack pose, Font font, MultiBufferSource.BufferSource buffers, List<FormattedCharSequence> lines, float x, float y, int spacing) {
        drawLines(pose, font, buffers, lines, x, y, spacing, 1.0F, false);
    }

    public static void drawLines(PoseStack pose, Font font, MultiBufferSource.BufferSource buffers, List<FormattedCharSequence> lines, float x, float y, int spacing, boolean centered) {
        drawLines(pose, font, buffers, lines, x, y, spacing, 1.0F, centered);
    }

    public static void drawLines(PoseStack pose, Font font, MultiBufferSource.BufferSource buffers, List<FormattedCharSequence> lines, float x, float y, int spacing, float scale) {
        drawLines(pose, font, buffers, lines, x, y, spacing, scale, false);
    }

    private static void drawLines(PoseStack pose, Font font, MultiBufferSource.BufferSource buffers, List<FormattedCharSequence> lines, float x, float y, int spacing, float scale, boolean centered) {
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(scale, scale, 1.0F);
        int lineY = 0;
        for (FormattedCharSequence line : lines) {
            final int lineX = centered ? -font.width(line) / 2 : 0;
            font.drawInBatch(line, lineX, lineY, WHITE, true, pose.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
            lineY += spacing;
        }
        pose.popPose();
        buffers.endBatch();
    }

    // ---------- world ----------

    /** Moves the pose from world space into camera-relative space. */
    public static void applyCameraTransform(Camera camera, PoseStack pose) {
        final Vec3 cam = camera.getPosition();
        pose.translate(-cam.x, -cam.y, -cam.z);
    }

    public static void drawLine(Camera camera, PoseStack pose, Vec3 from, Vec3 to, float width, int color) {
        drawLine(camera, pose, from, to, width, color, color, 1.0F);
    }

    public static void drawLine(Camera camera, PoseStack pose, Vec3 from, Vec3 to, float width, int color, float alpha) {
        drawLine(camera, pose, from, to, width, color, color, alpha);
    }

    public static void drawLine(Camera camera, PoseStack pose, double x1, double y1, double z1, double x2, double y2, double z2, float width, int color, float alpha) {
        drawLine(camera, pose, new Vec3(x1, y1, z1), new Vec3(x2, y2, z2), width, color, color, alpha);
    }

    /** A line in world space from {@code from} (in colorFrom) to {@code to} (in colorTo). */
    public static void drawLine(Camera camera, PoseStack pose, Vec3 from, Vec3 to, float width, int colorFrom, int colorTo, float alpha) {
        final Vec3 cam = camera.getPosition();
        final Vec3 a = from.subtract(cam);
        final Vec3 b = to.subtract(cam);
        final Vec3 normal = b.subtract(a).normalize();
        final VertexConsumer lines = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines());
        final PoseStack.Pose last = pose.last();
        lines.addVertex(last, (float) a.x, (float) a.y, (float) a.z).setColor(argb(colorFrom, alpha)).setNormal(last, (float) normal.x, (float) normal.y, (float) normal.z);
        lines.addVertex(last, (float) b.x, (float) b.y, (float) b.z).setColor(argb(colorTo, alpha)).setNormal(last, (float) normal.x, (float) normal.y, (float) normal.z);
    }

    /** A filled quad through four world-space corners (already relative to the pose). */
    public static void drawQuad(PoseStack pose, double x1, double y1, double z1, double x2, double y2, double z2,
                                double x3, double y3, double z3, double x4, double y4, double z4, int color, float alpha) {
        final VertexConsumer fill = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.debugQuads());
        final Matrix4f matrix = pose.last().pose();
        final int c = argb(color, alpha);
        fill.addVertex(matrix, (float) x1, (float) y1, (float) z1).setColor(c);
        fill.addVertex(matrix, (float) x2, (float) y2, (float) z2).setColor(c);
        fill.addVertex(matrix, (float) x3, (float) y3, (float) z3).setColor(c);
        fill.addVertex(matrix, (float) x4, (float) y4, (float) z4).setColor(c);
    }

    /** A world box: its faces filled and its twelve edges outlined as the style says. */
    public static void drawBox(Camera camera, PoseStack pose, AABB box, RenderStyle style) {
        final float alpha = style.visibility(camera, box.getCenter());
        if (alpha <= 0.0F) {
            return;
        }
        final Vec3 cam = camera.getPosition();
        final AABB b = box.move(-cam.x, -cam.y, -cam.z);
        if (style.fillAlpha() > 0.0F) {
            final float a = style.fillAlpha() * alpha;
            drawQuad(pose, b.minX, b.minY, b.minZ, b.maxX, b.minY, b.minZ, b.maxX, b.maxY, b.minZ, b.minX, b.maxY, b.minZ, style.fillColor(), a);
            drawQuad(pose, b.minX, b.minY, b.maxZ, b.maxX, b.minY, b.maxZ, b.maxX, b.maxY, b.maxZ, b.minX, b.maxY, b.maxZ, style.fillColor(), a);
            drawQuad(pose, b.minX, b.minY, b.minZ, b.minX, b.minY, b.maxZ, b.minX, b.maxY, b.maxZ, b.minX, b.maxY, b.minZ, style.fillColor(), a);
            drawQuad(pose, b.maxX, b.minY, b.minZ, b.maxX, b.minY, b.maxZ, b.maxX, b.maxY, b.maxZ, b.maxX, b.maxY, b.minZ, style.fillColor(), a);
            drawQuad(pose, b.minX, b.maxY, b.minZ, b.maxX, b.maxY, b.minZ, b.maxX, b.maxY, b.maxZ, b.minX, b.maxY, b.maxZ, style.fillColor(), a);
            drawQuad(pose, b.minX, b.minY, b.minZ, b.maxX, b.minY, b.minZ, b.maxX, b.minY, b.maxZ, b.minX, b.minY, b.maxZ, style.fillColor(), a);
        }
        if (style.outlineAlpha() > 0.0F) {
            final double[] xs = {box.minX, box.maxX};
            final double[] zs = {box.minZ, box.maxZ};
            for (double x : xs) {
                for (double z : zs) {
                    outline(camera, pose, style, alpha, new Vec3(x, box.minY, z), new Vec3(x, box.maxY, z));
                }
                outline(camera, pose, style, alpha, new Vec3(x, box.minY, box.minZ), new Vec3(x, box.minY, box.maxZ));
                outline(camera, pose, style, alpha, new Vec3(x, box.maxY, box.minZ), new Vec3(x, box.maxY, box.maxZ));
            }
            for (double z : zs) {
                outline(camera, pose, style, alpha, new Vec3(box.minX, box.minY, z), new Vec3(box.maxX, box.minY, z));
                outline(camera, pose, style, alpha, new Vec3(box.minX, box.maxY, z), new Vec3(box.maxX, box.maxY, z));
            }
        }
    }

    /** A polygon raised from minY to maxY: walls filled, floor, roof and posts outlined. */
    public static void drawPrism(Camera camera, PoseStack pose, Polygon2D polygon, double minY, double maxY, RenderStyle style) {
        final Vec2 centroid = polygon.getCentroid();
        final float alpha = style.visibility(camera, new Vec3(centroid.x, (minY + maxY) / 2.0, centroid.y));
        if (alpha <= 0.0F) {
            return;
        }
        final Vec3 cam = camera.getPosition();
        for (Polygon2D.Edge edge : polygon.getEdges()) {
            final Vec2 s = edge.getStart();
            final Vec2 e = edge.getEnd();
            if (style.fillAlpha() > 0.0F) {
                drawQuad(pose, s.x - cam.x, minY - cam.y, s.y - cam.z, e.x - cam.x, minY - cam.y, e.y - cam.z,
                        e.x - cam.x, maxY - cam.y, e.y - cam.z, s.x - cam.x, maxY - cam.y, s.y - cam.z, style.fillColor(), style.fillAlpha() * alpha);
            }
            if (style.outlineAlpha() > 0.0F) {
                outline(camera, pose, style, alpha, new Vec3(s.x, minY, s.y), new Vec3(e.x, minY, e.y));
                outline(camera, pose, style, alpha, new Vec3(s.x, maxY, s.y), new Vec3(e.x, maxY, e.y));
                outline(camera, pose, style, alpha, new Vec3(s.x, minY, s.y), new Vec3(s.x, maxY, s.y));
            }
        }
    }

    private static void outline(Camera camera, PoseStack pose, RenderStyle style, float alpha, Vec3 from, Vec3 to) {
        drawLine(camera, pose, from, to, style.outlineWidth, style.outlineColor(), style.outlineColor(), style.outlineAlpha() * alpha);
    }

    public static void drawBillboard(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                     double x, double y, double z, float width, float height, float alpha, boolean seeThrough) {
        drawBillboard(pose, camera, graphics, texture, x, y, z, width, height, alpha, WHITE, seeThrough);
    }

    /** A camera-facing textured quad of the given world size, centred on (x, y, z). */
    public static void drawBillboard(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                     double x, double y, double z, float width, float height, float alpha, int color, boolean seeThrough) {
        final Vec3 cam = camera.getPosition();
        pose.pushPose();
        pose.translate(x - cam.x, y - cam.y, z - cam.z);
        pose.mulPose(camera.rotation());
        texturedQuad(pose, graphics.bufferSource(), texture, -width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F, 0.0F, 1.0F, 1.0F, 0.0F, argb(color, alpha));
        pose.popPose();
    }

    public static void renderWorldIcon(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                       double x, double y, double z, int width, int height, float scale, boolean seeThrough) {
        renderWorldIcon(pose, camera, graphics, texture, x, y, z, width, height, scale, WHITE, seeThrough, 1.0F, true);
    }

    public static void renderWorldIcon(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                       double x, double y, double z, int width, int height, float scale, int color, boolean seeThrough) {
        renderWorldIcon(pose, camera, graphics, texture, x, y, z, width, height, scale, color, seeThrough, 1.0F, true);
    }

    public static void renderWorldIcon(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                       Vec3 position, int width, int height, float scale, int color, boolean seeThrough) {
        renderWorldIcon(pose, camera, graphics, texture, position.x, position.y, position.z, width, height, scale, color, seeThrough, 1.0F, true);
    }

    /**
     * An icon of width x height GUI pixels facing the camera at (x, y, z). Only {@code fraction}
     * of it is drawn: its lower part when {@code fromBottom}, else its upper part.
     */
    public static void renderWorldIcon(PoseStack pose, Camera camera, GuiGraphics graphics, ResourceLocation texture,
                                       double x, double y, double z, int width, int height, float scale, int color,
                                       boolean seeThrough, float fraction, boolean fromBottom) {
        final float f = Mth.clamp(fraction, 0.0F, 1.0F);
        if (f <= 0.0F) {
            return;
        }
        final Vec3 cam = camera.getPosition();
        final float unit = WORLD_PIXEL * scale;
        pose.pushPose();
        pose.translate(x - cam.x, y - cam.y, z - cam.z);
        pose.mulPose(camera.rotation());
        pose.scale(-unit, -unit, unit);
        final float halfW = width / 2.0F;
        final float top = -height / 2.0F;
        final float y0 = fromBottom ? top + height * (1.0F - f) : top;
        final float y1 = fromBottom ? -top : top + height * f;
        final float v0 = fromBottom ? 1.0F - f : 0.0F;
        final float v1 = fromBottom ? 1.0F : f;
        texturedQuad(pose, graphics.bufferSource(), texture, -halfW, y0, halfW, y1, 0.0F, v0, 1.0F, v1, argb(color, 1.0F));
        pose.popPose();
    }

    public static void renderBillboard(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, double x, double y, double z,
                                       float width, float height, float alpha, int color, boolean flat) {
        renderBillboard(pose, graphics, texture, x, y, z, width, height, alpha, color, flat, 0.0F, 0.0F);
    }

    public static void renderBillboard(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, double x, double y, double z,
                                       float width, float height, float alpha, float pitch, float yaw) {
        renderBillboard(pose, graphics, texture, x, y, z, width, height, alpha, WHITE, false, pitch, yaw);
    }

    /**
     * A textured quad centred at (x, y, z) in the pose's space, turned by yaw then pitch; a flat
     * one lies in the horizontal plane.
     */
    public static void renderBillboard(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, double x, double y, double z,
                                       float width, float height, float alpha, int color, boolean flat, float pitch, float yaw) {
        pose.pushPose();
        pose.translate(x, y, z);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(flat ? pitch + 90.0F : pitch));
        texturedQuad(pose, graphics.bufferSource(), texture, -width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F, 0.0F, 1.0F, 1.0F, 0.0F, argb(color, alpha));
        pose.popPose();
    }

    public static void renderWorldText(PoseStack pose, Font font, Camera camera, GuiGraphics graphics, Component text,
                                       double x, double y, double z, float scale) {
        renderWorldText(pose, font, camera, graphics.bufferSource(), text.getVisualOrderText(), font.width(text), x, y, z, scale, WHITE, false);
    }

    public static void renderWorldText(PoseStack pose, Font font, Camera camera, GuiGraphics graphics, Component text,
                                       double x, double y, double z, float scale, int color, boolean seeThrough) {
        renderWorldText(pose, font, camera, graphics.bufferSource(), text.getVisualOrderText(), font.width(text), x, y, z, scale, color, seeThrough);
    }

    /** Camera-facing text centred on (x, y, z); {@code width} is the text's width in pixels. */
    public static void renderWorldText(PoseStack pose, Font font, Camera camera, MultiBufferSource.BufferSource buffers, FormattedCharSequence text,
                                       float width, double x, double y, double z, float scale, int color, boolean seeThrough) {
        final Vec3 cam = camera.getPosition();
        final float unit = WORLD_PIXEL * scale;
        pose.pushPose();
        pose.translate(x - cam.x, y - cam.y, z - cam.z);
        pose.mulPose(camera.rotation());
        pose.scale(-unit, -unit, unit);
        font.drawInBatch(text, -width / 2.0F, 0.0F, color, false, pose.last().pose(), buffers,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    /**
     * Projects a world point onto the screen (GUI pixels), keeping it {@code margin} pixels inside
     * the edges; points behind the camera are pushed to the nearest edge.
     */
    public static ScreenPosition worldToScreen(Vec3 position, Camera camera, int screenWidth, int screenHeight, int margin, float partialTick) {
        final Vec3 rel = position.subtract(camera.getPosition());
        final Vector3f view = new Quaternionf(camera.rotation()).conjugate().transform(new Vector3f((float) rel.x, (float) rel.y, (float) rel.z));
        final double fov = Math.toRadians(Minecraft.getInstance().options.fov().get());
        final float focal = (float) (screenHeight / 2.0 / Math.tan(fov / 2.0));
        final boolean behind = view.z() >= 0.0F;
        final float depth = Math.max(Math.abs(view.z()), 0.01F);
        float sx = screenWidth / 2.0F - view.x() / depth * focal;
        float sy = screenHeight / 2.0F - view.y() / depth * focal;
        if (behind) {
            sx = screenWidth - sx;
            sy = screenHeight - margin;
        }
        return new ScreenPosition(Mth.clamp(sx, margin, screenWidth - margin), Mth.clamp(sy, margin, screenHeight - margin), !behind);
    }

    /** An icon pinned to the screen at the projection of a world point, fading in by {@code t}. */
    public static void renderScreenWaypoint(PoseStack pose, GuiGraphics graphics, ResourceLocation texture, Vec3 position, Camera camera,
                                            int screenWidth, int screenHeight, int width, int height, float t, int color, float partialTick) {
        final ScreenPosition at = worldToScreen(position, camera, screenWidth, screenHeight, Math.max(width, height), partialTick);
        drawCenteredTexture(pose, graphics, texture, at.x(), at.y(), width, height, 0.0F, t, color);
    }

    /** An entity drawn into the GUI standing at (x, y), {@code scale} pixels a block, turned by pitch, yaw and roll (degrees). */
    public static void renderEntity(GuiGraphics graphics, Minecraft minecraft, Entity entity, float x, float y, int scale,
                                    float pitch, float yaw, float roll, float partialTick) {
        final EntityRenderer<? super Entity> renderer = minecraft.getEntityRenderDispatcher().getRenderer(entity);
        if (renderer == null) {
            return;
        }
        final PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 50.0F);
        pose.scale(scale, scale, -scale);
        pose.mulPose(Axis.ZP.rotationDegrees(180.0F + roll));
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        renderer.render(entity, 0.0F, partialTick, pose, graphics.bufferSource(), LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    public static void renderBlockEntity(Minecraft minecraft, ClientLevel level, PoseStack pose, BlockEntity blockEntity,
                                         double x, double y, double z, float pitch, float yaw, float partialTick) {
        final BlockEntityRenderer<BlockEntity> renderer = minecraft.getBlockEntityRenderDispatcher().getRenderer(blockEntity);
        if (renderer == null) {
            return;
        }
        final Vec3 cam = minecraft.gameRenderer.getMainCamera().getPosition();
        pose.pushPose();
        pose.translate(x - cam.x, y - cam.y, z - cam.z);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        renderer.render(blockEntity, partialTick, pose, minecraft.renderBuffers().bufferSource(), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    public static void renderBlock(ClientLevel level, BlockRenderDispatcher dispatcher, MultiBufferSource.BufferSource buffers, BlockState state,
                                   PoseStack pose, double x, double y, double z) {
        renderBlock(level, dispatcher, buffers, state, pose, x, y, z, 0.0F, 0.0F, 0.0F);
    }

    /** A single block at (x, y, z) of the pose, turned by yaw, pitch and roll about its centre. */
    public static void renderBlock(ClientLevel level, BlockRenderDispatcher dispatcher, MultiBufferSource.BufferSource buffers, BlockState state,
                                   PoseStack pose, double x, double y, double z, float pitch, float yaw, float roll) {
        pose.pushPose();
        pose.translate(x + 0.5, y + 0.5, z + 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        pose.mulPose(Axis.ZP.rotationDegrees(roll));
        pose.translate(-0.5F, -0.5F, -0.5F);
        dispatcher.renderSingleBlock(state, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    private static void texturedQuad(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float x0, float y0, float x1, float y1,
                                     float u0, float v0, float u1, float v1, int color) {
        final VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(texture));
        final Matrix4f m = pose.last().pose();
        consumer.addVertex(m, x0, y1, 0.0F).setColor(color).setUv(u0, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 0.0F, 1.0F);
        consumer.addVertex(m, x1, y1, 0.0F).setColor(color).setUv(u1, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 0.0F, 1.0F);
        consumer.addVertex(m, x1, y0, 0.0F).setColor(color).setUv(u1, v0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 0.0F, 1.0F);
        consumer.addVertex(m, x0, y0, 0.0F).setColor(color).setUv(u0, v0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 0.0F, 1.0F);
    }

    /** A screen point from {@link #worldToScreen}; {@code inFront} is false for points behind the camera. */
    public record ScreenPosition(float x, float y, boolean inFront) {
    }

    public enum Anchor {
        TOP, CENTER, BOTTOM
    }

    /** Counts client ticks for animations that run on screens as well as in game. */
    public static final class Ticker {
        private int ticks;

        public void tick(Minecraft minecraft) {
            this.ticks++;
        }
    }

    /**
     * How a world box or area is drawn: fill and outline colours, alphas and widths, and an
     * overall opacity that can fade with the camera's distance. Each setter answers a changed copy,
     * so shared styles stay as they are.
     */
    public static final class RenderStyle {
        private int fillColor = WHITE;
        private float fillAlpha;
        private int outlineColor = WHITE;
        private float outlineAlpha = 1.0F;
        private float outlineWidth = 1.0F;
        private float opacity = 1.0F;
        private float tint;
        private boolean drawFill = true;
        private boolean drawOutline = true;
        @Nullable private Vec3 fadeCenter;
        private float fadeRange;

        private RenderStyle() {
        }

        public static RenderStyle create() {
            return new RenderStyle();
        }

        public static RenderStyle builder() {
            return new RenderStyle();
        }

        private RenderStyle copy() {
            final RenderStyle s = new RenderStyle();
            s.fillColor = this.fillColor;
            s.fillAlpha = this.fillAlpha;
            s.outlineColor = this.outlineColor;
            s.outlineAlpha = this.outlineAlpha;
            s.outlineWidth = this.outlineWidth;
            s.opacity = this.opacity;
            s.tint = this.tint;
            s.drawFill = this.drawFill;
            s.drawOutline = this.drawOutline;
            s.fadeCenter = this.fadeCenter;
            s.fadeRange = this.fadeRange;
            return s;
        }

        public RenderStyle width(float width) {
            final RenderStyle s = copy();
            s.outlineWidth = width;
            return s;
        }

        public RenderStyle lineWidth(float width) {
            return width(width);
        }

        /** Which parts are drawn: fill and outline (the third flag, through walls, is not drawn differently). */
        public RenderStyle flags(boolean fill, boolean outline, boolean seeThrough) {
            final RenderStyle s = copy();
            s.drawFill = fill;
            s.drawOutline = outline;
            return s;
        }

        /** Boxes are drawn whole whatever the anchor; kept so styles read like the other markers. */
        public RenderStyle anchor(Anchor anchor) {
            return copy();
        }

        public RenderStyle fill(int color, float alpha) {
            final RenderStyle s = copy();
            s.fillColor = color;
            s.fillAlpha = alpha;
            return s;
        }

        public RenderStyle color(int color, float alpha) {
            return fill(color, alpha);
        }

        public RenderStyle outline(int color, float alpha, float width) {
            final RenderStyle s = copy();
            s.outlineColor = color;
            s.outlineAlpha = alpha;
            s.outlineWidth = width;
            return s;
        }

        public RenderStyle opacity(float opacity) {
            final RenderStyle s = copy();
            s.opacity = opacity;
            return s;
        }

        public RenderStyle alpha(float alpha) {
            return opacity(alpha);
        }

        public RenderStyle fade(float alpha) {
            return opacity(alpha);
        }

        /** Mixes the colours towards white by {@code amount} (0 keeps them). */
        public RenderStyle tint(float amount) {
            final RenderStyle s = copy();
            s.tint = amount;
            return s;
        }

        /** Fades the style out as the camera moves {@code range} blocks away from {@code center}. */
        public RenderStyle fadeAround(Vec3 center, float range) {
            final RenderStyle s = copy();
            s.fadeCenter = center;
            s.fadeRange = range;
            return s;
        }

        /** The overall alpha for a shape at {@code at}, seen from the camera. */
        private float visibility(Camera camera, Vec3 at) {
            float alpha = this.opacity;
            if (this.fadeCenter != null && this.fadeRange > 0.0F) {
                alpha *= 1.0F - Mth.clamp((float) camera.getPosition().distanceTo(this.fadeCenter) / this.fadeRange, 0.0F, 1.0F);
            }
            return alpha;
        }

        private int fillColor() {
            return PositionHelper.lerpArgb(this.fillColor, WHITE, this.tint);
        }

        private int outlineColor() {
            return PositionHelper.lerpArgb(this.outlineColor, WHITE, this.tint);
        }

        private float fillAlpha() {
            return this.drawFill ? this.fillAlpha : 0.0F;
        }

        private float outlineAlpha() {
            return this.drawOutline ? this.outlineAlpha : 0.0F;
        }
    }
}
