/*
 * Displays a captured screenshot as a texture, scaled to fit inside the screen and centered over a
 * translucent black overlay, with a black frame and a title above it. The constructor registers
 * the image under a fixed texture location and onClose releases it, so the texture lives as long
 * as the screen. buildLayout stacks the overlay, frame, screenshot and title, and the inner fitter
 * computes the screenshot's position and size from the parent and image dimensions.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Screen that displays a captured screenshot centered on a dimmed background.
 * <p>
 * The {@link NativeImage} is registered with the texture manager when the screen is created
 * and released again when the screen is closed.
 * </p>
 */
public class ScreenshotScreen extends TransitionScreen {

    /** Margin in pixels subtracted from the available space before fitting the screenshot. */
    private static final float MARGIN = 20f;
    /** Divisor applied to the fitted screenshot size. */
    private static final float SCALE = 1.25f;
    /**
     * Serves both as the frame thickness offset and as the title's text scale.
     */
    private static final float UNIT = 1f;
    /** Vertical offset of the title text below the screenshot's top edge. */
    private static final float TITLE_OFFSET = 15f;

    private static final Component title = Component.translatable("bf.screen.screenshot");
    private static final ResourceLocation screenshotTexture = ResourceLocations.bfLocation("screenshot");
    private static final ColorValue overlayColor = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID).withAlpha(0.75f);
    private static final ColorValue backgroundColor = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
    private static final ColorValue textColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private final @NotNull NativeImage screenshot;
    private final @NotNull Minecraft minecraft = Minecraft.getInstance();

    /**
     * Creates a new screenshot screen backed by the given image.
     *
     * @param image the captured screenshot to display
     */
    public ScreenshotScreen(@NotNull final NativeImage image) {
        super(title);

        this.font = this.minecraft.font;
        this.screenshot = image;

        final @NotNull TextureManager textureManager = this.minecraft.getTextureManager();
        // Releasing first replaces any texture still registered under this shared location, for
        // example one left by an earlier screenshot screen.
        textureManager.release(screenshotTexture);
        textureManager.register(screenshotTexture, new DynamicTexture(image));
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget context) {
        // Added first so it is drawn beneath everything else.
        new FillWidget(overlayColor).fillParent().build().addTo(context);

        // A single fitter supplies X, Y, width and height; each property is computed separately
        // through computeSize.
        ScreenshotFitter rule = new ScreenshotFitter();
        final TextureWidget background = new TextureWidget(screenshotTexture)
                .setX(rule).setY(rule).setWidth(rule).setHeight(rule)
                .build();

        // One-pixel border drawn behind the screenshot
        new FillWidget(backgroundColor)
                .setX(Insets.of(background, LayoutAxis.X).minus(UNIT))
                .setY(Insets.of(background, LayoutAxis.Y).minus(UNIT))
                .setWidth(Insets.of(background, LayoutAxis.WIDTH).plus(2f))
                .setHeight(Insets.of(background, LayoutAxis.HEIGHT).plus(2f))
                .build()
                .addTo(context);

        // Added after the frame so it covers the frame's interior and leaves only a one-pixel edge
        // visible.
        background.addTo(context);

        // Centered horizontally and placed TITLE_OFFSET above the screenshot's top edge.
        new TextElement(title)
                .setScale(UNIT)
                .setColor(textColor)
                .setX(Insets.center())
                .setY(Insets.of(background, LayoutAxis.Y).minus(TITLE_OFFSET))
                .build()
                .addTo(context);
    }

    @Override
    public void onClose() {
        super.onClose();
        // Frees the dynamic texture registered in the constructor.
        this.minecraft.getTextureManager().release(screenshotTexture);
    }

    private final class ScreenshotFitter implements PropertyValue {
        @Override
        public float computeSize(final @NotNull Widget<?> node, final @NotNull LayoutAxis property) {
            final Widget parent = node.getParent();
            // Without a parent every property, including the position, collapses to zero.
            if (parent == null) {
                return 0f;
            }

            final float maxWidth = parent.getWidth() - MARGIN;
            final float maxHeight = parent.getHeight() - MARGIN;
            final int imageWidth = ScreenshotScreen.this.screenshot.getWidth();
            final int imageHeight = ScreenshotScreen.this.screenshot.getHeight();

            // The width-limited scale is kept unless it makes the image too tall. Example: a
            // 200x100 image in a 220x120 parent gives limits of 200x100 and a scale of 1, and 100
            // is not above 100, so the scale stays 1.
            float scale = maxWidth / imageWidth;
            if (imageHeight * scale > maxHeight) {
                scale = maxHeight / imageHeight;
            }

            // The scaled size is truncated before dividing by SCALE, so 200x100 becomes 160x80.
            final float width = (int) (imageWidth * scale) / SCALE;
            final float height = (int) (imageHeight * scale) / SCALE;

            return switch (property) {
                // The truncated parent midpoint minus half the size; in the example this gives X =
                // 110 - 80 = 30 and Y = 60 - 40 = 20.
                case X -> (int) (parent.getWidth() / 2f) - width / 2f;
                case Y -> (int) (parent.getHeight() / 2f) - height / 2f;
                case WIDTH -> width;
                case HEIGHT -> height;
            };
        }

        @Override
        public String toString() {
            return "screenshot fit";
        }
    }
}
