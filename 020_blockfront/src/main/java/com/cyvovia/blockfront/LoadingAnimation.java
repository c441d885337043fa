/*
 * Replaces one entry of the early loading overlay with a frame-strip animation drawn straight
 * through the render system. install reaches into the overlay's elements list by reflection and
 * removes one entry. It then registers a texture whose loader reads the image from the classpath
 * and stores its width and height in static fields. render is called per frame and reads those
 * fields and animationReady, picks a frame from the wall clock and draws one textured quad in
 * screen-pixel coordinates. install must run first, since render draws nothing until
 * animationReady is set.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.resources.metadata.texture.TextureMetadataSection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Draws a custom frame-strip animation over the early loading screen in place of one of its
 * built-in elements.
 */
public final class LoadingAnimation {

    /**
     * Used both as the registered texture id and, through its namespace and path, to build the
     * classpath location the image is read from.
     */
    private static final @NotNull ResourceLocation loadingTexture = ModResources.location("textures/gui/loading/loading_animation.png");

    private static final int frameCount = 24;

    /**
     * With 24 frames of 50 ms each, one loop of the animation takes 1.2 seconds.
     */
    private static final int frameMillis = 50;
    /**
     * Amount, in base units before scaleXDown, taken off the strip's drawn width at its right end;
     * render narrows u1 to match.
     */
    private static final int sliceOffset = 42;
    private static final int frameTotal = 24;
    /**
     * The list must hold more than this many entries before anything is removed.
     */
    private static final int trailingElementCount = 4;
    /**
     * Stays false when removal fails or no positive width was recorded, and that keeps render from
     * drawing.
     */
    private static boolean animationReady;
    /**
     * Written by the texture loader and read by render to size the strip; zero until an image has
     * been read.
     */
    private static int textureWidth;
    private static int textureHeight;

    private LoadingAnimation() {
    }

    /**
     * Removes the replaced element from the supplied early loading overlay and registers the
     * animation texture.
     */
    public static void install(final @NotNull Minecraft minecraft, final @NotNull Object loadingOverlay) {
        // If removal fails, the texture is never registered and the original element stays as it
        // is.
        if (!removeLoadingElement(loadingOverlay)) {
            return;
        }
        minecraft.getTextureManager().register(loadingTexture, new LoadingAnimationTexture());
        // Only an image read completed during register leaves a positive width here.
        animationReady = textureWidth > 0;
    }

    private static boolean removeLoadingElement(final @NotNull Object loadingOverlay) {
        try {
            final Field elements = findField(loadingOverlay.getClass(), "elements");
            elements.setAccessible(true);
            // Example: a list of 7 entries passes and index 7 - 1 - 4 = 2 is removed; a non-list
            // value or 4 or fewer entries leaves the overlay untouched.
            if (!(elements.get(loadingOverlay) instanceof List<?> element) || element.size() <= trailingElementCount) {
                return false;
            }
            // The element sits just before the last trailingElementCount entries.
            element.remove(element.size() - 1 - trailingElementCount);
            return true;
        } catch (final ReflectiveOperationException | RuntimeException exception) {
            // Catching RuntimeException also covers an unmodifiable list rejecting remove and
            // setAccessible being refused.
            BfLogger.warn("Could not replace the early loading animation, leaving it as it is", exception);
            return false;
        }
    }

