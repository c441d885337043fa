package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link Widget} anchored to a world position.
 *
 * <p>Tracks the 2D screen coordinates of a supplied {@link Vec3} world position
 * and offsets itself so that its center follows that position.
 *
 * <p>The screen position is updated on every render, after which
 * {@link #getScreenX()} and {@link #getScreenY()} hold the current values.
 */
public class AnchoredWidget extends Widget<AnchoredWidget> {

    /**
     * Passed to computePose as its range argument each render.
     */
    private static final int DEFAULT_RANGE = 32;

    @NotNull
    private Supplier<Vec3> positionSupplier;
    private int range = DEFAULT_RANGE;

    private float screenX, screenY;
    private float offsetX, offsetY;
    private float scale;
    private double distance;
    private boolean onScreen;
    private boolean behind;
    /** When false the widget does not stick to the screen edge: off screen it is not drawn. */
    private boolean clamped = true;

    /**
     * Creates a new anchored widget with a {@link TranslateEffect} that
     * applies the automatic screen-position offset.
     *
     * @param positionSupplier supplies the current world-space position to track
     */
    public AnchoredWidget(@NotNull Supplier<Vec3> positionSupplier) {
        this.positionSupplier = positionSupplier;
        // The effect reads the offsets through lambdas on every use, so values written by
        // updatePosition take effect without re-adding the effect.
        this.addEffect(new TranslateEffect(() -> this.offsetX, () -> this.offsetY));
        // Runs on every render. Before the first render the getters return 0 and false.
        this.onRender(this::updatePosition);
    }

    /**
     * Replaces the position supplier.
     *
     * @param positionSupplier the new position supplier
     * @return this for chaining
     */
    @NotNull
    public AnchoredWidget setPositionSupplier(@NotNull Supplier<Vec3> positionSupplier) {
        this.positionSupplier = positionSupplier;
        return this;
    }

    /**
     * Sets the range used when computing the screen pose.
     *
     * @param range the range
     * @return this for chaining
     */
    @NotNull
    public AnchoredWidget setClamped(boolean clamped) {
        this.clamped = clamped;
        return this;
    }

    @NotNull
    public AnchoredWidget setRange(int range) {
        this.range = range;
        return this;
    }

    private void updatePosition(@NotNull UiCanvas canvas) {
        final GuiGraphics guiGraphics = canvas.getGuiGraphics();
        final Minecraft minecraft = Minecraft.getInstance();
        final Camera camera = minecraft.gameRenderer.getMainCamera();

        // The position supplier is queried once per render. The HUD fade alpha is passed through
        // to the pose calculation.
        final ThemeColors.PreviewPose pose = ThemeColors.computePose(
                this.positionSupplier.get(), camera,
                guiGraphics.guiWidth(), guiGraphics.guiHeight(),
                this.range, HudRenderer.getFadeAlpha()
        );

        this.screenX = pose.getScreenX();
        this.screenY = pose.getScreenY();
        this.onScreen = pose.isOnScreen();
        this.behind = pose.isBehind();
        this.scale = pose.getScale();
        this.distance = pose.getDistance();

        // Moves the widget center onto the projected point. For a widget at x 10 with width 20
        // (center 20) and screenX 100, offsetX is 80.
        this.offsetX = this.screenX - (this.getX() + this.getWidth() / 2f);
        this.offsetY = this.screenY - (this.getY() + this.getHeight() / 2f);
        if (!this.clamped) {
            this.setAlpha(this.onScreen ? 1f : 0f);
        }
    }

    /** @return the resolved screen x coordinate */
    public float getScreenX() { return this.screenX; }

    /** @return the resolved screen y coordinate */
    public float getScreenY() { return this.screenY; }

    /** @return whether the source position is within the visible viewport */
    public boolean isOnScreen() { return this.onScreen; }

    /** @return whether the source position is behind the camera */
    public boolean isBehind() { return this.behind; }

    /** @return scale factor of the anchored position */
    public float getScale() { return this.scale; }

    /** @return distance from camera to the source position */
    public double getDistance() { return this.distance; }
}
