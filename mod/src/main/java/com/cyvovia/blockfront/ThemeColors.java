package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

/**
 * Shared UI colors read from the current {@link Theme}, the UI clock and GUI scale helpers.
 */
public final class ThemeColors {

    public static final int ACCENT = ColorReferences.COLOR_THEME_YELLOW_SOLID;

    /**
     * Added to a solid color's RGB to lift it to the theme surface: COLOR_BLACK_SOLID + colorSuffix
     * is 0xFF212121.
     */
    public static final int colorSuffix = 0x212121;

    public static final int LOW_FOOD_COLOR = Theme.DARK.getColor(ThemeColor.WARNING);

    /**
     * A white texture; a tinted TextureWidget over it draws its plain color.
     */
    public static final ResourceLocation PLAIN_TEXTURE = ResourceLocations.bfLocation("textures/gui/white.png");

    public static final ResourceLocation STAR = ResourceLocations.bfLocation("textures/gui/star.png");

    private static final long START_NANOS = System.nanoTime();

    private ThemeColors() {
    }

    public static int getBackgroundColor() {
        return Theme.getCurrent().getColor(ThemeColor.BACKGROUND);
    }

    public static int getPanelColor() {
        return Theme.getCurrent().getColor(ThemeColor.SURFACE);
    }

    public static int getPrimaryColor() {
        return Theme.getCurrent().getColor(ThemeColor.SURFACE_ACTIVE);
    }

    public static int getBaseColor() {
        return Theme.getCurrent().getColor(ThemeColor.INSET);
    }

    public static int getOverlayColor() {
        return Theme.getCurrent().getColor(ThemeColor.SCRIM);
    }

    public static int getThemeColor() {
        return Theme.getCurrent().getColor(ThemeColor.ACCENT);
    }

    /**
     * Time since start in ticks (20 per second), with the fraction of the current tick.
     */
    public static float getAnimationTime() {
        return (System.nanoTime() - START_NANOS) / 5.0E7F;
    }

    public static float getPartialTick() {
        return Minecraft.getInstance().getFrameTime();
    }

    public static float getGuiScaleFactor() {
        return (float) Minecraft.getInstance().getWindow().getGuiScale();
    }

    public static void drawBlur(Minecraft minecraft, float guiScale) {
        drawBlur(minecraft, guiScale, minecraft.options.getMenuBackgroundBlurriness());
    }

    /**
     * Blurs what is already drawn; a radius of 0 or less leaves it sharp.
     */
    public static void drawBlur(Minecraft minecraft, float guiScale, int radius) {
        if (radius > 0) {
            minecraft.gameRenderer.processBlurEffect(getPartialTick());
        }
    }

    /**
     * Clips to the rect as the pose has moved it: the scissor takes the bounds of its transformed
     * corners. Pair with popStencil.
     */
    public static void pushStencil(GuiGraphics graphics, float x, float y, float width, float height) {
        Vector4f a = graphics.pose().last().pose().transform(new Vector4f(x, y, 0F, 1F));
        Vector4f b = graphics.pose().last().pose().transform(new Vector4f(x + width, y + height, 0F, 1F));
        graphics.enableScissor((int) Math.floor(Math.min(a.x, b.x)), (int) Math.floor(Math.min(a.y, b.y)),
                (int) Math.ceil(Math.max(a.x, b.x)), (int) Math.ceil(Math.max(a.y, b.y)));
    }

    public static void popStencil(GuiGraphics graphics) {
        graphics.disableScissor();
    }

    /**
     * Where a world point shows on the screen, kept range pixels inside the edges; the scale is the
     * fade passed in.
     */
    public static PreviewPose computePose(Vec3 position, Camera camera, int width, int height, int range, float alpha) {
        GuiRenderUtil.ScreenPosition at = GuiRenderUtil.worldToScreen(position, camera, width, height, range, getPartialTick());
        double distance = camera.getPosition().distanceTo(position);
        boolean inside = at.x() > range && at.x() < width - range && at.y() > range && at.y() < height - range;
        return new PreviewPose(at.x(), at.y(), at.inFront() && inside, !at.inFront(), alpha, distance);
    }

    /**
     * Draws a 16px icon centred on (x, y), scaled, turned by rotation degrees; an axis whose flag is
     * true is mirrored.
     */
    public static void renderIcon(PoseStack pose, GuiGraphics graphics, Icon icon, float x, float y, float scale,
                                  boolean flipX, boolean flipY, float rotation) {
        pose.pushPose();
        pose.translate(x, y, 0F);
        pose.mulPose(Axis.ZP.rotationDegrees(rotation));
        pose.scale(flipX ? -scale : scale, flipY ? -scale : scale, 1F);
        GuiRenderUtil.drawCenteredTexture(pose, graphics, icon.getTexture(), 0F, 0F, 16F, 16F);
        pose.popPose();
    }

    /** Asks the cloud for a player's profile now, so it is cached when a screen shows it. */
    public static void loadProfile(Minecraft minecraft, ClientModManager manager, UUID uuid) {
        manager.getProvider().getStats(uuid);
    }

    /** Seconds as m:ss; negative values show as 0:00. */
    public static String formatTime(int seconds) {
        final int s = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60);
    }

    public record PreviewPose(float getScreenX, float getScreenY, boolean isOnScreen, boolean isBehind, float getScale, double getDistance) {
    }

    /** A preview player standing at (x, y), size pixels a block: body turned by bodyYaw, head bodyYaw + headYaw, pitched by pitch. */
    public static void renderPreview(PoseStack pose, GuiGraphics graphics, Minecraft minecraft, BotPlayer player, float x, float y, float size,
                                     float pitch, float bodyYaw, float headYaw, float partialTick) {
        player.yBodyRot = player.yBodyRotO = bodyYaw;
        player.yHeadRot = player.yHeadRotO = bodyYaw + headYaw;
        player.setXRot(pitch);
        player.xRotO = pitch;
        pose.pushPose();
        GuiRenderUtil.renderEntity(graphics, minecraft, player, x, y, Math.round(size), 0.0F, 0.0F, 0.0F, partialTick);
        pose.popPose();
    }
}
