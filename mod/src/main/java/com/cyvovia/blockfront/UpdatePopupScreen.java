/*
 * Shows a centred modal popup that runs the mod's self-update and reports its progress. init
 * starts the update when it is idle and adds one hidden action button. Each tick reads the update
 * notification's state, rebuilds the wrapped status text, runs a fade flash when the update
 * becomes ready, and shows the button as install or retry. render draws the frame, the clipped
 * icon, the title, the status text, the progress bar and the button from that per-tick state,
 * interpolating the flash with partialTick.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdatePopupScreen extends BaseScreen {

    private static final @NotNull Component titleText         = Component.translatable("bf.screen.update.title");
    private static final @NotNull Component installButtonText = Component.translatable("bf.screen.update.button.install");
    private static final @NotNull Component installTipText    = Component.translatable("bf.screen.update.button.install.tip");
    private static final @NotNull Component retryButtonText   = Component.translatable("bf.screen.update.button.retry");
    private static final @NotNull Component retryTipText      = Component.translatable("bf.screen.update.button.retry.tip");

    private static final int popupWidth         = 300;
    private static final int popupHeight        = 120;
    private static final int padding            = 12;
    private static final int barSpacing         = 8;
    /**
     * Popup artwork, resolved once in the constructor from the UPDATE popup type's image name.
     */
    private final @NotNull ResourceLocation iconTexture;
    /**
     * Status text already wrapped to 210 px; tick refills it and render only draws it.
     */
    private final @NotNull ObjectList<FormattedCharSequence> messageLines = new ObjectArrayList<>();
    private static final float fadeInSpeed  = 0.15F;
    private static final float overlayAlpha = 0.25F;
    private @Nullable ActionButton updateButton;
    /**
     * Strength of the flash overlay: set to 1 when the update turns ready, then moved back toward
     * 0 each tick.
     */
    private float animProgress     = 0.0f;
    private float prevAnimProgress = 0.0f;
    /**
     * State seen on the previous tick, so the ready flash starts only on the transition into READY
     * and not on every tick while ready.
     */
    private UpdateTask.@Nullable UpdateState lastState = null;

    public UpdatePopupScreen(@Nullable Screen previousScreen) {
        super(previousScreen, titleText);
        this.iconTexture = ResourceLocations.bfLocation("textures/gui/popup/" + PopupType.UPDATE.getImage() + ".png");
    }

    @Override
    public void init() {
        super.init();
        UpdateNotification notification = this.updates.getUpdateNotification();
        // Opening the screen on an idle update starts the download. Otherwise an update is already
        // running or finished, and the message sound plays instead.
        if (notification.getState() == UpdateTask.UpdateState.IDLE) {
            notification.startUpdate();
        } else {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.guiNewmessage.get(), 1.0f, 1.0f));
        }
        int margin      = 5;
        // Sized to the wider of the two labels plus 10, so switching between install and retry
        // never changes the button's size.
        int buttonWidth = Math.max(this.font.width(installButtonText),
            this.font.width(retryButtonText)) + 10;
        // With a 120 px popup this is 30 px above the popup's bottom edge.
        int bottomY     = this.height / 2 + popupHeight / 2 - 30;
        this.updateButton = new ActionButton(this.width / 2 - buttonWidth / 2, bottomY,
            buttonWidth, 20,
            installButtonText, b -> {
            // The click acts only in the states where tick shows the button: it installs a ready
            // update or restarts a failed one.
            switch (this.updates.getUpdateNotification().getState()) {
                case READY -> this.updates.getUpdateNotification().installUpdate();
                case FAILED -> this.updates.getUpdateNotification().startUpdate();
                default -> {
                }
            }
        }).setSlide(0.0f, 1.0f).setDelay(0).setColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
        // Hidden and inactive until tick sees a READY or FAILED state.
        this.updateButton.visible = false;
        this.updateButton.active = false;
        this.addRenderableWidget(this.updateButton);
    }

    @Override
    public void tick() {
        super.tick();
        UpdateNotification notification    = this.updates.getUpdateNotification();
        UpdateTask.UpdateState     state   = notification.getState();
        this.messageLines.clear();
        // Rebuilt every tick so the text follows state changes. A 210 px width starting 12 px in
        // ends 222 px into the popup, left of the icon, which starts at 234.
        this.messageLines.addAll(this.font.split(buildStatusMessage(notification, state), 210));
        this.prevAnimProgress = this.animProgress;
        // Uses fadeInSpeed as the step. Stepping 0.15 from 1, the flash would be gone after about
        // seven ticks.
        this.animProgress     = MathUtil.stepTowards(this.animProgress, 0.0f, fadeInSpeed);
        // The reset comes after the step, so the first frame in READY shows the full flash.
        if (state == UpdateTask.UpdateState.READY && this.lastState != UpdateTask.UpdateState.READY) {
            this.animProgress     = 1.0f;
            this.prevAnimProgress = 1.0f;
        }
        this.lastState = state;
        ActionButton button = this.updateButton;
        if (button != null) {
            switch (state) {
                case READY:
                    button.visible = true;
                    button.active = true;
                    button.setMessage(installButtonText);
                    button.setTooltip(installTipText);
                    // Only the install variant takes the notification's border colour. Retry keeps
                    // whatever colour the button already has.
                    button.setColor(notification.getBorderColor());
                    break;
                case FAILED:
                    button.visible = true;
                    button.active = true;
                    button.setMessage(retryButtonText);
                    button.setTooltip(retryTipText);
                    break;
                default:
                    button.visible = false;
                    button.active = false;
                    break;
            }
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // A ready update cannot be dismissed with Escape.
        return this.updates.getUpdateNotification().getState() != UpdateTask.UpdateState.READY;
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.previousScreen);
    }

    @Override
    public void render(final @NotNull PoseStack stack, final @NotNull GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        GuiRenderUtil.fillRect(graphics, 0, 0, this.width, this.height, GuiRenderUtil.themeColor(), 0.4f);
        MultiBufferSource.BufferSource source = graphics.bufferSource();
        UpdateNotification notification       = this.updates.getUpdateNotification();
        UpdateTask.UpdateState     state      = notification.getState();
        stack.pushPose();
        // Raises everything drawn below by 400 in depth so the popup sits above what was drawn
        // before.
        stack.translate(0.0f, 0.0f, 400.0f);
        int popupX = this.width / 2 - popupWidth / 2;
        int popupY = this.height / 2 - popupHeight / 2;
        int borderSize = 2;
        GuiRenderUtil.drawFrame(graphics, popupX, popupY, popupWidth, popupHeight, GuiRenderUtil.themeColor());
        // Blends the previous and current tick values by partialTick so the flash fades smoothly
        // between ticks. Below 0.01 the overlay is skipped.
        float fadeAlpha = Mth.lerp(partialTick, this.prevAnimProgress, this.animProgress);
        if (fadeAlpha > 0.01f) {
            int overlayColor = 9633658;
            GuiRenderUtil.fillRect(graphics, popupX, popupY, popupWidth, popupHeight, overlayColor, overlayAlpha * fadeAlpha);
        }
        int posX3 = popupX + borderSize;
        int posY3 = popupY + borderSize;
        // The inset sits inside the 2 px border on every side: 296 by 116 px.
        int w3 = popupWidth - borderSize * 2;
        int h3 = popupHeight - borderSize * 2;
        GuiRenderUtil.drawInset(stack, graphics, posX3, posY3, w3, h3);
        int backgroundColor = notification.getBackgroundColor();
        int palette         = ColorReferences.COLOR_BLACK_SOLID + backgroundColor;
        int iconSize        = 64;
        int iconX           = popupX + popupWidth - iconSize - 2;
        int iconY           = popupY + popupHeight - iconSize;
        // Clip the icon to the inner area of the popup
        GuiRenderUtil.enableScissor(graphics, posX3 + 1, posY3 + 1, w3 - 2, h3 - 2);
        GuiRenderUtil.blitTexture(stack, graphics, this.iconTexture, iconX, iconY,
            iconSize * 2, iconSize * 2, 0.0f, 1.0f, palette);
        graphics.disableScissor();
        int contentX = popupX + padding;
        int contentY = popupY + padding - 1;
        MutableComponent title = titleText.copy().withStyle(ChatStyles.BOLD).withColor(backgroundColor);
        GuiRenderUtil.drawScaledText(stack, this.font, graphics, title, contentX, contentY, 1.5f);
        // Leaves room for the title, which is scaled to 1.5.
        int textY = contentY + 20;
        GuiRenderUtil.drawWrappedText(stack, this.font, source, this.messageLines, contentX, textY, 10);
        // A failed update shows no bar, only the red error message.
        if (state != UpdateTask.UpdateState.FAILED) {
            long updateTotal      = notification.getTotal();
            float progress = switch (state) {
                // With an unknown total (0 or less) the bar stays empty instead of dividing by
                // zero. The ratio is capped at 1. For example, 5 MB of 20 gives 0.25, and with
                // barW = 300 - 24 = 276 the fill is 69 px.
                case DOWNLOADING -> updateTotal > 0
                        ? Math.min(1.0f, (float) notification.getDownloaded() / updateTotal)
                        : 0.0f;
                case VERIFYING, READY -> 1.0f;
                default -> 0.0f;
            };
            int barW = popupWidth - padding * 2;
            int barH = 8;
            int barX = contentX;
            // Puts the bar 74 px below the popup's top, above the button row at 90 px.
            int barY = popupY + popupHeight - 46;
            // The black frame sits 1 px outside the bar on every side.
            GuiRenderUtil.drawFrame(graphics, barX - 1, barY - 1, barW + 2, barH + 2,
                ColorReferences.COLOR_BLACK_SOLID);
            int fillW = (int) (barW * progress);
            GuiRenderUtil.fillRect(graphics, barX, barY, fillW, barH, notification.getBorderColor());
            if (state == UpdateTask.UpdateState.DOWNLOADING) {
                String             progressText      = formatProgress(notification);
                MutableComponent progressComp      = Component.literal(progressText).withStyle(ChatFormatting.GRAY);
                int progressTextY     = barY + barH + 4;
                GuiRenderUtil.drawText(stack, this.font, graphics, progressComp,
                    this.width / 2, progressTextY);
            }
        }
        float fadeAlphaGlobal = GuiRenderUtil.fadeAlpha();
        // Each widget is first drawn through its own render, then each ActionButton again through
        // renderButton with the global fade alpha.
        for (Renderable renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
        for (Renderable renderable : this.renderables) {
            if (renderable instanceof ActionButton actionButton) {
                actionButton.renderButton(this.minecraft, stack, this.font, graphics, mouseX, mouseY, fadeAlphaGlobal);
            }
        }
        stack.popPose();
    }

    private @NotNull Component buildStatusMessage(final @NotNull UpdateTask task,
                                                  final UpdateTask.@NotNull UpdateState state) {
        return switch (state) {
            case READY -> Component.translatable("bf.screen.update.message.ready");
            case FAILED -> {
                String errorKey = task.getErrorKey();
                // With no error key from the task, a generic download-failure message is shown.
                if (errorKey == null) errorKey = "bf.screen.update.fail.download";
                yield Component.translatable("bf.screen.update.status.failed",
                    Component.translatable(errorKey)).withStyle(ChatFormatting.RED);
            }
            // Every state other than READY and FAILED shows the "updating" text with the target
            // version in yellow.
            default -> Component.translatable(
                "bf.screen.update.message.updating", "BlockFront",
                Component.literal(task.getVersion()).withStyle(ChatFormatting.YELLOW));
        };
    }

    private @NotNull String formatProgress(final @NotNull UpdateTask task) {
        long downloaded = task.getDownloaded();
        long total      = task.getTotal();
        // With an unknown total, only the downloaded amount is shown, for example 5242880 bytes
        // gives "5.0 MB".
        if (total <= 0) {
            double mb = downloaded / (1024.0 * 1024.0);
            // Locale.ROOT keeps a dot as the decimal separator whatever the player's locale.
            return String.format(Locale.ROOT, "%.1f MB", mb);
        }
        double downloadedMb = downloaded / (1024.0 * 1024.0);
        double totalMb      = total / (1024.0 * 1024.0);
        // Multiplying in long before dividing keeps the whole-number percent, for example 100 ×
        // 5242880 / 20971520 = 25, giving "5.0 / 20.0 MB (25%)".
        int    percent      = (int) (100L * downloaded / total);
        return String.format(Locale.ROOT, "%.1f / %.1f MB (%d%%)", downloadedMb, totalMb, percent);
    }
}
