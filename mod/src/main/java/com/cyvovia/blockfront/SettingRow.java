/*
 * Builds one row of a settings list: a title, a wrapped description and the setting's own control
 * filling the row, over a hover fill and a gradient backdrop. Entering hover plays a sound, eases
 * an animator toward 1 (toward 0 on leaving), and restyles the texts through updateState. The
 * animator value slides the title and description right by up to 15 pixels each frame and narrows
 * the description to match. A press is always consumed; unless the setting is disabled, it opens
 * the setting on the current screen and refreshes the control. Each tick updates the setting and
 * reapplies the texts for the live hover state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

final class SettingRow extends Widget<SettingRow> {
    private static final @NotNull ColorValue HOVER_FILL = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID).withAlpha(0.1F);
    private static final @NotNull ColorValue BACKGROUND_FILL = ColorValue.of(ColorReferences.COLOR_BLACK_TRANSPARENT);
    private static final @NotNull ColorValue SHADOW_FILL = ColorValue.of(855638016);
    private static final @NotNull ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    /**
     * Inner row height; BORDER_WIDTH is added above and below it, and the inner row starts
     * BORDER_WIDTH down.
     */
    private static final float ROW_HEIGHT = 40F;
    private static final float BORDER_WIDTH = 2F;
    private static final float MAX_SLIDE_OFFSET = 15F;
    private static final float ANIMATION_DURATION = 0.25F;
    private static final float ICON_OFFSET = 5F;
    private static final float ITEM_GAP = 4F;
    private static final float TEXT_WIDTH = 16F;
    private static final float LABEL_GAP = 10F;
    private static final float DESCRIPTION_OFFSET = 40F;

    private final @NotNull Setting setting;
    private final @NotNull FloatAnimator animation = new FloatAnimator(0F);
    private final @NotNull FillWidget background;
    private final @NotNull TextElement title;
    private final @NotNull WrappedText description;
    private final @NotNull BaseWidget<?> control;

    /**
     * Set each frame to MAX_SLIDE_OFFSET times the animator value, so it sits between 0 and 15
     * when the animator is at 0 or 1. DescriptionWidth reads it.
     */
    private float hoverOffset;

    SettingRow(@NotNull Setting setting) {
        this.setting = setting;

        // Total height is 40 + 2 * 2 = 44, leaving a 2-pixel gap above and below the inner row.
        this.setWidth(Insets.fraction(1F)).setHeight(ROW_HEIGHT + BORDER_WIDTH * 2);

        final SpacerWidget row = new SpacerWidget()
                .setY(BORDER_WIDTH)
                .setWidth(Insets.fraction(1F))
                .setHeight(ROW_HEIGHT)
                .build()
                .addTo(this);

        // Hidden until hover; updateState toggles its visibility.
        this.background = new FillWidget(HOVER_FILL)
                .fillParent()
                .addEffect(new BackgroundFill())
                .setVisible(false)
                .build()
                .addTo(row);

        new GradientWidget(BACKGROUND_FILL, SHADOW_FILL)
                .fillParent()
                .build()
                .addTo(row);

        this.title = new TextElement(Component.empty())
                .setScale(1.0F)
                .setColor(TEXT_COLOR)
                .setX(ICON_OFFSET)
                .setY(ITEM_GAP)
                .build()
                .addTo(row);

        // Placed at y 16, below the title at y 4; DescriptionWidth computes its width on each
        // layout.
        this.description = new WrappedText(Component.empty())
                .setScale(1.0F)
                .setColor(TEXT_COLOR)
                .setLineSpacing(LABEL_GAP)
                .setX(ICON_OFFSET)
                .setY(TEXT_WIDTH)
                .setWidth(new DescriptionWidth())
                .build()
                .addTo(row);

        // The control fills the whole inner row, so its square end area sits at the row's right
        // end.
        this.control = this.setting.createControl();
        ((BaseWidget) ((BaseWidget) this.control.fillParent()).build()).addTo(row);

        // Sets the texts for the unhovered state before any event or tick arrives.
        this.updateState(false);

        this.onHover((Runnable) () -> {
            UiSounds.playAltClick(1.0F);
            this.animation.animateTo(1.0F, Easing.OUT_QUAD, ANIMATION_DURATION);
            this.updateState(true);
        });

        this.onHoverEnd(() -> {
            this.animation.animateTo(0.0F, Easing.OUT_QUAD, ANIMATION_DURATION);
            this.updateState(false);
        });

        this.onFrame(context -> {
            // Example: an animator value of 0.5 gives an offset of 7.5, so both texts move to x
            // 12.5.
            this.hoverOffset = MAX_SLIDE_OFFSET * this.animation.update(context.getDeltaTime());
            this.title.setX(ICON_OFFSET + this.hoverOffset);
            this.description.setX(ICON_OFFSET + this.hoverOffset);
        });

        // Every button reaches the setting (a right click restores its default), and the row takes the press.
        this.onMousePressed((Consumer<MouseEvent>) event -> {
            // Consumed before the disabled check, so disabled rows still take the press without
            // acting on it.
            event.consume();
            if (this.setting.isDisabled()) {
                return;
            }
            UiSounds.playRandomSound(Sounds.SETTING_CLICK, 0.8F, 1.0F);
            final Minecraft instance = Minecraft.getInstance();
            final Screen screen = instance.screen;
            // With no screen open, nothing is opened, but the control is still refreshed.
            if (screen != null) {
                this.setting.open(instance, screen, event.getButton());
            }
            // Refreshes right away, so the control shows the change before the next tick.
            this.control.refresh();
        });

        this.onTick(() -> {
            this.setting.onUpdate();
            // Uses the live hover state so texts follow changes the setting makes during onUpdate.
            this.updateState(this.isHovered());
        });
    }

    /**
     * Rebuilds both texts on every call. The title is bold, in the theme yellow while hovered,
     * otherwise in the setting's own colour.
     */
    private void updateState(boolean hovered) {
        this.background.setVisible(hovered);

        this.title.setText(Component.translatable(this.setting.getName())
                .withColor(hovered ? ColorReferences.COLOR_THEME_YELLOW_SOLID : this.setting.getColor())
                .withStyle(ChatFormatting.BOLD));

        // If an override exists, the description becomes the on or off message naming the override
        // source, always in yellow. Otherwise it shows the setting's translation, white when
        // hovered and dark grey when not.
        final Setting.OverrideInfo override = this.setting.getOverride();
        final String text = override != null
                ? I18n.get(
                        override.isOverridden() ? "bf.settings.override.on" : "bf.settings.override.off",
                        I18n.get(override.getSource().getName()))
                : I18n.get(this.setting.getTranslationKey());
        final ChatFormatting formatting = override != null
                ? ChatFormatting.YELLOW
                : (hovered ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY);
        this.description.setText(Component.literal(text).withStyle(formatting));
    }

    /**
     * Width is the parent's parent's width minus 40 minus the slide offset cut to an int. For
     * example, 300 wide with an offset of 7.5 gives 300 - 40 - 7 = 253. With no grandparent the
     * width is 0.
     */
    private final class DescriptionWidth implements PropertyValue {

        @Override
        public float computeSize(@NotNull Widget<?> parent, @NotNull LayoutAxis axis) {
            final Widget<?> parentWidget = parent.getParent();
            if (parentWidget == null) {
                return 0.0F;
            }

            return parentWidget.getWidth() - DESCRIPTION_OFFSET - (int) SettingRow.this.hoverOffset;
        }

        @Override
        public String toString() {
            return "setting description width";
        }
    }
}
