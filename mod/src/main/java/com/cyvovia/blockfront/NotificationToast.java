/*
 * Draws one Notification as a 170-wide toast widget and keeps the two in step. refresh compares
 * the notification's revision with the cached one and, when it differs, rebuild drops every child
 * and lays out the background, an optional icon, the title, the message lines, up to three
 * key-labelled action rows, a close button and a time bar from the notification's current data. On
 * every render, updateAnimation writes hover state (hovered, hoveredAction, hoveredStyle) back
 * into the Notification and drives the flash overlay, the time bar and each row's progress fill,
 * so state flows both ways. Clicks on the body, the close button and each ActionRow go to
 * different NotificationManager methods, and getTooltipLines reads the hover fields that the last
 * render wrote.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A single notification toast widget, rebuilt whenever its notification's revision changes.
 */
final class NotificationToast extends Widget<NotificationToast> {

    /**
     * Layout spacings in GUI units; hairline and unitGap are both 1 and also act as size fractions
     * in rebuild, so changing them affects more than gaps.
     */
    private static final float edgeGap = 3.0f;
    private static final float rowGap = 8.0f;
    private static final float iconInset = 5.0f;
    private static final float shortGap = 2.0f;
    private static final float tallGap = 4.0f;
    private static final float hairline = 1.0f;
    private static final float unitGap = 1.0f;

    /**
     * Evaluated once at class initialisation, so every toast uses the theme background value read
     * at that moment.
     */
    private static final ColorValue defaultBackground = ColorValue.of(ThemeColors.getBackgroundColor());
    private static final ColorValue textColor = ColorValue.of(-3881788);
    private static final ColorValue outlineColor = ColorValue.of(-13750738);
    private static final ColorValue rowBackground = ColorValue.of(-11908534);
    private static final ColorValue rowHighlight = ColorValue.of(-1513240);
    private static final ColorValue lightText = ColorValue.of(-3881788);
    private static final ColorValue labelHoverColor = ColorValue.of(ColorReferences.COLOR_NOTIFICATION_LABEL_HOVER);

    private static final ColorValue closeColor = ColorValue.of(-7697782);
    private static final ColorValue closeHoverColor = ColorValue.of(ColorReferences.COLOR_NOTIFICATION_CLOSE_HOVER);

    /**
     * The same instance the manager holds; this widget reads its layout data and writes its hover,
     * hover-style and actionOffset fields.
     */
    @NotNull
    final Notification notification;
    /**
     * Starts at -1 so the first refresh rebuilds, unless the notification's revision is itself -1.
     */
    private int cachedRevision = -1;
    /**
     * Set in rebuild and reused every frame as the start colour of the time bar blend.
     */
    private int titleColor;

    /**
     * Assigned only in rebuild and used in updateAnimation without a null check, so refresh has to
     * run before the first render.
     */
    private FillWidget progressFill;
    private FillWidget timeBar;
    /**
     * Reset to null at the start of each rebuild; closeDot and closeButton are set only when the
     * notification has a close button, and always together.
     */
    private @Nullable HoverTextLines titleText;
    private @Nullable HoverTextLines subtitleText;
    private @Nullable DividerWidget closeDot;
    private @Nullable SpacerWidget closeButton;
    /**
     * Holds the action rows in layout order; rebuild clears it so updateAnimation never touches
     * rows from an older revision.
     */
    private final @NotNull List<ActionRow> actionRows = new ObjectArrayList<>();

    /**
     * Width is fixed here while height comes from the notification in each rebuild. A left click
     * on the body passes the hovered text style to the manager, so a link or copy event in the
     * title or message can be handled.
     */
    NotificationToast(@NotNull Notification notification) {
        this.notification = notification;
        this.setWidth(170.0f);

        this.setActive(true);
        this.setTooltip(this::getTooltipLines);
        this.onClick(m -> {
            if (m.isLeftButton())
                NotificationManager.handleNotificationClick(notification, this.getHoverStyle());
        });
        this.onRender(this::updateAnimation);
    }

    /**
     * Cheap enough to call every frame: it returns at once unless the notification's revision has
     * moved past the cached one.
     */
    void refresh() {
        if (this.cachedRevision == this.notification.revision)
            return;

        this.cachedRevision = this.notification.revision;
        this.rebuild();
    }

