/*
 * Full-screen scope widget: a square sight texture centred on screen together with a second
 * spyglass layer, a 1.5x background and a 3x blur layer, plus four black panels that cover the
 * screen outside the square. updateScope is called with the sight texture, GUI size and partial
 * tick; it swaps the primary texture when it changes, re-lays out only when the GUI size changes,
 * and turns clamped weapon sway and screen shake into the offset, rotation and shift that the
 * layers' effects read through suppliers.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

final class ScopeOverlay extends Widget<ScopeOverlay> {

    @NotNull
    private static final ResourceLocation spyglassTexture = ResourceLocation.withDefaultNamespace("textures/misc/spyglass_scope.png");
    @NotNull
    private static final ResourceLocation scopeBackgroundTexture = ResourceLocations.bfLocation("textures/misc/sights/scope_bg.png");
    @NotNull
    private static final ResourceLocation scopeBackgroundBlurTexture = ResourceLocations.bfLocation("textures/misc/sights/scope_bg_blur.png");

    private static final float scopeMaxOffset = 25.0F;
    private static final float scopeOffsetScale = 2.0F;
    private static final float scopeOffsetBias = -6.0F;
    private static final float scopeSmoothing = 0.2F;
    private static final float scopeShiftScale = 6.0F;
    private static final float scopeSizeScale = 1.5F;
    private static final float scopeBlurScale = 3.0F;
    private static final int scopeMinSize = 5;
    private static final int scopeMinStep = 1;

    @NotNull
    private final TextureWidget spyglassPrimary;
    @NotNull
    private final TextureWidget spyglassSecondary;
    @NotNull
    private final TextureWidget scopeBackground;
    @NotNull
    private final TextureWidget scopeBackgroundBlur;
    @NotNull
    private final FillWidget verticalPanelA;
    @NotNull
    private final FillWidget verticalPanelB;
    @NotNull
    private final FillWidget horizontalPanelA;
    @NotNull
    private final FillWidget horizontalPanelB;

    /**
     * Compared by reference in updateScope; an equal but distinct ResourceLocation instance just
     * sets the same texture again.
     */
    private @Nullable ResourceLocation currentTexture;
    /**
     * Start at zero, so the first updateScope with a non-zero GUI size always lays out the panels.
     */
    private int cachedWidth;
    private int cachedHeight;
    private float offsetX;
    private float offsetY;
    private float rotation;
    private float shiftX;
    private float shiftY;

    ScopeOverlay() {
        this.fillParent();

        // Everything under this spacer moves by the sway offset; the black panels are added to
        // this widget directly, so they stay fixed.
        SpacerWidget root = new SpacerWidget()
                .fillParent()
                .addEffect(new TranslateEffect(() -> this.offsetX, () -> this.offsetY))
                .addTo(this);

        this.spyglassPrimary = this.createScopeLayer(spyglassTexture).addTo(root);
        this.spyglassSecondary = this.createScopeLayer(spyglassTexture).addTo(root);
        this.scopeBackground = this.createScopeLayer(scopeBackgroundTexture).addTo(root);
        // The blur layer also shifts by six times the sway, on top of the spacer's offset.
        this.scopeBackgroundBlur = new TextureWidget(scopeBackgroundBlurTexture)
                .setX(Insets.center(0.0F))
                .setY(Insets.center(0.0F))
                .addEffect(new TranslateEffect(() -> this.shiftX, () -> this.shiftY))
                .addEffect(new RotateEffect(() -> this.rotation))
                .addTo(root);

        this.verticalPanelA = new FillWidget(HudStyles.BLACK).addTo(this);
        this.verticalPanelB = new FillWidget(HudStyles.BLACK).addTo(this);
        this.horizontalPanelA = new FillWidget(HudStyles.BLACK).addTo(this);
        this.horizontalPanelB = new FillWidget(HudStyles.BLACK).addTo(this);
    }

    private @NotNull TextureWidget createScopeLayer(@NotNull ResourceLocation location) {
        return new TextureWidget(location)
                .setX(Insets.center(0.0F))
                .setY(Insets.center(0.0F))
                .addEffect(new RotateEffect(() -> this.rotation));
    }

    void updateScope(@NotNull ResourceLocation texture, int width, int height, float alpha) {
        if (texture != this.currentTexture) {
            this.currentTexture = texture;
            this.spyglassPrimary.setTexture(texture);
        }

        if (width != this.cachedWidth || height != this.cachedHeight) {
            this.resize(width, height);
        }

        // Sway pitch and yaw are blended by the partial tick and clamped to ±25 before use.
        float verticalOffset = Mth.clamp(PositionHelper.lerpFloat(HeldItemTickHandler.swayPitch, HeldItemTickHandler.prevSwayPitch, alpha), -scopeMaxOffset, scopeMaxOffset);
        float horizontalOffset = Mth.clamp(PositionHelper.lerpFloat(HeldItemTickHandler.swayYaw, HeldItemTickHandler.prevSwayYaw, alpha), -scopeMaxOffset, scopeMaxOffset);
        // Shake is doubled here and multiplied by -6 below, so each shake unit moves the view 12
        // pixels in the opposite direction.
        Vector3f vector3f = ScreenShake.getShakeOffset(alpha).mul(scopeOffsetScale);

        // Example with no shake: pitch 10 and yaw -5 give offset (-5, 10), rotation -(10 - 5) *
        // 0.2 = -1 and blur shift (-30, 60).
        this.offsetX = horizontalOffset + scopeOffsetBias * vector3f.x;
        this.offsetY = verticalOffset + scopeOffsetBias * vector3f.y;
        // The doubled shake z tilts the scope further.
        this.rotation = -(verticalOffset + horizontalOffset) * scopeSmoothing - vector3f.z;
        this.shiftX = horizontalOffset * scopeShiftScale;
        this.shiftY = verticalOffset * scopeShiftScale;
    }

    private void resize(int guiWidth, int guiHeight) {
        this.cachedWidth = guiWidth;
        this.cachedHeight = guiHeight;

        // The scope is a square of the smaller GUI side; background and blur are 1.5 and 3 times
        // that.
        int size = Math.min(guiWidth, guiHeight);
        this.spyglassPrimary.setSize(size, size);
        this.spyglassSecondary.setSize(size, size);
        this.scopeBackground.setSize(size * scopeSizeScale, size * scopeSizeScale);
        this.scopeBackgroundBlur.setSize(size * scopeBlurScale, size * scopeBlurScale);

        // Black bars cover the screen area outside the square scope
        boolean vertical = size == guiWidth;
        this.verticalPanelA.setVisible(vertical);
        this.verticalPanelB.setVisible(vertical);
        this.horizontalPanelA.setVisible(!vertical);
        this.horizontalPanelB.setVisible(!vertical);

        if (vertical) {
            // Example 240x427: sideHeight = (427 - 240) / 2 = 93, so the top bar covers 0 to 93
            // and the bottom bar starts at 333 with height 94, the extra pixel covering the
            // remainder of the odd split.
            int sideHeight = (guiHeight - size) / 2;
            this.verticalPanelA
                    .setX(0.0F).setY(0.0F)
                    .setSize(guiWidth, sideHeight);
            this.verticalPanelB
                    .setX(0.0F).setY(sideHeight + size)
                    .setSize(guiWidth, sideHeight + scopeMinStep);
        } else {
            // Example 427x240: sideWidth = 93; the left bar is 98 wide and the right one starts at
            // 328 and is 103 wide, so each reaches 5 pixels into the square and the right one ends
            // at 431.
            int sideWidth = (guiWidth - size) / 2;
            this.horizontalPanelA
                    .setX(0.0F).setY(0.0F)
                    .setSize(sideWidth + scopeMinSize, guiHeight);
            this.horizontalPanelB
                    .setX(sideWidth + size - scopeMinSize).setY(0.0F)
                    .setSize(sideWidth + scopeMinSize * 2, guiHeight);
        }
    }
}
