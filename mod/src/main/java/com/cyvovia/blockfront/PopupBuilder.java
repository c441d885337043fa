package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Widget tree builder for popup-style dialogs: a framed panel with a title,
 * wrapped message text, a tinted image along the right edge and a row of buttons
 * at the bottom.
 */
public final class PopupBuilder extends Widget<PopupBuilder> {

    // ── Layout constants ───────────────────────────────────
    public static final float IMAGE_SIZE = 128f;
    public static final float TITLE_HEIGHT = 12f;
    public static final float LINE_HEIGHT = 10f;
    public static final float BORDER_WIDTH = 2f;
    /**
     * The message column is this much narrower than the popup, e.g. 210 wide for a 300-wide popup.
     */
    public static final float MESSAGE_OFFSET = 90f;

    // ── Color constants ────────────────────────────────────
    private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getBaseColor());
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    // ── Sub-element layout constants ───────────────────────
    private static final float TITLE_SCALE = 1.5f;
    private static final float TITLE_OFFSET_Y = 11f;
    private static final float MESSAGE_Y = 31f;
    private static final float BUTTON_TEXT_HEIGHT = 13f;
    private static final float BUTTON_GAP = 5f;
    private static final float BUTTON_MARGIN = 5f;
    private static final float BUTTON_OFFSET_X = 8f;
    private static final float BUTTON_BOTTOM = 20f;

    // ── Sub-widget references ──────────────────────────────
    private final @NotNull FillWidget background;
    private final @NotNull TextureWidget image;
    private final @NotNull TextElement title;
    private final @NotNull ColumnLayout messageArea;
    private final @NotNull RowLayout buttonColumn;

    /**
     * Creates a popup builder with all structural elements.
     *
     * @param width   Popup width in game pixels
     * @param height  Popup height in game pixels
     * @param image   The hero image texture
     * @param color   The popup color tint (used for the image)
     */
    public PopupBuilder(final float width, final float height,
                        final @NotNull ResourceLocation image, final int color) {
        // The size goes on first, so the fill-parent children below have something to fill.
        this.setSize(width, height);

        // ── Outer background (dark fill) ───────────────────
        new FillWidget(BACKGROUND_COLOR)
                .fillParent()
                .addEffect(new BackgroundFill())
                .build()
                .addTo(this);

        // ── Overlay fill, transparent until tinted ─────────
        this.background = new FillWidget(ColorValue.EMPTY)
                .fillParent()
                .setAlpha(0f)
                .build();
        // Kept as a field so callers can tint and fade it. At alpha 0 it stays invisible until
        // they do.
        background.addTo(this);

        // ── Border ─────────────────────────────────────────
        final CornerFrameWidget border = new CornerFrameWidget()
                .setX(BORDER_WIDTH)
                .setY(BORDER_WIDTH)
                .setSize(width - BORDER_WIDTH * 2, height - BORDER_WIDTH * 2);
        // Inset by 2 on every side, so a 300 × 80 popup gets a 296 × 76 frame.
        border.addTo(this);

        // ── Inner background (pattern fill) ────────────────
        final SpacerWidget innerBg = new SpacerWidget()
                .setX(BORDER_WIDTH + 1)
                .setY(BORDER_WIDTH + 1)
                .setSize(width - (BORDER_WIDTH + 1) * 2, height - (BORDER_WIDTH + 1) * 2)
                .addEffect(new FlagEffect())
                .build();
        // Inset one pixel further than the border, giving 294 × 74 for a 300 × 80 popup.
        innerBg.addTo(this);

        // ── Hero image ─────────────────────────────────────
        final float imageX = BORDER_WIDTH + 1;
        // Taller popups push the image down so its bottom meets the popup's bottom; height 150
        // gives an offset of 22. Shorter popups keep the image at the top, where it reaches below
        // the popup's height.
        final float imageYOffset = (height > IMAGE_SIZE) ? (height - IMAGE_SIZE) : 0;

        // Forcing the alpha byte keeps RGB-only colors visible, so 0x92FF7A becomes 0xFF92FF7A.
        this.image = new TextureWidget(image)
                .setSize(IMAGE_SIZE, IMAGE_SIZE)
                .setColor(ColorValue.of(0xFF000000 | color))
                .setX(width - IMAGE_SIZE - BORDER_WIDTH - imageX)
                .setY(imageYOffset - imageX)
                .build();
        // Positions are relative to innerBg, which sits 3 in, hence the subtraction of imageX. For
        // a 300-wide popup x is 167, which puts the right edge at 298, inside the border.
        this.image.addTo(innerBg);

        // ── Title text ─────────────────────────────────────
        this.title = new TextElement(Component.empty())
                .setScale(TITLE_SCALE)
                .setColor(WHITE_COLOR)
                .setX(12f)
                .setY(TITLE_OFFSET_Y)
                .build();
        this.title.addTo(this);

        // ── Message area (column for wrapped text) ─────────
        this.messageArea = new ColumnLayout()
                .setX(12f)
                .setY(MESSAGE_Y)
                .setWidth(width - MESSAGE_OFFSET)
                .build();
        this.messageArea.addTo(this);

        // ── Button row ─────────────────────────────────────
        this.buttonColumn = new RowLayout()
                .setSpacing(BUTTON_GAP)
                .setX(BUTTON_OFFSET_X)
                .setY(height - BUTTON_BOTTOM);
        // The row sits 20 above the bottom: y 60 for an 80-high popup, with 13-high buttons ending
        // at 73.
        this.buttonColumn.addTo(this);
    }

    // ── Fluent API ─────────────────────────────────────────

    /**
     * Sets the popup title.
     *
     * @param titleText The title component.
     * @param color     The title text color (ARGB int).
     * @return this builder for chaining.
     */
    public @NotNull PopupBuilder setTitle(final @NotNull Component titleText, final int color) {
        // Copying leaves the caller's component unstyled. Repeated calls replace the title text.
        this.title.setText(
                titleText.copy()
                        .withStyle(TextStyles.BOLD_FONT)
                        .withColor(color)
        );
        return this;
    }

    /**
     * Sets the popup message, replacing the previous one.
     *
     * @param messageText The message component.
     * @return this builder for chaining.
     */
    public @NotNull PopupBuilder setMessage(final @NotNull Component messageText) {
        // Clearing first makes repeated calls replace the message instead of stacking lines.
        this.messageArea.clearChildren();

        final WrappedText wrapped = new WrappedText(messageText)
                .setScale(1.0f)
                .setColor(WHITE_COLOR)
                .setFixedLineHeight(LINE_HEIGHT)
                .setLineSpacing(LINE_HEIGHT)
                .setWidth(Insets.fraction(1.0f))
                .build();
        wrapped.addTo(this.messageArea);
        return this;
    }

    /**
     * Sets the image color tint (with full alpha).
     *
     * @param color The ARGB int color.
     * @return this builder for chaining.
     */
    public @NotNull PopupBuilder setImageColor(final int color) {
        // Same full-alpha rule as the constructor, so later tints never make the image
        // transparent.
        this.image.setColor(ColorValue.of(0xFF000000 | color));
        return this;
    }

    /**
     * Returns the background fill widget for post-configuration
     * (e.g., setting flash/transition colors).
     */
    public @NotNull FillWidget getBackground() { return this.background; }

    /**
     * Adds a button to the popup with a tooltip.
     *
     * @param buttonTitle    The button label.
     * @param buttonTooltip  The tooltip shown on hover (null for no tooltip).
     * @param onButtonPress  The callback when the button is pressed.
     * @return The added LabelButton widget (for custom styling).
     */
    public @NotNull LabelButton addButton(final @NotNull Component buttonTitle,
                                          final @Nullable Component buttonTooltip,
                                          final @NotNull Runnable onButtonPress) {
        // Buttons are sized to their label plus 10, so a 40-wide label gives a 50-wide button.
        final float textWidth = Minecraft.getInstance().font.width(buttonTitle) + 10.0f;
        final LabelButton button = new LabelButton(
                buttonTitle, textWidth, BUTTON_TEXT_HEIGHT,
                LabelButton.ShadowStyle.NONE, onButtonPress
        );
        if (buttonTooltip != null) {
            button.setTooltip(buttonTooltip);
        }
        // Buttons are appended left to right, 5 apart, and the caller gets the new button back.
        return button.addTo(this.buttonColumn);
    }
}