    /**
     * Children and cached references are cleared first so that no widget from the previous layout
     * keeps getting updated or clicked.
     */
    private void rebuild() {
        final Notification notification = this.notification;

        this.clearChildren();
        this.actionRows.clear();
        this.titleText = null;
        this.subtitleText = null;
        this.closeDot = null;
        this.closeButton = null;

        final int height = notification.getHeight();
        this.setHeight(height);

        final boolean hasIcon = notification.hasIcon();
        // An accentColor of 0 counts as unset and falls back to the style's title colour; any
        // other value overrides it.
        final int accent = notification.accentColor != 0 ? notification.accentColor : notification.getStyle().getTitleColor();
        // A title whose string is empty takes the fixed colour instead of the accent, and that
        // choice also colours the background gradient and the time bar.
        this.titleColor = notification.getTitle().getString().isEmpty() ? -3881788 : accent;
        final ColorValue titleFill = ColorValue.of(this.titleColor);

        // Offset by hairline on both axes; the size arguments reuse hairline and unitGap as the
        // fraction and shortGap as the amount taken off, so editing those constants reshapes this
        // box too.
        final SpacerWidget background = new SpacerWidget()
                .setX(hairline).setY(hairline)
                .setWidth(Insets.fraction(hairline).minus(shortGap))
                .setHeight(Insets.fraction(unitGap).minus(shortGap))
                .addEffect(FlagEffect.createEnabled())
                .ignoreInput()
                .addTo(this);

        new BlurWidget()
                .addTo(background);

        // Gradient runs from the title colour made opaque to the same colour fully transparent;
        // withAlpha swaps only the top byte.
        new TooltipBackground(defaultBackground)
                .setColors(
                        ColorValue.of(withAlpha(this.titleColor, 255)),
                        ColorValue.of(withAlpha(this.titleColor, 0)))
                .setPadding(tallGap)
                .fillParent()
                .ignoreInput()
                .addTo(this);

        // Starts fully transparent; updateAnimation sets its alpha and colour each frame from the
        // notification's flash.
        this.progressFill = new FillWidget(ColorValue.of(-1))
                .fillParent().setAlpha(0.0f).ignoreInput().addTo(this);

        // With an icon, text starts at x 20 (6 plus 14, clearing the 11-wide icon at x 6) and the
        // title drops from y 6 to y 8; without one, both are 6.
        float rowBaseline = 6.0f;
        float textX = 6.0f + (hasIcon ? 14.0f : 0.0f);
        float titleY = rowBaseline + (hasIcon ? shortGap : 0.0f);

        if (hasIcon) this.addIcon(6.0f, rowBaseline);
        this.titleText = new HoverTextLines(notification.getTitleLines())
                .setLineHeight(10.0f)
                .setColor(titleFill)
                .setX(textX).setY(titleY)
                .ignoreInput()
                .addTo(this);

        // The message, or the action line if there is no message, starts below the title block
        // measured from the same baseline.
        float cursorY = rowBaseline + notification.getTitleHeight();

        final java.util.List<net.minecraft.util.FormattedCharSequence> lines = notification.getMessageLines();
        // An empty message list adds no spacing, no widget and no height, and subtitleText stays
        // null.
        if (!lines.isEmpty()) {
            cursorY += notification.messageSpacing;
            this.subtitleText = new HoverTextLines(lines)
                    .setLineHeight(10.0f)
                    .setColor(textColor)
                    .setX(6 + notification.messageIndent).setY(cursorY)
                    .ignoreInput()
                    .addTo(this);
            // Advances by the height of all wrapped lines, so the action rows sit just below the
            // last message line.
            cursorY += Notification.getLinesHeight(lines.size());
        }

        if (notification.hasActions()) {
            // The extra 4-unit gap is added only when the title or message took space; otherwise
            // the actions start right at the baseline.
            if (cursorY > rowBaseline) cursorY += tallGap;
            // ax is the next free x: each present action adds its width plus rowGap, so a 40-wide
            // primary puts the secondary at 6 + 40 + 8 = 54; a missing action leaves no gap.
            float ax = 6.0f;

            final NotificationAction primary = notification.getPrimaryAction();
            if (primary != null) {
                final float w = this.addActionLine(primary,
                        KeyBindings.primaryKey.getTranslatedKeyMessage(), -10693028, ax, cursorY);
                ax += w + rowGap;
            }

            final NotificationAction secondary = notification.getSecondaryAction();
            if (secondary != null) {
                final float w = this.addActionLine(secondary,
                        KeyBindings.secondaryKey.getTranslatedKeyMessage(), -2077877, ax, cursorY);
                ax += w + rowGap;
            }

            final NotificationAction tertiary = notification.getTertiaryAction();
            if (tertiary != null) {
                this.addActionLine(tertiary,
                        KeyBindings.tertiaryKey.getTranslatedKeyMessage(), -10693028, ax, cursorY);
            }
        }

        // The 9-square button at x 157 ends at 166, inside the 170 width; its y is titleY - 1, so
        // 5 without an icon and 7 with one.
        if (notification.hasCloseButton()) {
            final float closeSize = 9.0f;
            final float closeX = 157.0f;
            this.closeButton = new SpacerWidget()
                    .setX(closeX).setY(titleY + hairline - shortGap)
                    .setSize(closeSize, closeSize)
                    .setTooltip(NotificationManager.dismissTooltip)
                    .addTo(this);

            // Only left clicks dismiss; other buttons leave the event unmarked.
            this.closeButton.onClick(m -> {
                if (m.isLeftButton()) {
                    NotificationManager.dismissSelected(notification);
                    m.markHandled();
                }
            });

            // A 5-square dot at (2, 2) inside the 9-square button leaves 2 units on each side, so
            // it sits centred.
            this.closeDot = new DividerWidget(closeColor)
                    .setX(shortGap)
                    .setY(shortGap).setSize(5.0f, 5.0f).ignoreInput()
                    .addTo(this.closeButton);
        }

        // Sits at height - 2 with 1 unit of thickness; width 0 and hidden until updateAnimation
        // sizes it, at most 168 (170 minus a hairline each side).
        this.timeBar = new FillWidget(titleFill)
                .setX(hairline)
                .setY(height - hairline - unitGap)
                .setSize(0.0f, hairline)
                .setVisible(false)
                .ignoreInput()
                .addTo(this);
    }

