/*
 * Draws a 32-frame compass whose dial and pointer frames are picked from the horizontal direction
 * between the camera and a target point. Each render reads the main camera and computes one frame
 * index. It then draws the background, the dial frame and the pointer frame in that order over the
 * same bounds. The background and pointer use their own RGB with the widget color's alpha; the
 * dial uses the widget color itself.
 */
package com.cyvovia.blockfront;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class CompassWidget extends Widget<CompassWidget> {

    private static final int FRAME_COUNT = 32;

    private static final int DEFAULT_SIZE = 16;

    /**
     * Paths built by loadFrames: index 7 becomes ".../compass_07.png", and Locale.ROOT keeps the
     * digits ASCII.
     */
    private static final @NotNull ResourceLocation @NotNull [] compassFrames = loadFrames("compass");

    private static final @NotNull ResourceLocation @NotNull [] pointerFrames = loadFrames("compass_pointer");

    private static final @NotNull ResourceLocation backgroundTexture = ResourceLocations.bfLocation("textures/gui/game/notification/compass_background.png");

    private @NotNull Vec3 target;

    /**
     * Only the RGB bits matter here; applyAlpha replaces the alpha with the widget color's.
     */
    private int pointerColor = 0xFFFFFF;

    private int backgroundColor = 0xFFFFFF;

    public CompassWidget(@NotNull Vec3 target) {
        this.target = target;

        setSize(DEFAULT_SIZE, DEFAULT_SIZE)
                .setColor(ColorValue.of(-1));
    }

    public @NotNull CompassWidget setTarget(@NotNull Vec3 target) {
        this.target = target;
        return this;
    }

    public @NotNull CompassWidget setColors(int pointerColor, int backgroundColor) {
        this.pointerColor = pointerColor;
        this.backgroundColor = backgroundColor;
        return this;
    }

    private static @NotNull ResourceLocation @NotNull [] loadFrames(@NotNull String baseName) {
        var frames = new ResourceLocation[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++) {
            frames[i] = ResourceLocations.bfLocation(
                    String.format(Locale.ROOT, "textures/gui/game/notification/%s_%02d.png", baseName, i));
        }
        return frames;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        var cameraPosition = camera.getPosition();

        // Bearing to the target as a fraction of a full turn, in -0.5 to 0.5, measured from +X
        // toward +Z. Height is ignored.
        double angle = Math.atan2(target.z - cameraPosition.z, target.x - cameraPosition.x)
                / (Math.PI * 2.0);
        // Combines yaw and bearing into a turn fraction, then rounds it to the nearest of 32
        // frames. With a target on +X (angle 0) and yaw 0: 1 - (0 - 0.25 - 0) = 1.25, mod 1 =
        // 0.25, times 32 plus 0.5 = 8.5, so frame 8. Yaw 90 gives frame 0. The final % 32 maps a
        // rounded-up 32 back to 0.
        int frame = Mth.floor(Mth.positiveModulo(
                        1.0 - (
                                Mth.positiveModulo(camera.getYRot() / 360.0, 1.0) - 0.25 - angle
                        ),
                        1.0
                ) * FRAME_COUNT + 0.5)
                % FRAME_COUNT;

        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        int color = canvas.toPixelColor(getColor());

        canvas.drawImage(backgroundTexture, x, y, width, height, applyAlpha(this.backgroundColor, color));
        canvas.drawImage(compassFrames[frame], x, y, width, height, color);
        canvas.drawImage(pointerFrames[frame], x, y, width, height, applyAlpha(this.pointerColor, color));
    }

    private static int applyAlpha(int argb, int alphaSource) {
        // Keeps the RGB of argb and the alpha of alphaSource: 0x00FF0000 with 0x80123456 gives
        // 0x80FF0000.
        return (alphaSource & 0xFF000000) | (argb & 0x00FFFFFF);
    }
}
