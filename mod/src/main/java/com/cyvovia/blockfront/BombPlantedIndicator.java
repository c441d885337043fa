package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class BombPlantedIndicator extends AnchoredWidget {

    @NotNull
    private static final ResourceLocation BOMB_TEXTURE = ResourceLocations.bfLocation("textures/misc/bombplanted.png");
    private static final int ICON_SIZE = 16;
    private static final int PULSE_ICON_WIDTH = 22;
    private static final int PULSE_ICON_HEIGHT = 11;
    private static final int MARKER_RANGE = 20;
    private static final float LABEL_SCALE = 1.5F;
    private static final float HALF_SCALE = 0.5F;
    private static final float FULL_SCALE = 1F;
    private static final float DOUBLE_SCALE = 2F;
    private static final float QUAD_SCALE = 4F;
    private static final float TEN_SCALE = 10F;
    /**
     * The label widget showing the distance in meters.
     */
    @NotNull
    private final TextElement label;
    private int lastMeters;
    /**
     * Only indicators made by create multiply their opacity by this value.
     */
    private float fadeScale;

    /**
     * Creates a new instance of {@link BombPlantedIndicator}.
     */
    private BombPlantedIndicator(@NotNull Supplier<Vec3> posSupplier, int width, int height) {
        super(posSupplier);

        // Integer.MIN_VALUE differs from the first truncated distance, so the first tick sets the
        // label text.
        this.lastMeters = Integer.MIN_VALUE;
        this.fadeScale = FULL_SCALE;
        this.setSize(width, height).setRange(MARKER_RANGE);

        // The distance label sits one pixel below the icon, at half text scale.
        this.label = HudStyles.shadowedText(Component.empty()).setScale(HALF_SCALE).setX(Insets.center()).setY(height + 1F).addTo(this);
    }

    /**
     * Sets the scale of the plant indicator
     * @param scale the scale of the plant indicator
     */
    public void setScale(float scale) {
        this.fadeScale = scale;
    }

    /**
     * Creates a bomb plant indicator that includes meter info
     *
     * @param posSupplier pos supplier of the bomb
     * @param planterName text displayed on the indicator
     */
    public static @NotNull BombPlantedIndicator create(@NotNull Supplier<Vec3> posSupplier, @NotNull String planterName) {
        // Opacity is 0 within 4 blocks and rises linearly to full at 10 blocks, then is multiplied
        // by fadeScale. At 7 blocks, (7 - 4) / 6 = 0.5.
        BombPlantedIndicator indicator = new BombPlantedIndicator(posSupplier, ICON_SIZE, ICON_SIZE);
        TextElement planterLabel = HudStyles.shadowedText(Component.literal(planterName)).setScale(LABEL_SCALE).setX(Insets.center()).setY(Insets.center());

        // add to parent
        planterLabel.addTo(indicator);

        // update based on distance to bomb
        indicator.onRender((_ctx) -> indicator.setAlpha(indicator.fadeScale * Mth.clamp((float) ((indicator.getDistance() - QUAD_SCALE) / (TEN_SCALE - QUAD_SCALE)), 0F, 1F)));

        return indicator;
    }

    /**
     * Creates a new bomb indicator that pulses to attract player attention
     *
     * @param posSupplier pos supplier of the bomb
     */
    public static @NotNull BombPlantedIndicator createPulsing(@NotNull Supplier<Vec3> posSupplier) {
        // Opacity is 0.5 + (1 + sin(ticks / 2)) / 4, so it swings between 0.5 and 1.0 about every
        // 12.6 ticks. fadeScale is not applied here.
        BombPlantedIndicator indicator = new BombPlantedIndicator(posSupplier, PULSE_ICON_WIDTH, PULSE_ICON_HEIGHT);
        TextureWidget bombIcon = new TextureWidget(BOMB_TEXTURE).fillParent();

        // add to parent
        bombIcon.addTo(indicator);

        // pulse over time
        indicator.onRender((ctx) -> indicator.setAlpha(HALF_SCALE + ((FULL_SCALE + Mth.sin(ctx.getAnimationTime() / DOUBLE_SCALE)) / QUAD_SCALE)));

        return indicator;
    }

    public void tick() {

        // The cast truncates toward zero, so 9.9 shows as 9m. The text is rebuilt only when the
        // whole-meter value changes.
        int meters = (int) this.getDistance();
        if (meters == this.lastMeters) {
            return;
        }
        
        this.lastMeters = meters;
        this.label.setText(Component.literal("" + meters + "m"));
    }
}