    /**
     * Draws an 11-square frame with a 9-square inner fill inset by 1, then the first available of
     * animated icon, player head or static texture; with none of them only the frame shows.
     */
    private void addIcon(float x, float y) {
        final Notification notification = this.notification;
        final float size = 11.0f;

        new FillWidget(rowBackground)
                .setX(x).setY(y)
                .setSize(size, size)
                .ignoreInput()
                .addTo(this);

        new FillWidget(outlineColor)
                .setX(x + hairline).setY(y + hairline)
                .setSize(size - 2.0f, size - 2.0f)
                .ignoreInput()
                .addTo(this);

        final Notification.NotificationIcon iconData = notification.getAnimatedIcon();
        final com.mojang.authlib.GameProfile profile = notification.getProfile();
        final ResourceLocation elementIcon = notification.getIcon();

        if (iconData != null) {
            // The frame index advances with the notification's age.
            new FrameIcon(iconData.getTexture(), iconData.getFrameWidth(), iconData.getFrameHeight())
                    .setFrameSupplier(() -> notification.getAge() / iconData.getTicksPerFrame())
                    .setX(x).setY(y)
                    .setSize(size, size)
                    .ignoreInput()
                    .addTo(this);
        } else if (profile != null) {
            new PlayerHeadElement(profile)
                    .setX(x).setY(y)
                    .setWidth(size)
                    .ignoreInput()
                    .addTo(this);
        } else if (elementIcon != null) {
            final TextureWidget icon = new TextureWidget(elementIcon)
                    .setX(x).setY(y)
                    .setSize(size, size)
                    .ignoreInput()
                    .addTo(this);
            // An iconTint of 0 means no tint; any other value is applied with alpha forced to 255.
            if (notification.iconTint != 0)
                icon.setColor(ColorValue.of(withAlpha(notification.iconTint, 255)));
        }
    }

    /**
     * Returns the row width so the caller can place the next row. The row placed at x 6, the first
     * one drawn, also writes actionOffset into the notification: a labelEnd of 20 gives 26.
     */
    private float addActionLine(
            final @NotNull NotificationAction button,
            final Component keyMessage,
            final int accentColor,
            float x,
            float y
    ) {
        final ActionRow row = new ActionRow(this.notification, button, keyMessage, accentColor)
                .setX(x).setY(y).addTo(this);
        if (x == 6.0f)
            this.notification.actionOffset = Math.round(x + row.labelEnd);
        this.actionRows.add(row);
        return row.getWidth();
    }

