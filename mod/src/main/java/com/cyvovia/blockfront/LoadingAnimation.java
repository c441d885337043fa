/*
 * Swaps the early loading screen's built-in animation for the mod's own sprite-sheet animation.
 * replaceLoadingAnimation has to run first: it removes one entry from the overlay's element list
 * by reflection and, only if that worked, registers a texture whose loader reads the sheet from
 * the classpath and records its size in static fields. renderLoadingAnimation then draws one frame
 * of the 24-frame vertical sheet per call, mapped from layout units to GUI pixels, and does
 * nothing until animationReady is set.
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

public final class LoadingAnimation {

    @NotNull
    private static final ResourceLocation loadingAnimationTexture = ResourceLocations.bfLocation("textures/gui/loading/loading_animation.png");
    /**
     * Frames are stacked vertically, so each one is textureHeight / 24 texels tall.
     */
    private static final int FRAME_COUNT = 24;
    /**
     * At 50 ms per frame the 24 frames loop every 1200 ms.
     */
    private static final int FRAME_DURATION_MS = 50;
    private static final int SPRITE_OFFSET = 42;
    private static final int FRAME_SIZE = 24;
    private static final int EARLY_ELEMENT_OFFSET = 4;
    /**
     * Stays false if the element couldn't be removed or no width was recorded, and then every
     * render call returns at once.
     */
    private static boolean animationReady;
    /**
     * Written by LoadingAnimationTexture when the image is read; zero until then.
     */
    private static int textureWidth;
    private static int textureHeight;

    private LoadingAnimation() {
    }

    public static void replaceLoadingAnimation(@NotNull Minecraft minecraft, @NotNull Object loadingOverlay) {
        if (!removeLoadingElement(loadingOverlay)) {
            return;
        }

        minecraft.getTextureManager().register(loadingAnimationTexture, new LoadingAnimationTexture());
        // Ready only if the loader has already stored a positive width, which the draw math later
        // divides by.
        animationReady = textureWidth > 0;
    }

    // Removes the existing animation element from the early loading screen's element list
    private static boolean removeLoadingElement(@NotNull Object loadingOverlay) {
        try {
            Field field = findField(loadingOverlay.getClass(), "elements");
            field.setAccessible(true);

            // Needs more than EARLY_ELEMENT_OFFSET entries so the index below is at least zero; a
            // missing or non-list field also gives up.
            if (!(field.get(loadingOverlay) instanceof List<?> elements) || elements.size() <= EARLY_ELEMENT_OFFSET) {
                return false;
            }

            // Removes the entry EARLY_ELEMENT_OFFSET places before the last: with 10 elements,
            // index 10 - 1 - 4 = 5.
            elements.remove(elements.size() - 1 - EARLY_ELEMENT_OFFSET);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // Runtime failures such as a denied setAccessible or an unmodifiable list land here
            // too; the screen is then left as it is and no texture is registered.
            Log.logException("Could not replace the early loading animation, leaving it as it is", ex);
            return false;
        }
    }

    /**
     * getDeclaredField only sees fields declared on that exact class, so this walks up the
     * superclass chain and returns the first match, nearest subclass first; NoSuchFieldException
     * comes only when no class in the chain declares the name.
     */
    private static @NotNull Field findField(@NotNull Class<?> type, @NotNull String name) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ex) {
                current = current.getSuperclass();
            }
        }

        throw new NoSuchFieldException(name);
    }

    public static void renderLoadingAnimation(int guiWidth, int guiHeight, int layoutWidth, int layoutHeight, int barHeight, float alpha) {
        if (!animationReady || alpha <= 0.0F || guiWidth <= 0 || guiHeight <= 0) {
            return;
        }

        // Example: an 800x600 GUI, a 400x300 layout and barHeight 1 give scale 1 * min(2, 2) / 2 =
        // 1, so the box spans 400 ± 400 by 300 ± 300, the whole screen; the clamps keep it inside
        // the GUI.
        float scale = barHeight * Math.min((float) guiWidth / layoutWidth, (float) guiHeight / layoutHeight) / 2.0F;
        float minX = Mth.clamp(guiWidth * 0.5F - scale * layoutWidth, 0.0F, guiWidth);
        float maxX = Mth.clamp(guiWidth * 0.5F + scale * layoutWidth, 0.0F, guiWidth);
        float minY = Mth.clamp(guiHeight * 0.5F - scale * layoutHeight, 0.0F, guiHeight);
        float maxY = Mth.clamp(guiHeight * 0.5F + scale * layoutHeight, 0.0F, guiHeight);

        // Screen pixels per scaled layout unit after clamping; in the example above 800 / 400 = 2
        // across and 600 / 300 = 2 down.
        float xScale = (maxX - minX) / (barHeight * layoutWidth);
        float yScale = (maxY - minY) / (barHeight * layoutHeight);
        float spriteHeight = textureHeight / (float) FRAME_COUNT;
        // The strip ends at the box's right edge (progressEnd is capped at maxX) and starts
        // textureWidth * barHeight - SPRITE_OFFSET scaled units to its left.
        float progressStart = maxX + (SPRITE_OFFSET - textureWidth * barHeight) * xScale;
        float progressEnd = Math.min(maxX + SPRITE_OFFSET * xScale, maxX);
        // The quad's bottom edge sits FRAME_SIZE scaled units above the box's bottom and the quad
        // is one frame tall, so y1 lies above y0 on screen.
        float y0 = maxY - FRAME_SIZE * barHeight * yScale;
        float y1 = y0 - spriteHeight * barHeight * yScale;

        // Frame from wall-clock time: at 1,234,567 ms, 1234567 / 50 = 24691 and 24691 % 24 = 19,
        // so v runs from 19/24 to 20/24.
        int frame = (int) (Util.getMillis() / FRAME_DURATION_MS % FRAME_COUNT);
        // Fraction of the sheet's width the strip covers, so a narrower strip crops the texture
        // instead of squashing it.
        float u1 = (progressEnd - progressStart) / (textureWidth * barHeight * xScale);
        float v0 = frame / (float) FRAME_COUNT;
        float v1 = (frame + 1) / (float) FRAME_COUNT;

        // Replaced with an orthographic projection in GUI pixels, y growing downward, and restored
        // after drawing so the caller's projection survives.
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(
                new Matrix4f().setOrtho(0.0F, guiWidth, guiHeight, 0.0F, -1.0F, 1.0F),
                VertexSorting.ORTHOGRAPHIC_Z
        );
        // Culling is off so the quad shows whatever its winding; blending lets alpha fade it and
        // is switched off again after the draw.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, loadingAnimationTexture);

        BufferBuilder bufferBuilder = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);

        // Bottom vertices take v1 and top ones v0, so the frame appears upright.
        bufferBuilder.addVertex(progressStart, y0, 0.0F).setUv(0.0F, v1).setColor(1.0F, 1.0F, 1.0F, alpha);
        bufferBuilder.addVertex(progressEnd, y0, 0.0F).setUv(u1, v1).setColor(1.0F, 1.0F, 1.0F, alpha);
        bufferBuilder.addVertex(progressEnd, y1, 0.0F).setUv(u1, v0).setColor(1.0F, 1.0F, 1.0F, alpha);
        bufferBuilder.addVertex(progressStart, y1, 0.0F).setUv(0.0F, v0).setColor(1.0F, 1.0F, 1.0F, alpha);

        BufferUploader.drawWithShader(bufferBuilder.buildOrThrow());
        RenderSystem.disableBlend();
        RenderSystem.restoreProjectionMatrix();
    }

    /**
     * Loads the sheet straight from the classpath under /assets/<namespace>/<path> instead of
     * through the given resource manager and stores its width and height in LoadingAnimation's
     * statics for the draw math. A missing resource or a read failure comes back as a TextureImage
     * holding the exception, leaving both sizes at zero.
     */
    private static final class LoadingAnimationTexture extends SimpleTexture {

        private LoadingAnimationTexture() {
            super(loadingAnimationTexture);
        }

        @Override
        protected @NotNull TextureImage getTextureImage(@NotNull ResourceManager resourceManager) {
            String assetPath = "/assets/" + loadingAnimationTexture.getNamespace() + "/" + loadingAnimationTexture.getPath();

            try (InputStream inputStream = LoadingAnimation.class.getResourceAsStream(assetPath)) {
                if (inputStream == null) {
                    return new TextureImage(new FileNotFoundException(assetPath));
                }

                NativeImage nativeImage = NativeImage.read(inputStream);
                LoadingAnimation.textureWidth = nativeImage.getWidth();
                LoadingAnimation.textureHeight = nativeImage.getHeight();
                // Metadata marks the texture as not blurred and clamped.
                return new TextureImage(new TextureMetadataSection(false, true), nativeImage);
            } catch (IOException ex) {
                return new TextureImage(ex);
            }
        }
    }
}
