/*
 * Shows a timed popup with a coloured frame, a type icon, a title and an optional half-scale
 * wrapped message, and a bar that fills over five seconds before the popup hides. The
 * Minecraft-based show overloads all lead to the five-argument version. That version does nothing
 * while the GUI is hidden, otherwise passes on to the ToastComponent variant and can then narrate.
 * The ToastComponent variant looks up a toast of this class by its type token and updates it in
 * place rather than queueing a second one. update marks the toast dirty, and the next render
 * restarts the five-second timer from that frame.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public final class NotificationToast implements Toast {

    /**
     * Pixel insets used for the icon, the title, the message and the progress bar.
     */
    public static final int TOAST_WIDTH_PADDING = 4;
    public static final int TOAST_HEIGHT_PADDING = 4;
    @NotNull
    private final NotificationType type;
    @NotNull
    private Component title;
    @Nullable
    private Component message;
    /**
     * Reference point for the five-second lifetime, in the same time base as the now passed to
     * render. It starts at zero, so until an update the elapsed time is now itself.
     */
    private long firstRenderTime;
    /**
     * Set by update and consumed by the next render, which moves firstRenderTime to that frame's
     * time.
     */
    private boolean dirty;

    public NotificationToast(@NotNull NotificationType type, @NotNull Component title, @Nullable Component message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public static void show(@NotNull ToastComponent toasts, @NotNull NotificationType type, @NotNull Component title, @Nullable Component message) {
        // getToken returns the type, so this finds a queued or visible toast of the same
        // NotificationType.
        NotificationToast toast = toasts.getToast(NotificationToast.class, type);
        if (toast == null) {
            toasts.addToast(new NotificationToast(type, title, message));
        } else {
            // An existing toast of this type is reused: its text is replaced and its timer
            // restarts instead of a duplicate being queued.
            toast.update(title, message);
        }
    }

    public static void show(@NotNull Minecraft minecraft, @NotNull Component message) {
        show(minecraft, BlockFrontMod.MOD_TITLE, message, NotificationType.CLIENT_NOTIFICATION, false);
    }

    public static void show(@NotNull Minecraft minecraft, @NotNull Component message, @NotNull NotificationType type) {
        show(minecraft, BlockFrontMod.MOD_TITLE, message, type, false);
    }

    public static void show(@NotNull Minecraft minecraft, @NotNull Component title, @NotNull Component message) {
        show(minecraft, title, message, false);
    }

    public static void show(@NotNull Minecraft minecraft, @NotNull Component title, @NotNull Component message, boolean narrate) {
        show(minecraft, title, message, NotificationType.CLIENT_NOTIFICATION, narrate);
    }

    public static void show(@NotNull Minecraft minecraft, @NotNull Component title, @NotNull Component message, @NotNull NotificationType type, boolean narrate) {
        // With the HUD hidden, no toast is added or updated and nothing is narrated.
        if (minecraft.options.hideGui) return;

        show(minecraft.getToasts(), type, title, message);
        if (narrate) {
            // Title and message are joined with no separator, and formatting codes are stripped so
            // the narrator reads only plain text.
            String text = ChatFormatting.stripFormatting(title.getString() + message.getString());
            minecraft.getNarrator().sayNow(text);
        }
    }

    /**
     * Replacing the text alone would not extend the lifetime; the dirty flag makes render reset
     * the timer.
     */
    public void update(@NotNull Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
        this.dirty = true;
    }

    @Override
    public @NotNull Visibility render(@NotNull GuiGraphics graphics, @NotNull ToastComponent toasts, long now) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        PoseStack stack = graphics.pose();

        if (this.dirty) {
            // Clearing dirty here means the reset happens once per update, on the first frame
            // after it.
            this.firstRenderTime = now;
            this.dirty = false;
        }

        // For example, 2500 ms after firstRenderTime, finished is false and progress is 0.5. At
        // 5000 ms or later, progress is clamped to 1 and the toast is hidden.
        boolean finished = now - this.firstRenderTime >= 5_000L;
        float progress = finished ? 1.0f : (now - this.firstRenderTime) / 5_000.0f;

        int height = this.height();
        int width = this.width();

        this.renderFrame(stack, graphics);

        // The icon is a square 8 pixels shorter than the fixed height of 32, so 24 pixels. It sits
        // against the right edge with the same 4-pixel inset as the text.
        int iconSize = height - 8;
        GuiRenderUtil.blitSquare(stack, graphics, this.type.getIcon(), width - iconSize - TOAST_WIDTH_PADDING, TOAST_HEIGHT_PADDING, iconSize);

        GuiRenderUtil.drawString(font, graphics, this.title, TOAST_WIDTH_PADDING, TOAST_HEIGHT_PADDING, this.type.getColor());

        if (this.message != null) {
            // The wrap width is doubled to match the 0.5 factor passed to drawScaledLines, so the
            // scaled lines still fit left of the icon.
            List<FormattedCharSequence> message = font.split(this.message, (width - iconSize - TOAST_WIDTH_PADDING) * 2);
            GuiRenderUtil.drawScaledLines(stack, font, graphics.bufferSource(), message, TOAST_WIDTH_PADDING, 14.0f, 5, 0.5f);
        }

        // The bar sits 3 pixels above the bottom. Its length and its white alpha both grow with
        // progress: at 0.5 it is half of width minus 4 long and drawn at 0.125 alpha.
        GuiRenderUtil.fillRect(stack, graphics, 2.0f, height - 3, (width - TOAST_WIDTH_PADDING) * progress, 1.0f, 0xFFFFFF, 0.25f * progress);

        return finished ? Visibility.HIDE : Visibility.SHOW;
    }

    public void renderFrame(@NotNull PoseStack stack, @NotNull GuiGraphics graphics) {
        int width = this.width();
        int height = this.height();
        int typeColor = this.getType().getColor();
        // Subtracting 0xAA000000 lowers only the alpha byte for a colour whose alpha is at least
        // 0xAA. For example, 0xFF55AAFF becomes 0x5555AAFF, a faded version of the type colour.
        int outlineColor = typeColor - 0xaa000000;

        // Draw the background.
        GuiRenderUtil.fillBackground(graphics, 0, 0, width, height, 0xFF212121);

        // Draw the top and bottom borders.
        GuiRenderUtil.fill(graphics, 1, 1, width - 2, 1, typeColor);
        // The top edge uses the full type colour and the bottom edge the faded one. The side
        // gradients at the next step run between the two, giving a top-lit frame.
        GuiRenderUtil.fill(graphics, 1, height - 2, width - 2, 1, outlineColor);

        // Draw the left and right borders.
        GuiRenderUtil.fillGradient(graphics, 1, 2, 1, height - 4, typeColor, outlineColor);
        GuiRenderUtil.fillGradient(graphics, width - 2, 2, 1, height - 4, typeColor, outlineColor);
    }

    /**
     * @return The {@link NotificationType} for this toast.
     */
    public @NotNull NotificationType getType() {
        return this.type;
    }

    @Override
    public @NotNull Object getToken() {
        // This token is what getToast matches in show, which keeps at most one toast per type.
        return this.type;
    }

    @Override
    public int height() {
        // Fixed height; the icon size and the bar position are derived from it.
        return 32;
    }
}