    /**
     * Runs on every render of this toast, after rebuild has built the widgets it adjusts.
     */
    private void updateAnimation(final @NotNull UiCanvas surface) {
        final Notification notification = this.notification;
        final float partialTick = surface.getPartialTick();

        final boolean closed = notification.isClosed();
        // A closed toast is made inactive and never reports itself as hovered, whatever the cursor
        // does.
        this.setActive(!closed);

        notification.hovered = !closed && this.isHovered();
        // Rows are laid out side by side without overlap, so at most one is hovered; if several
        // were, the last one in the list would win.
        NotificationAction keyedButton = null;
        for (final ActionRow row : this.actionRows) {
            if (row.isHovered())
                keyedButton = row.action;
        }
        // Both fields are cleared when the toast is not hovered, so getTooltipLines and the
        // manager never see a stale action or style.
        notification.hoveredAction = notification.hovered ? keyedButton : null;
        notification.hoveredStyle = notification.hovered ? this.getHoverStyle() : null;

        // The flash colour is only applied while the alpha is above 0, so a hidden overlay keeps
        // its last colour.
        float flashAlpha = notification.getFlashAlpha(partialTick);
        this.progressFill.setAlpha(flashAlpha);
        if (flashAlpha > 0.0f)
            this.progressFill.setColor(ColorValue.of(withAlpha(notification.flashColor, 255)));

        // The bar width scales 168 by timeLeft, so 0.5 gives 84; at 0 or below the bar is hidden
        // and left unchanged.
        float timeLeft = notification.getTimeLeft(partialTick);
        this.timeBar.setVisible(timeLeft > 0.0f);
        if (timeLeft > 0.0f) {
            float timeBarBlend = notification.getTimeBarBlend(partialTick);
            // Blends from the title colour toward ColorReferences.COLOR_WHITE_SOLID by
            // timeBarBlend, then forces full alpha.
            int lineColor = ColorValue.blend(this.titleColor, ColorReferences.COLOR_WHITE_SOLID, timeBarBlend);
            this.timeBar.setWidth(168.0f * timeLeft).setColor(ColorValue.of(withAlpha(lineColor, 255)));
        }

        // The partial tick is what each row receives as its deltaTime argument.
        for (final ActionRow row : this.actionRows)
            row.updateProgress(partialTick);

        // Both references are null together when there is no close button, so the check skips the
        // recolouring in that case.
        if (this.closeDot != null && this.closeButton != null)
            this.closeDot.setColor(this.closeButton.isHovered() ? closeHoverColor : closeColor);
    }

    /**
     * The title's hovered style takes precedence; the message's is used only when the title has
     * none.
     */
    private @Nullable Style getHoverStyle() {
        Style style = this.titleText != null ? this.titleText.getHoverStyle() : null;
        if (style != null) return style;
        return this.subtitleText != null ? this.subtitleText.getHoverStyle() : null;
    }

    /**
     * Shows nothing while not hovered, while an action row is hovered, or when the hovered text
     * style carries an interaction the manager handles; otherwise the hint wins over the message,
     * and the message shows only when hasMessageTooltip allows it, wrapped at 220.
     */
    private @NotNull java.util.List<Component> getTooltipLines() {
        final Notification notification = this.notification;
        if (!notification.hovered || notification.hoveredAction != null)
            return java.util.List.of();
        if (notification.hoveredStyle != null && NotificationManager.hasInteraction(notification.hoveredStyle))
            return java.util.List.of();

        final Component hint = notification.getHint();
        if (hint != null)
            return java.util.List.of(hint);

        final Component message = notification.getMessage();
        if (!notification.hasMessageTooltip() || message == null)
            return java.util.List.of();

        return wrapLines(message, 220);
    }

    /**
     * Splits the component by rendered width with the client font, then rebuilds each piece as a
     * component so its styles (colours, hover and click events) survive the wrap.
     */
    private static @NotNull java.util.List<Component> wrapLines(
            final @NotNull Component message,
            final int maxWidth
    ) {
        final net.minecraft.client.gui.Font f = net.minecraft.client.Minecraft.getInstance().font;
        final java.util.List<Component> lines = new ObjectArrayList<>();

        for (final net.minecraft.network.chat.FormattedText split
                : f.getSplitter().splitLines(message, maxWidth, net.minecraft.network.chat.Style.EMPTY)) {
            final MutableComponent line = Component.empty();
            split.visit((style, s) -> {
                line.append(Component.literal(s).withStyle(style));
                // Returning an empty Optional tells visit to go on, so every styled segment of the
                // piece is appended.
                return java.util.Optional.empty();
            }, net.minecraft.network.chat.Style.EMPTY);
            lines.add(line);
        }

        return lines;
    }

    /**
     * Shift binds tighter than the masks, so this is (a << 24) | (rgb & 0xFFFFFF):
     * withAlpha(0x7F102030, 255) gives 0xFF102030, replacing any old alpha.
     */
    private static int withAlpha(int rgb, int a) {
        return a << 24 | rgb & 0xFFFFFF;
    }

