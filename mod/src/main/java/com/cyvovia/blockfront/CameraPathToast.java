package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A custom toast showing a title, an optional message, an animated icon and a progress bar.
 *
 * <p>The class provides functionality to display a toast with a title and optional message,
 * animate its appearance, and update its content dynamically.</p>
 *
 * @see Toast
 * @see ToastComponent
 */
@OnlyIn(Dist.CLIENT)
public final class CameraPathToast implements Toast {

    // The unique identifier for this toast
    private final ToastKey key;

    // The primary text displayed in the toast
    private Component title;

    // The optional secondary text displayed in the toast
    private Component message;

    // Time at which the current display period started
    private long startTime;

    // Flag indicating the time needs to be reset
    private boolean needsTimeReset;

    /**
     * Creates a new camera path toast notification.
     *
     * @param key      The unique identifier for this toast
     * @param title    The primary text to display
     * @param message  Optional secondary text (can be null)
     */
    public CameraPathToast(@Nonnull ToastKey key, @Nonnull Component title, @Nullable Component message) {
        this.key = key;
        this.title = title;
        this.message = message;
    }

    /**
     * Shows or updates a camera path toast. If a toast with the same key exists,
     * it will be updated; otherwise, a new toast will be created.
     *
     * @param toastComponent The component managing all toasts
     * @param key            The unique identifier for the toast
     * @param title          The primary text to display
     * @param message        Optional secondary text (can be null)
     */
    public static void show(@Nonnull ToastComponent toastComponent, @Nonnull ToastKey key, @Nonnull Component title, @Nullable Component message) {
        // A toast of this class already shown under the same key is reused and updated, so
        // repeated calls for one key refresh a single toast instead of queuing several.
        CameraPathToast cameraPathToast = toastComponent.m_94926_(CameraPathToast.class, key);

        if (cameraPathToast == null) {
            toastComponent.m_94922_(new CameraPathToast(key, title, message));
        } else {
            cameraPathToast.update(title, message);
        }
    }

    /**
     * Updates the content of this toast with new text.
     *
     * @param title   The new primary text
     * @param message The new optional secondary text (can be null)
     */
    public void update(@Nonnull Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
        // The timer is not reset here. The next rendered frame moves startTime to its own clock
        // value, because that value is only available while rendering.
        this.needsTimeReset = true;
    }

