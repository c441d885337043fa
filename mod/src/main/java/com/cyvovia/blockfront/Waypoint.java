/*
 * Holds one GUI marker: a fixed world position, a base texture with an optional tinted overlay, a
 * label, a size and rotation, and a fading alpha. Its setters return the same instance, so
 * settings chain after construction. Alpha moves toward the visibility flag only through onUpdate
 * calls. The caller supplies screen coordinates to render and renderLabel, and render draws with
 * its own alpha argument rather than the field.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class Waypoint {

    public static final ResourceLocation WAYPOINT_TEXTURE = ResourceLocations.bfLocation("textures/gui/compass/waypoint_pp.png");
    public static final ResourceLocation WAYPOINT_ENEMY_TEXTURE = ResourceLocations.bfLocation("textures/gui/compass/waypoint_pp_enemy.png");

    @NotNull
    private final Vec3 position;
    @NotNull
    private final ResourceLocation texture;
    @Nullable
    private Component label = null;
    @Nullable
    private ResourceLocation overlayTexture;
    private int color = ColorReferences.COLOR_WHITE_SOLID;
    /**
     * A waypoint starts hidden while alpha starts at 1. It therefore fades out over onUpdate calls
     * unless setVisible(true) is called.
     */
    private boolean visible = false;
    private float alpha = 1f;
    private int width = 8;
    private int height = 8;
    private float rotation = 0f;
    private boolean persistent = false;
    private AABB bounds;

    public Waypoint(@NotNull ResourceLocation texture, @NotNull Vec3 position) {
        this.position = position;
        this.texture = texture;
        this.bounds = this.createBounds();
    }

    public Waypoint(@NotNull ResourceLocation texture, @NotNull Vec2 position) {
        // Flat coordinates map x to x and y to z, which places the point at height 0.
        this(texture, new Vec3(position.x, 0, position.y));
    }

    @NotNull
    public AABB createBounds() {
        // Builds a zero-size box at the position and grows it by 0.2 on every side. For example,
        // (10, 64, -3) gives (9.8, 63.8, -3.2) to (10.2, 64.2, -2.8). Width and height do not
        // enter into it.
        return new AABB(this.position.x, this.position.y, this.position.z, this.position.x, this.position.y, this.position.z).inflate(0.2f);
    }

    public AABB getBounds() {
        return this.bounds;
    }

    public Waypoint setOverlay(@NotNull ResourceLocation overlayTexture, int color) {
        this.overlayTexture = overlayTexture;
        this.color = color;
        return this;
    }

    public Waypoint setPersistent() {
        this.persistent = true;
        return this;
    }

    public Waypoint setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public Waypoint setLabel(@NotNull Component label) {
        this.label = label;
        return this;
    }

    public Waypoint setSize(int size) {
        return this.setSize(size, size);
    }

    public Waypoint setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.bounds = this.createBounds();
        return this;
    }

    /**
     * Each call moves alpha by 0.01, toward 1 when visible and toward 0 when hidden. A full fade
     * from 1 to 0 therefore takes about 100 calls.
     */
    public void onUpdate() {
        if (this.visible) {
            if (this.alpha < 1f) {
                this.alpha += 0.01f;
            }

        } else {
            if (this.alpha > 0f) {
                this.alpha -= 0.01f;
            }
        }
    }

    public void render(@NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, float x, float y, float alpha) {
        // The tinted overlay is drawn first, so the base texture lands on top of it at the same
        // centre, size and rotation. The color field only tints the overlay.
        if (this.overlayTexture != null) {
            GuiRenderUtil.drawCenteredTexture(poseStack, guiGraphics, this.overlayTexture, x, y, this.width, this.height, this.rotation, alpha, this.color);
        }

        GuiRenderUtil.drawCenteredTexture(poseStack, guiGraphics, this.texture, x, y, this.width, this.height, this.rotation, alpha);
    }

    public void renderLabel(@NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, float x, float y) {
        if (this.label != null) {
            // The label is placed 5 units below the given y.
            GuiRenderUtil.drawCenteredText(poseStack, font, guiGraphics, this.label, x, y + 5f, 0.5f);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Sets alpha at once, skipping the gradual fade that onUpdate applies.
     */
    public Waypoint setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return this.alpha;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    @NotNull
    public Vec3 getPosition() {
        return this.position;
    }

    public float getRotation() {
        return this.rotation;
    }

}