    private static @NotNull Field findField(Class<?> type, final @NotNull String name) throws NoSuchFieldException {
        // getDeclaredField sees only a class's own fields, so each superclass is tried in turn
        // until the walk runs past Object.
        while (type != null) {
            try {
                return type.getDeclaredField(name);
            } catch (final NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Renders the current animation frame, scaled to fit the base size within the screen.
     */
    public static void render(final int screenWidth, final int screenHeight, final int baseWidth, final int baseHeight, final int sourceScale, final float alpha) {
        if (!animationReady || alpha <= 0.0f || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        // Example: an 800x600 screen, base 200x100 and sourceScale 1 give min(4, 6) * 0.5 = 2, so
        // baseWidth*scale is half the box width.
        final float scale = sourceScale * Math.min((float) screenWidth / (float) baseWidth, (float) screenHeight / (float) baseHeight) * 0.5f;
        // The box is centred and clipped to the screen; the example spans x 0..800 and y 100..500.
        final float startX = Mth.clamp(screenWidth * 0.5f - baseWidth * scale, 0.0f, screenWidth);
        final float endX = Mth.clamp(screenWidth * 0.5f + baseWidth * scale, 0.0f, screenWidth);
        final float startY = Mth.clamp(screenHeight * 0.5f - baseHeight * scale, 0.0f, screenHeight);
        final float endY = Mth.clamp(screenHeight * 0.5f + baseHeight * scale, 0.0f, screenHeight);
        // Screen units per scaled base unit; in the example 800 / 200 = 4 and 400 / 100 = 4.
        final float scaleXDown = (endX - startX) / (baseWidth * sourceScale);
        final float scaleYDown = (endY - startY) / (baseHeight * sourceScale);
        final float textureHeightPerFrame = textureHeight / (float) frameTotal;

        // The strip is anchored at the box's right edge, and animationEndX resolves to endX
        // whenever scaleXDown is not negative.
        final float animationStartX = endX + (sliceOffset - textureWidth * sourceScale) * scaleXDown;
        final float animationEndX = Math.min(endX + sliceOffset * scaleXDown, endX);
        // The strip's lower edge sits frameTotal*sourceScale scaled units above the box bottom,
        // and it rises one frame's share of the texture height.
        final float animationStartY = endY - (float) (frameTotal * sourceScale) * scaleYDown;
        final float animationEndY = animationStartY - textureHeightPerFrame * sourceScale * scaleYDown;
        // Example: at 1730 ms, 1730 / 50 = 34 and 34 % 24 = 10, so v runs from 10/24 to 11/24 of a
        // texture stacked as 24 frames.
        final int frame = (int) (Util.getMillis() / frameMillis % frameTotal);
        // With animationEndX at endX this equals 1 - sliceOffset / (textureWidth*sourceScale),
        // e.g. 1 - 42/64, about 0.34, for a 64-pixel-wide image at scale 1.
        final float u1 = (animationEndX - animationStartX) / (textureWidth * sourceScale * scaleXDown);
        final float v0 = frame / (float) frameTotal;
        final float v1 = (frame + 1) / (float) frameTotal;
        // The caller's projection is saved here and restored at the end; the orthographic one maps
        // to screen pixels with y growing downward.
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0f, screenWidth, screenHeight, 0.0f, -1.0f, 1.0f), VertexSorting.ORTHOGRAPHIC_Z);
        // With culling off, the quad is drawn whichever way its vertex winding turns.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, loadingTexture);
        final BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        buffer.addVertex(animationStartX, animationEndY, 0.0f).setUv(0.0f, v1).setColor(1.0f, 1.0f, 1.0f, alpha);
        buffer.addVertex(animationEndX, animationEndY, 0.0f).setUv(u1, v1).setColor(1.0f, 1.0f, 1.0f, alpha);
        buffer.addVertex(animationEndX, animationStartY, 0.0f).setUv(u1, v0).setColor(1.0f, 1.0f, 1.0f, alpha);
        buffer.addVertex(animationStartX, animationStartY, 0.0f).setUv(0.0f, v0).setColor(1.0f, 1.0f, 1.0f, alpha);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.disableBlend();
        RenderSystem.restoreProjectionMatrix();
    }

    /**
     * Texture that loads the animation image straight from the mod's classpath and records its size.
     */
    private static final class LoadingAnimationTexture extends SimpleTexture {

        private LoadingAnimationTexture() {
            super(LoadingAnimation.loadingTexture);
        }

        /**
         * Ignores the supplied resource manager and reads from the class's own resources, storing
         * the size before the image is handed over.
         */
        @Override
        protected @NotNull TextureImage getTextureImage(final @NotNull ResourceManager resourceManager) {
            final String resourcePath = "/assets/" + LoadingAnimation.loadingTexture.getNamespace() + "/" + LoadingAnimation.loadingTexture.getPath();
            try (final InputStream inputStream = LoadingAnimation.class.getResourceAsStream(resourcePath)) {
                if (inputStream == null) {
                    // A missing resource comes back as a failed image instead of a thrown error,
                    // and the size fields are left unchanged.
                    return new TextureImage(new FileNotFoundException(resourcePath));
                }
                final NativeImage nativeImage = NativeImage.read(inputStream);
                LoadingAnimation.textureWidth = nativeImage.getWidth();
                LoadingAnimation.textureHeight = nativeImage.getHeight();
                // The metadata turns blur off and clamping on.
                return new TextureImage(new TextureMetadataSection(false, true), nativeImage);
            } catch (final IOException exception) {
                return new TextureImage(exception);
            }
        }
    }
}