    /**
     * Renders the toast each frame.
     * Handles animation, positioning, and visibility logic.
     *
     * @param graphics      The graphics context for rendering
     * @param toastComponent The component managing all toasts
     * @param timeSinceLastVisible Time elapsed since the last visible frame
     * @return Visibility status of the toast
     */
    @Override
    public @Nonnull Toast.Visibility m_7172_(@Nonnull GuiGraphics graphics, @Nonnull ToastComponent toastComponent, long timeSinceLastVisible) {
        PoseStack poseStack = graphics.m_280168_();

        // Reset time if needed (when toast is updated)
        if (this.needsTimeReset) {
            // Elapsed time now counts from the latest update. A new toast never sets this flag, so
            // its startTime stays 0 and it counts from its first display.
            this.startTime = timeSinceLastVisible;
            this.needsTimeReset = false;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        int padding = 2;
        // Each display period lasts 5000 ms. Progress rises linearly from 0 to 1 and stays at 1.0
        // once complete. For example, 1250 ms elapsed gives 0.25.
        boolean isComplete = timeSinceLastVisible - this.startTime >= 5000L;
        float progress = isComplete ? 1.0F : (timeSinceLastVisible - this.startTime) / 5000.0F;

        // Push current state and render the toast frame
        poseStack.m_85836_();
        this.renderFrame(graphics);

        int iconPadding = 4;
        // The icon is a square of the toast height minus 6 pixels, set half an icon in from the
        // right and top edges plus padding. For example, a height of 32 gives 26.
        int iconSize = this.m_94899_() - padding - iconPadding;
        float iconX = this.m_7828_() - iconSize / 2.0F - padding;
        float iconY = iconSize / 2.0F + padding;
        // Alpha reaches 1.0 at progress 1/6, about 833 ms into the period, and keeps rising after
        // that.
        float iconAlpha = progress * 6.0F;
        // The icon drifts left by up to 5 pixels over the full period.
        float iconXOffset = iconX - 5.0F * progress;
        // The sine of game time divided by 20 completes one swing about every 126 ticks. It is
        // scaled to ±10 when drawn.
        float iconRotation = (float) Math.sin(RenderUtil.getGameTime() / 20.0F);

        // Draw background icon if available
        Optional<ResourceLocation> optionalBackgroundIcon = this.key.getBackgroundIcon();
        if (optionalBackgroundIcon.isPresent()) {
            ResourceLocation backgroundIcon = optionalBackgroundIcon.get();
            RenderUtil.drawIcon(graphics, backgroundIcon, iconXOffset, iconY, iconSize, iconSize, 10.0F * iconRotation, iconAlpha, this.key.getColor());
        }

        // Draw the primary icon
        RenderUtil.drawIcon(graphics, this.key.getIcon(), iconXOffset, iconY, iconSize, iconSize, 10.0F * iconRotation, iconAlpha);

        // Draw toast background
        RenderUtil.fillRect(graphics, 0.0, 0.0, this.m_7828_(), this.m_94899_(), 0, RenderUtil.getBackgroundColor());

        // Draw title
        float textStartX = 3.0F;
        float textStartY = 4.0F;
        RenderUtil.drawText(minecraft, graphics, this.title, textStartX, textStartY, this.key.getColor());

        // Handle message wrapping and rendering
        int maxMessageWidth = (this.m_7828_() - iconSize) * 2 - 40;
        float messageStartY = 20.0F;

        // A null message gives no rows, so the loop below draws nothing.
        List<String> wrappedMessage = this.message == null
                ? List.of()
                : TextWrapper.wrap(Minecraft.m_91087_(), this.message.getString(), maxMessageWidth);
        // The block moves up 2 pixels per line and lines are 5 pixels apart. Three lines start at
        // 14, 19 and 24.
        float rowYOffset = messageStartY - 2.0F * wrappedMessage.size();

        for(int i = 0; i < wrappedMessage.size(); ++i) {
            double xPos = 3.0;
            float yPos = rowYOffset + (float)(5 * i);
            String m = wrappedMessage.get(i);
            RenderUtil.drawTextScaled(minecraft, graphics, Component.m_237113_(m), xPos, yPos, 0.5F);
        }

        // Draw progress bars
        RenderUtil.drawBar(graphics, 0.0F, this.m_94899_() - padding, this.m_7828_(), padding, 0, 0.5F);
        RenderUtil.drawBar(graphics, 0.0F, this.m_94899_() - padding, this.m_7828_(), padding, this.getKey().getColor(), 0.5F);
        RenderUtil.drawBar(graphics, 0.0F, this.m_94899_() - padding, this.m_7828_() * progress, padding, this.getKey().getColor(), progress);

        // Restore previous state
        poseStack.m_85849_();

        // The toast is hidden only after the full 5000 ms. An update during display restarts the
        // period and keeps it visible.
        return isComplete ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }

    /**
     * Renders the background and border frame of the toast.
     *
     * @param graphics The graphics context for rendering
     */
    public void renderFrame(@Nonnull GuiGraphics graphics) {
        // The fill is inset 1 pixel and ends at height - 3, above the 2-pixel strip the progress
        // bars use.
        RenderUtil.fillRect(graphics, 1.0f, 1.0f, this.m_7828_() - 2, this.m_94899_() - 4, RenderUtil.getBackgroundColor());
        // The whole toast gets a faint 0.15 tint of the key colour.
        RenderUtil.drawBar(graphics, 0.0f, 0.0f, this.m_7828_(), this.m_94899_(), this.key.getColor(), 0.15f);
    }

    /**
     * Gets the unique key for this toast.
     *
     * @return The toast key
     */
    public ToastKey getKey() {
        return this.key;
    }

    /**
     * Gets the token used to find this toast among those already shown.
     *
     * @return The toast key
     */
    @Override
    public @Nonnull Object m_7283_() {
        return this.key;
    }
}
