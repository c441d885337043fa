package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class NotificationToast implements Toast {

    private final NotificationType style;
    private Component title;
    private Component message;
    private long startTime;
    private boolean needsReset;

    /**
     * Constructs a new {@link Toast}
     *
     * @param style   The style of the toast - see {@link NotificationType}.
     * @param title   The main {@link Component} of the toast.
     * @param message The secondary {@link Component} of the toast.
     */
    public NotificationToast(@Nonnull NotificationType style, @Nonnull Component title, @Nullable Component message) {
        this.style = style;
        this.title = title;
        this.message = message;
    }

    /**
     * @param toasts  The {@link ToastComponent}
     * @param style   The style of the toast - see {@link NotificationType}.
     * @param title   The main {@link Component} of the toast.
     * @param message The secondary {@link Component} of the toast.
     */
    public static void addOrUpdate(@Nonnull ToastComponent toasts, @Nonnull NotificationType style, @Nonnull Component title, @Nullable Component message) {
        // The style is passed as the lookup token. When a matching toast is found, its text is
        // updated in place instead of a second toast being stacked.
        NotificationToast toast = toasts.getToast(NotificationToast.class, style);
        if (toast == null) {
            toasts.addToast(
                    new NotificationToast(
                            style,
                            title,
                            message
                    )
            );
        } else {
            // The existing toast restarts its 5000 ms timer on its next render.
            toast.update(title, message);
        }
    }

    /**
     * Shows a toast to the player with the specified message.
     *
     * @param minecraft A valid {@link Minecraft}
     * @param message   The {@link Component} of the toast.
     */
    public static void show(@Nonnull Minecraft minecraft, @Nonnull Component message) {
        show(minecraft, ResourceUtil.DEFAULT_TOAST_TITLE, message, NotificationType.CLIENT_NOTIFICATION, false);
    }

    /**
     * Shows a toast to the player with the specified message and style.
     *
     * @param minecraft A valid {@link Minecraft}
     * @param message   The {@link Component} of the toast.
     * @param style     The style of the toast. See {@link NotificationType}.
     */
    public static void show(@Nonnull Minecraft minecraft, @Nonnull Component message, @Nonnull NotificationType style) {
        show(minecraft, ResourceUtil.DEFAULT_TOAST_TITLE, message, style, false);
    }

    /**
     * Shows a toast to the player with the specified title and message.
     *
     * @param minecraft A valid {@link Minecraft}
     * @param title     The main {@link Component} of the toast.
     * @param message   The secondary {@link Component} of the toast.
     */
    public static void show(@Nonnull Minecraft minecraft, @Nonnull Component title, @Nonnull Component message) {
        show(minecraft, title, message, false);
    }

    /**
     * Shows a toast to the player with the specified title, message and narration.
     * Optionally, the toast can be silently sent to the player depending on the value of {@code narrate}.
     *
     * @param minecraft A valid {@link Minecraft}
     * @param title     The main {@link Component} of the toast.
     * @param message   The secondary {@link Component} of the toast.
     * @param narrate   Whether to narrate the toast on the client.
     */
    public static void show(@Nonnull Minecraft minecraft, @Nonnull Component title, @Nonnull Component message, boolean narrate) {
        show(minecraft, title, message, NotificationType.CLIENT_NOTIFICATION, narrate);
    }

    /**
     * Shows a toast to the player with the specified title, message, style and narration.
     * Optionally, the toast can be silently sent to the player depending on the value of {@code narrate}.
     *
     * @param minecraft A valid {@link Minecraft}
     * @param title     The main {@link Component} of the toast.
     * @param message   The secondary {@link Component} of the toast.
     * @param style     The style of the toast. See {@link NotificationType}.
     * @param narrate   Whether to narrate the toast on the client.
     */
    public static void show(@Nonnull Minecraft minecraft, @Nonnull Component title, @Nonnull Component message, @Nonnull NotificationType style, boolean narrate) {
        // With the GUI hidden, nothing is queued and nothing is narrated.
        if (minecraft.options.hideGui) return;

        addOrUpdate(
                minecraft.getToasts(),
                style,
                title,
                message
        );

        if (narrate) {
            // Title and message are joined with no separator. stripFormatting may return null,
            // which is why the result is checked.
            String combinedTitle = ChatFormatting.stripFormatting(title.getString() + message.getString());
            if (combinedTitle != null) {
                minecraft.getNarrator().sayNow(combinedTitle);
            }
        }
    }

    /**
     * Sets the toasts message and title.
     *
     * @param title   The main {@link Component} of the toast.
     * @param message The secondary {@link Component} of the toast.
     */
    public void update(@Nonnull Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
        // The timer is reset inside render() rather than here, because only render() receives the
        // toast clock time.
        this.needsReset = true;
    }

    @Override
    @Nonnull
    public Visibility render(@Nonnull GuiGraphics graphics, @Nonnull ToastComponent toasts, long time) {
        PoseStack poseStack = graphics.pose();

        // A new toast never sets this flag, so its startTime stays 0 and the elapsed time is the
        // render time itself.
        if (this.needsReset) {
            this.startTime = time;
            this.needsReset = false;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int padding = 2;

        // delta runs from 0 to 1 over 5000 ms; for example, 2500 ms gives 0.5.
        boolean shouldRender = (time - this.startTime) >= 5000L;
        float delta = shouldRender ? 1f : (float) (time - this.startTime) / 5000;

        // Push matrix state.
        poseStack.pushPose();

        // Draw background panel.
        this.renderBackground(graphics);

        int iconSize = 4;
        // With the default 160x32 toast, iHeight = 32 - 2 - 4 = 26, iconHalf = 13, iconX = 145 and
        // iconY = 15. At delta 1 the icon has moved 5 left to 140 and is offset by 6.
        int iHeight = (height() - padding) - iconSize;
        float iconHalf = iHeight / 2f;
        float iconX = width() - iconHalf - padding;
        float iconY = iconHalf + padding;
        float yOffset = delta * 6f;
        iconX -= delta * 5f;

        // The sine lies between -1 and 1, so the icon sways by up to 10 either way.
        float rotation = (float) Math.sin(GuiDraw.getTime() / 20f);
        Optional<ResourceLocation> backgroundIcon = this.style.getBackgroundIcon();
        if (backgroundIcon.isPresent()) {
            // The tinted background icon is drawn before the main icon so the main icon sits on
            // top of it.
            GuiDraw.drawIcon(graphics, backgroundIcon.get(), iconX, iconY, iHeight, iHeight, rotation * 10f, yOffset, this.style.getColor());
        }
        GuiDraw.drawIcon(graphics, this.style.getIcon(), iconX, iconY, iHeight, iHeight, rotation * 10f, yOffset);

        // Draw background.
        GuiDraw.drawRect(graphics, 0.0, 0.0, width(), height(), 0, GuiDraw.getToastBackground());

        // Render title.
        float textX = 3F;
        float textY = 4F;
        GuiDraw.drawText(minecraft, graphics, this.title, textX, textY, this.style.getColor());

        // The message is drawn at 0.5 scale, so the available width is doubled before wrapping.
        // With the defaults, (160 - 26) * 2 = 268, and the wrap width is 228.
        int iWidth = (width() - iHeight) * 2;
        int wrapWidth = iWidth - 40;

        float msgX = 3F;
        float msgY = 20F;

        // Draw message component if it exists.
        if (this.message != null) {
            List<String> lines = TextWrapper.wrap(Minecraft.getInstance(), this.message.getString(), wrapWidth);
            // The block moves up 2 for each line to keep it near the middle. Two lines start at y
            // 16 and are drawn at 16 and 21.
            msgY -= lines.size() * 2F;
            for (int i = 0; i < lines.size(); i++) {
                GuiDraw.drawText(minecraft, graphics, Component.literal(lines.get(i)), msgX, msgY + (i * 5F), 0.5F);
            }
        }

        // Draw exit bar
        GuiDraw.drawRect(graphics, 0, height() - 2, width(), 2, 0, 0.5F);
        // The full-width tinted track is drawn first. The bar drawn over it grows with delta and
        // becomes more opaque as time runs out.
        GuiDraw.drawRect(graphics, 0, height() - 2, width(), 2, this.getStyle().getColor(), 0.5F);
        GuiDraw.drawRect(graphics, 0, height() - 2, width() * delta, 2, this.getStyle().getColor(), delta);

        // Pop matrix state.
        poseStack.popPose();

        // Returning HIDE once 5000 ms have passed lets the toast component remove the toast.
        return shouldRender ? Visibility.HIDE : Visibility.SHOW;
    }

    public void renderBackground(@Nonnull GuiGraphics graphics) {
        GuiDraw.drawRect(graphics, 1, 1, width() - 2, height() - 4, GuiDraw.getToastBackground());
        GuiDraw.drawRect(graphics, 0, 0, width(), height(), this.style.getColor(), 0.15F);
    }

    public NotificationType getStyle() {
        return this.style;
    }

    @Override
    @Nonnull
    public Object getToken() {
        return this.style;
    }
}