    /**
     * One action as a key badge followed by its label. A second copy of the badge, in the accent
     * colour, is revealed from the bottom up as the owner's action progress rises.
     */
    private static final class ActionRow extends Widget<ActionRow> {
        private final @NotNull Notification owner;
        final @NotNull NotificationAction action;
        private final float labelX;
        final float labelEnd;
        private final @NotNull SpacerWidget rowPanel;
        private final @NotNull SpacerWidget progressPanel;
        private final @NotNull TextElement actionLabel;

        ActionRow(
                final @NotNull Notification owner,
                final @NotNull NotificationAction button,
                final @NotNull Component keyMessage,
                final int accentColor
        ) {
            this.owner = owner;
            this.action = button;
            final net.minecraft.client.gui.Font f = net.minecraft.client.Minecraft.getInstance().font;
            // labelX is the key text width + 5 (minus a hairline, plus 6); a 6-wide key gives
            // labelX 11, labelEnd 14 and a row width of 14 plus the label's width.
            final float width = f.width(keyMessage);
            this.labelX = width - hairline + 6.0f;
            float labelGap = 3.0f;
            this.labelEnd = this.labelX + labelGap;
            float actionW = f.width(button.getLabel());
            setSize(this.labelEnd + actionW, 11.0f);

            buildRow(this, labelX, keyMessage, rowBackground, rowHighlight)
                    .ignoreInput();

            final ColorValue fill = ColorValue.of(withAlpha(accentColor, 255));
            // Starts at y 11 with height 0 and hidden, so nothing of the accent badge shows until
            // updateProgress gives it height.
            this.rowPanel = new SpacerWidget()
                    .setX(0.0f).setY(11.0f)
                    .setSize(labelX, 0.0f)
                    .addEffect(FlagEffect.createEnabled())
                    .setVisible(false)
                    .ignoreInput()
                    .addTo(this);

            // The accent copy lives inside rowPanel and uses the fill colour for both the body and
            // the key text.
            this.progressPanel = buildRow(rowPanel, labelX, keyMessage, fill, fill)
                    .ignoreInput();

            this.actionLabel = new TextElement(button.getLabel())
                    .setScale(1.0f)
                    .setShadow(true)
                    .setColor(lightText)
                    .setX(labelEnd).setY(shortGap)
                    .ignoreInput()
                    .addTo(this);

            this.setActive(true);
            // Left clicks hand this action to the manager with its owner; other buttons leave the
            // event unmarked.
            this.onClick(m -> {
                if (!m.isLeftButton())
                    return;
                NotificationManager.selectActionIfOpen(owner, button);
                m.markHandled();
            });
        }

        /**
         * The outer fill covers the row and a second fill inset by 1 on each side leaves a 1-unit
         * border; the key text sits at (3, 2).
         */
        private static @NotNull SpacerWidget buildRow(
                final @NotNull Widget<?> parent,
                final float width,
                final @NotNull Component keyMessage,
                final @NotNull ColorValue fill,
                final @NotNull ColorValue labelColor
        ) {
            final SpacerWidget row = new SpacerWidget()
                    .setSize(width, 11.0f)
                    .addTo(parent);

            new FillWidget(fill)
                    .fillParent()
                    .ignoreInput()
                    .addTo(row);

            new FillWidget(outlineColor)
                    .setX(1.0f).setY(1.0f)
                    .setSize(width - 2.0f, 9.0f)
                    .ignoreInput()
                    .addTo(row);

            new TextElement(keyMessage)
                    .setScale(1.0f)
                    .setShadow(true)
                    .setColor(labelColor)
                    .setX(3.0f).setY(2.0f)
                    .ignoreInput()
                    .addTo(row);

            return row;
        }

        /**
         * Only the selected or held action shows progress, clamped to 0..1. At 0.5 the offset is
         * 5.5: rowPanel moves to y 5.5 with height 5.5, and the copy inside it moves to -5.5,
         * keeping it level with the badge underneath while only its lower half is uncovered.
         */
        void updateProgress(float deltaTime) {
            final Notification notification = this.owner;
            final boolean selected = notification.selectedAction == this.action || notification.heldAction == this.action;

            float progress = selected ? Mth.clamp(notification.getActionProgress(deltaTime), 0.0f, 1.0f) : 0.0f;
            float offset = 11.0f * progress;

            this.rowPanel.setVisible(progress > 0.0f);
            this.rowPanel.setY(11.0f - offset).setHeight(offset);
            this.progressPanel.setY(offset - 11.0f);

            // The label takes the hover colour while hovered or selected, and the light colour
            // otherwise.
            this.actionLabel.setColor(!this.isHovered() && !selected ? lightText : labelHoverColor);
        }
    }
}
