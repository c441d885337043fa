package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paints a single {@link Notification} toast in its local coordinate space (the surface translated
 * to the toast's own origin), so every offset here is relative to that origin.
 */
final class ToastRenderer {

    /**
     * Horizontal inset of a button's label text inside its frame.
     */
    private static final int PADDING = 3;

    /**
     * Horizontal gap between two buttons.
     */
    private static final int ACTION_SPACING = 8;

    /**
     * Unused inset.
     */
    private static final int TOAST_INSET = 5;

    /**
     * Inset applied only to the tooltip-style background pass.
     */
    private static final int INNER_INSET = 4;

    /**
     * Vertical nudge of the title text when there is an icon.
     */
    private static final int ICON_OFFSET = 2;

    private ToastRenderer() {
    }

    /**
     * Paints one toast at {@code (x, y)}.
     */
    static void renderToast(@NotNull Minecraft minecraft, @NotNull ClientContext context, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Notification notification, float x, float y, float partialTick, @Nullable FormattedCharSequence primaryLabel, @Nullable FormattedCharSequence secondaryLabel, @Nullable FormattedCharSequence tertiaryLabel, int mouseX, int mouseY, boolean mouseOver) {
        PoseStack stack = graphics.pose();
        int height = notification.getHeight();
        float slide = notification.slideProgress(partialTick);

        // Everything drawn until the popPose at the end is offset to the toast origin. The two
        // calls must stay paired, or later overlay drawing is shifted.
        stack.pushPose();
        stack.translate(x, y, 0.0F);

        // Icon presence and the wrapped title and body lines.
        boolean hasIcon = notification.hasIcon();
        List<FormattedCharSequence> titles = notification.titleLines();
        List<FormattedCharSequence> bodies = notification.bodyLines();

        // Tooltip-style border fading from the accent colour to transparent; the accent is the title
        // colour only when the toast has actions, grey otherwise.
        int titleColor = notification.titleColorOverride != 0 ? notification.titleColorOverride : notification.style().getTitleColor();
        // This value also colours the title text and the timer bar. Without actions, the title is
        // drawn in the same colour as the body.
        int borderColor = notification.actions().isEmpty() ? -3881788 : titleColor;
        // Both gradient ends share the accent's RGB and differ only in alpha, so the border fades
        // without a change of hue.
        int solidColor = withAlpha(borderColor, 255);
        int transparentColor = withAlpha(borderColor, 0);
        // The background is inset 4px on every side of the 170px-wide toast: 170 - 2 * 4 = 162
        // wide and height - 8 tall.
        TooltipRenderUtil.renderTooltipBackground(graphics,
                INNER_INSET,
                INNER_INSET,
                162,
                height - INNER_INSET * 2,
                0,
                DrawUtil.tooltipBorder(),
                DrawUtil.tooltipBorder(),
                solidColor,
                transparentColor);

        // Toast background, faded in by the fade progress.
        float fade = notification.fadeProgress(partialTick);
        // This is painted after the bordered background and across the whole toast area. It is
        // skipped when fade is zero.
        if (fade > 0.0F) {
            DrawUtil.fillRectAlpha(graphics, 0, 0, 170, height, notification.backgroundColor, fade);
        }

        // Icon/head first, with the title column anchored to its right edge.
        int contentTop = 6;
        // The title starts 3px right of the 11px icon drawn at x 6: 6 + 14 = 20, against 6 with no
        // icon.
        int textX = 6 + (hasIcon ? 14 : 0);
        int textY = contentTop + (hasIcon ? ICON_OFFSET : 0);
        if (hasIcon) {
            renderIcon(minecraft, context, graphics, notification, 6, contentTop);
        }

        // Reset the hovered style; the line passes below record it again using toast-local mouse coordinates.
        notification.hoveredStyle = null;
        // The line passes compare the cursor with toast-local positions, so the pose translation
        // is subtracted here. For example, mouse x 310 on a toast at x 300 gives 10.
        float localMouseX = mouseX - x;
        float localMouseY = mouseY - y;

        // Title in the accent colour and body in grey, each line of which may carry hover/click styling.
        renderBodyLines(font, graphics, notification, titles, textX, textY, borderColor, localMouseX, localMouseY);
        // Measured from contentTop rather than textY, so the 2px icon nudge of the title does not
        // push the body down.
        int bodyY = contentTop + notification.titleHeight();
        if (!bodies.isEmpty()) {
            bodyY += notification.bodyGap;
            renderBodyLines(font, graphics, notification, bodies, 6 + notification.bodyIndent, bodyY, -3881788, localMouseX, localMouseY);
            bodyY += Notification.bodyHeight(bodies.size());
        }

        // Action buttons.
        if (notification.hasActions()) {
            // The 4px gap is added only when a title or body sits above the buttons. With neither,
            // bodyY is still 6 and the row starts at the top.
            if (bodyY > 6) {
                bodyY += 4;
            }

            // Must start at 6, because renderActionButton treats relX 6 as the first button of the
            // row when it sets primaryTextX.
            int rowX = 6;

            NotificationAction primary = notification.primaryAction();
            if (primary != null) {
                // The returned width covers the frame and the label text, and the spacing is added
                // here. Each colour passed must match getActionColor for the same action.
                rowX += renderActionButton(graphics, font, notification, primary, primaryLabel, -10693028, x, y, rowX, bodyY, partialTick, notification.primaryHitBox) + ACTION_SPACING;
            } else {
                // Clearing stops a box from an earlier frame from remaining when this action is
                // absent.
                notification.primaryHitBox.clear();
            }

            NotificationAction secondary = notification.secondaryAction();
            if (secondary != null) {
                rowX += renderActionButton(graphics, font, notification, secondary, secondaryLabel, -2077877, x, y, rowX, bodyY, partialTick, notification.secondaryHitBox) + ACTION_SPACING;
            } else {
                notification.secondaryHitBox.clear();
            }

            NotificationAction tertiary = notification.tertiaryAction();
            if (tertiary != null) {
                // This is the last button, so its width is not added to rowX.
                renderActionButton(graphics, font, notification, tertiary, tertiaryLabel, -10693028, x, y, rowX, bodyY, partialTick, notification.tertiaryHitBox);
            } else {
                notification.tertiaryHitBox.clear();
            }
        }

        // Close button, drawn in the hover colour when the cursor is over it.
        if (notification.hasCloseButton()) {
            int closeX = 159;
            int closeY = textY + 1;

            int closeBoxSize = 9;
            int closeCenterOffset = 2;
            // Unlike the drawing, the hit box is in screen coordinates so it can be tested against
            // raw mouseX and mouseY. It is a 9px square starting 2px up and left of the 5px cross,
            // so locally it spans 157 to 166 around a cross at 159 to 164.
            notification.closeHitBox.set(x + (float) closeX - closeCenterOffset, y + (float) closeY - closeCenterOffset, (float) closeBoxSize, (float) closeBoxSize);
            boolean closeHovered = mouseOver && notification.closeHitBox.contains(mouseX, mouseY);
            int closeColor = closeHovered ? ColorReferences.COLOR_NOTIFICATION_CLOSE_HOVER : -7697782;

            int closeSize = 5;
            DrawUtil.drawLine(graphics, closeX, closeY, closeX + closeSize, closeY + closeSize, 1.0F, closeColor);
            DrawUtil.drawLine(graphics, closeX + closeSize, closeY, closeX, closeY + closeSize, 1.0F, closeColor);
        } else {
            notification.closeHitBox.clear();
        }

        // 1px timer bar along the toast's bottom edge.
        float timer = notification.timerProgress(partialTick);
        if (timer > 0.0F) {
            int timerX = 2;
            // The bar is 1px tall, 3px above the bottom edge, and 2px in from each side: 2 + 166 =
            // 168 of 170. A timer of 0.5 gives 83px.
            int timerY = height - 2 - 1;
            int timerWidth = 166;
            // The colour moves from the accent toward white as slide rises.
            DrawUtil.drawTimerBar(stack,
                    graphics,
                    (float) timerX,
                    (float) timerY,
                    (float) timerWidth * timer,
                    1.0F,
                    ColorUtil.lerp(borderColor, ColorReferences.COLOR_WHITE_SOLID, slide),
                    timer);
        }

        stack.popPose();
    }

    /**
     * Replaces only the alpha byte of an RGB colour.
     *
     * @param color an {@code 0xRRGGBB} colour
     * @param alpha the new 8-bit alpha
     * @return the colour as {@code 0xAARRGGBB}
     */
    private static int withAlpha(int color, int alpha) {
        // Any alpha already in color is discarded. alpha is expected in 0..255, because higher
        // bits shift out. For example, withAlpha(0x80123456, 255) gives 0xFF123456.
        return alpha << 24 | (color & 0x00FFFFFF);
    }

    /**
     * Paints a set of wrapped lines in the given colour and records on the notification the hovered
     * run that carries hover or click styling.
     */
    private static void renderBodyLines(@NotNull Font font, @NotNull GuiGraphics graphics, @NotNull Notification notification, @NotNull List<FormattedCharSequence> lines, int x, int y, int color, float mouseX, float mouseY) {
        int lineY = y;
        for (FormattedCharSequence line : lines) {
            DrawUtil.drawText(font, graphics, line, x, lineY, color);
            // Each line is hit-tested as a 10px band, and only when the notification has hover
            // text. The mouseX >= x check keeps the width passed to the splitter non-negative, and
            // the cast drops fractional pixels.
            if (notification.hasHoverText && mouseY >= lineY && mouseY < lineY + 10 && mouseX >= x) {
                Style style = font.getSplitter().componentStyleAtWidth(line, (int) (mouseX - x));
                if (style != null && (style.getHoverEvent() != null || style.getClickEvent() != null)) {
                    // A match on a later line replaces an earlier one. A run without hover or
                    // click events leaves the previous value in place.
                    notification.hoveredStyle = style;
                }
            }

            // The line pitch, equal to the 10px hit band above.
            lineY += 10;
        }
    }

    /**
     * Draws the toast icon over a bordered backing: an animated sprite sheet, the sender's head, or a
     * static icon. Only called when {@link Notification#hasIcon()} is {@code true}.
     */
    private static void renderIcon(@NotNull Minecraft minecraft, @NotNull ClientContext context, @NotNull GuiGraphics graphics, @NotNull Notification notification, int x, int y) {
        PoseStack stack = graphics.pose();

        // Draw a 1px border and fill behind our icon.
        DrawUtil.fillRect(graphics, x, y, 11, 11, -11908534);
        DrawUtil.fillRect(graphics, x + 1, y + 1, 9, 9, -13750738);

        Notification.IconAnimation animation = notification.iconAnimation();
        GameProfile profile = notification.profile();

        // Priority: an animation wins over a profile head, which wins over the static icon.
        if (animation != null) {
            // Animated icon: vertical sprite-sheet, advanced one frame every few ticks.
            int frame = (notification.animationTick() / animation.frameTicks()) % animation.frameCount();
            int frameSize = animation.frameSize();

            // Blend is switched off again after the blit so that later draws do not inherit it.
            RenderSystem.enableBlend();
            // Samples one frameSize square from a sheet frameSize wide and frameSize * frameCount
            // tall, scaled into 11x11. Frame 2 of 16px frames starts at v 32.
            graphics.blit(animation.texture(),
                    x, y,
                    11, 11,
                    0.0F,
                    (float) frame * frameSize,
                    frameSize, frameSize,
                    frameSize,
                    frameSize * animation.frameCount());
            RenderSystem.disableBlend();
        } else if (profile != null) {
            // Head of the sender's profile.
            DrawUtil.drawHead(minecraft, context, stack, graphics, profile, x, y, 11);
        } else {
            // Static icon, tinted when the notification carries an icon colour.
            ResourceLocation icon = notification.getIcon();
            // An icon colour of 0 means untinted. A null icon leaves only the backing.
            if (icon != null && notification.iconColor != 0) {
                DrawUtil.drawTintedIcon(stack, graphics, icon, x, y, 11, 11, 0.0F, 1.0F, notification.iconColor);
            } else if (icon != null) {
                DrawUtil.drawIcon(stack, graphics, icon, x, y, 11);
            }
        }
    }

    /**
     * Draws one {@link NotificationAction} as a framed button followed by its label text, sweeping a
     * fill in {@code progressColor} upward from the bottom while the action is pressed or focused.
     *
     * @return the width of the button and its label text (so callers can lay out the next)
     */
    private static int renderActionButton(@NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Notification notification, @NotNull NotificationAction action, @Nullable FormattedCharSequence label, int progressColor, float toastX, float toastY, int relX, int relY, float partialTick, @NotNull Notification.HitBox hitBox) {
        // Example with a 20px label: labelWidth 19, actionWidth 25, action text at relX + 6 + 19 +
        // 3 = relX + 28, and boxWidth 28 plus the text width.
        int labelWidth = label != null ? font.width(label) - 1 : 0;
        int labelX = 6;
        int labelY = 2;
        int borderWidth = labelX / 2;
        int actionWidth = labelWidth + labelX;
        FormattedCharSequence render = action.label().getVisualOrderText();

        int dx = labelX + labelWidth + borderWidth;

        int boxWidth = actionWidth + borderWidth + font.width(render);
        int boxHeight = 9;
        // The hit box is in screen coordinates and spans both frame and text. It is 11px tall,
        // like the frame.
        hitBox.set((float) (toastX + relX), toastY + (float) relY, (float) boxWidth, (float) (boxHeight + 2));

        // Detects if our mouse is hovering on our button.
        boolean hovered = notification.hoveredAction == action;

        // Whether our button is pressed or focused.
        boolean active = notification.pressedAction == action || notification.focusedAction == action;

        int height = boxHeight + 2;
        renderButtonFrame(graphics, font, label, relX, relY, actionWidth, -11908534, -1513240);

        // Assigns our lerp progress if our button is pressed or focused.
        float lerp = active ? Mth.clamp(notification.actionProgress(partialTick), 0.0F, 1.0F) : 0.0F;
        // The sweep grows from the bottom, so lerp 0.25 fills 2.75 of 11px. fillProgress takes
        // screen coordinates while the frames use local ones, and endClip must follow it.
        if (lerp > 0.0F) {
            float progressHeight = (float) height * lerp;
            float progressY = (float) relY + (float) height - progressHeight;
            DrawUtil.fillProgress(graphics, toastX + (float) relX, toastY + progressY, actionWidth, progressHeight);
            renderButtonFrame(graphics, font, label, relX, relY, actionWidth, progressColor, progressColor);
            DrawUtil.endClip(graphics);
        }

        // Remember where the first button's label text starts.
        if (relX == 6) {
            notification.primaryTextX = relX + actionWidth + borderWidth;
        }

        // Draw our rendered text.
        DrawUtil.drawText(font, graphics, render, relX + dx, relY + labelY, hovered || active ? ColorReferences.COLOR_NOTIFICATION_LABEL_HOVER : -3881788);

        // Returns our width.
        return boxWidth;
    }

    /**
     * Paints one button's fill, border, and label.
     *
     * <p>Painted twice when active: once in the neutral frame, then again in {@code progressColor}
     * inside a {@linkplain DrawUtil#fillProgress clip that reveals it upward from the bottom}.</p>
     *
     * @param color the label colour
     */
    private static void renderButtonFrame(@NotNull GuiGraphics graphics, @NotNull Font font, @Nullable FormattedCharSequence label, int relX, int relY, int boxWidth, int borderColor, int color) {
        // The frame height is fixed at 11px to match the hit box and sweep height in
        // renderActionButton.
        DrawUtil.fillRect(graphics, relX, relY, boxWidth, 11, borderColor);
        DrawUtil.fillRect(graphics, relX + 1, relY + 1, boxWidth - 2, 9, -13750738);
        if (label != null) {
            // The sweep layer draws at the same origin as the base, so one y serves both.
            DrawUtil.drawText(font, graphics, label, relX + PADDING, relY + 2, color);
        }
    }

    /**
     * The progress colour of an action: red for the secondary action, green for any other.
     */
    static int getActionColor(@NotNull Notification notification, @NotNull NotificationAction action) {
        // Must stay in step with the colours renderToast passes: -2077877 for secondary, -10693028
        // for primary and tertiary.
        return action == notification.secondaryAction() ? -2077877
                : -10693028;
    }
}
