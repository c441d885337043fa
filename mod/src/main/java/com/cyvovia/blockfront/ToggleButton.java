/*
 * Small labelled button whose width comes from the label's text width and whose height is
 * TOGGLE_SCALE. When enabled, it stacks a textured overlay with shifting alpha, a glow overlay, a
 * theme-colour fill and a bottom border, and hovering animates the glow's alpha and the border's
 * height. When disabled, none of those exist: hovering only recolours the label, and clicks are
 * ignored. A left click on an enabled button plays a click sound and then runs the callback.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.Locale;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToggleButton extends Widget<ToggleButton> {
    public static final float TOGGLE_SCALE = 8f;
    private static final ResourceLocation TOGGLE_TEXTURE = Textures.FADE_YELLOW;
    private static final ColorValue THEME_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue BLACK_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);

    private static final float HOVER_SCALE = 0.5f;
    private static final float TRACK_WIDTH = 50f;
    private static final float TRACK_HEIGHT = 30f;

    private static final float BORDER_WIDTH = 1f;
    
    private static final float MIN_ALPHA = 0.2F;
    private static final float GLOW_SIZE = 2f;
    private static final float FADE_AMOUNT = 0.2f;


    private static final float MAX_ALPHA = 0.8f;
    private static final float FULL_ALPHA = 1f;

    /**
     * Fixed at construction from enabled. The click handler checks it, so disabled buttons still
     * react to hover but not to clicks.
     */
    private final boolean interactive;

    @NotNull
    private final TextLabel label;

    @Nullable
    private final TextureWidget glow;

    /**
     * Both glow and pulse are null exactly when the button is disabled. setActive relies on this
     * to choose its branch.
     */
    @Nullable
    private final BorderShape pulse;

    public ToggleButton(@NotNull final Component component, final boolean enabled, @NotNull final Runnable runnable) {
        final Minecraft minecraft = Minecraft.getInstance();

        this.interactive = enabled;
        // Integer division: a label 41 pixels wide gives (41 + 15) / 2 = 28.
        this.setWidth((minecraft.font.width(component) + 15) / 2)
                .setHeight(TOGGLE_SCALE);

        if (enabled) {
            final TextureWidget fadeOverlay = this.createOverlay();
            fadeOverlay.render(s -> {
                final float h = s.getTime();
                // The product of the two sines lies between -1 and 1, so the alpha moves between
                // 0.8 and 1.2.
                fadeOverlay.setAlpha(FULL_ALPHA - FADE_AMOUNT * Mth.sin(h / 2.0F) * Mth.sin(h / 4.0F));
            });

            // The glow starts invisible and only appears through the hover animation in setActive.
            this.glow = this.createOverlay().setAlpha(0);

            new FillWidget(THEME_COLOR)
                    .fill()
                    .build()
                    .addTo(this);

            // The border starts at height 0. setActive grows it to GLOW_SIZE on hover.
            this.pulse = new BorderShape(BorderShape.BorderType.DOWN, THEME_COLOR).build().setPadding(0)
                    .setY(Insets.of(0).build().finish()).setWidth(Insets.all(1)).setHeight(0).addTo(this);
        } else {
            this.glow = null;
            this.pulse = null;
        }

        // The label shows the text upper-cased with underscores replaced by spaces, so
        // "team_deathmatch" becomes "TEAM DEATHMATCH". The tooltip keeps the original component.
        final MutableComponent component2 = Component.literal(component.getString()
                .toUpperCase(Locale.ROOT)
                .replace("_", " ")).withStyle(ChatFormatting.BOLD);

        this.label = new TextLabel(component2)
                .setTextScale(HOVER_SCALE)
                .setColor(enabled ? BLACK_COLOR : WHITE_COLOR)
                .enableShadow()
                .build().addTo(this);

        this.tooltipHolder().setTooltip(component);

        // Hover enter and exit feed setActive, which decides per button state what changes.
        this.setOnEnter(() -> this.setActive(true));
        this.setOnExit(() -> this.setActive(false));

        this.setOnClick(s -> {
            if (this.interactive && s.isLeftButton()) {
                UiSounds.playRandomSound(Sounds.BUTTON_CLICK, 0.8F, 1.0F);
                runnable.run();
            }
        });
    }

    @NotNull
    public ToggleButton addCounter(@NotNull final IntSupplier counter) {
        // Adds the badge as a child and returns this button, so calls can be chained.
        new NumberBadge(counter).addTo(this);
        return this;
    }

    @NotNull
    private TextureWidget createOverlay() {
        return new TextureWidget(TOGGLE_TEXTURE)
                .enableShadow()
                .build()
                .setSize(Insets.of(TRACK_WIDTH), Insets.of(TRACK_HEIGHT))
                .addEffect(new RotateEffect(1f))
                .addTo(this);
    }

    private void setActive(final boolean active) {
        // For enabled buttons, the glow alpha and border height animate with OUT_QUAD over
        // FADE_AMOUNT. The early return keeps their label black instead of recolouring it.
        if (this.glow != null && this.pulse != null) {
            this.glow.animate(Easing.OUT_QUAD, FADE_AMOUNT)
                    .setAlpha(active ? FULL_ALPHA : 0.0F)
                    .start();

            this.pulse.animate(Easing.OUT_QUAD, FADE_AMOUNT)
                    .setHeight(active ? GLOW_SIZE : 0)
                    .start();

            return;
        }
        
        // Reached only for disabled buttons, whose label turns theme-coloured on hover and white
        // again on exit.
        this.label.setColor(active ? THEME_COLOR : WHITE_COLOR);
    }
}
