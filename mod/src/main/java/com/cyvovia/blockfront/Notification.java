package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One toast of the {@link NotificationManager}: its content, actions and response callback, and
 * its life on screen. The clock starts when it is first laid out: it slides in, counts its
 * duration down (not while paused), then slides out; a persistent one waits at the end of its
 * time until it is dismissed. Times are in ticks (20 per second), builder durations in seconds.
 */
public final class Notification {

    public static final float PENDING_DURATION = 45.0F;
    /**
     * An animated strip of ALERT_FRAMES square frames.
     */
    public static final ResourceLocation ALERT_ICON = ResourceLocations.bfLocation("textures/gui/notifications/alert.png");
    private static final int ALERT_FRAMES = 8;
    private static final float DEFAULT_DURATION = 6.0F;
    private static final float SLIDE_TICKS = 6.0F;
    private static final float FLASH_TICKS = 10.0F;
    private static final int LINE_HEIGHT = 10;
    private static final int MAX_MESSAGE_LINES = 5;
    private static final int WIDTH = 170;

    public enum State {
        ENTERING, VISIBLE, EXITING, REMOVED
    }

    /**
     * A texture strip shown frame by frame with the notification's age.
     */
    public record NotificationIcon(ResourceLocation getTexture, int getFrameWidth, int getFrameHeight, int getTicksPerFrame) {
    }

    private @Nullable Component title;
    private @Nullable Component message;
    private @NotNull NotificationStyle style = NotificationStyle.NEUTRAL;
    private @Nullable ResourceLocation icon;
    private @Nullable GameProfile profile;
    private @Nullable Object key;
    private float durationTicks;
    private boolean persistent;
    private boolean sticky;
    private boolean closable;
    private boolean urgent;
    private @Nullable NotificationAction primaryAction;
    private @Nullable NotificationAction secondaryAction;
    private @Nullable NotificationAction tertiaryAction;
    private @Nullable Runnable clickAction;
    private @Nullable Component hint;
    private @Nullable NotificationResponseHandler callback;
    private @Nullable NotificationResponse response;

    private long startNanos = -1L;
    private long exitNanos = -1L;
    private long flashNanos = -1L;
    private long pauseNanos = -1L;
    private long pausedTotal;
    /**
     * Where the countdown restarts from, in active ticks (an update restarts it).
     */
    private float countdownStart;

    private int laidOutRevision = -1;
    private List<FormattedCharSequence> titleLines = List.of();
    private List<FormattedCharSequence> messageLines = List.of();
    private boolean messageClipped;
    private int height;

    /**
     * Bumped by every change the toast widget must rebuild for.
     */
    int revision;
    int accentColor;
    int iconTint;
    int flashColor;
    int actionOffset;
    float messageSpacing;
    float messageIndent;
    boolean hovered;
    boolean exitSoundPlayed;
    @Nullable NotificationAction hoveredAction;
    @Nullable Style hoveredStyle;
    @Nullable NotificationAction heldAction;
    @Nullable NotificationAction selectedAction;
    float holdProgress;
    float holdPulse;

    private Notification() {
    }

    public static @NotNull NotificationBuilder builder() {
        return new NotificationBuilder();
    }

    public static int getLinesHeight(int lines) {
        return lines * LINE_HEIGHT;
    }

    //--- Content ------------------------------------------------------------

    public @Nullable Object getKey() { return this.key; }
    public @NotNull Component getTitle() { return this.title != null ? this.title : Component.empty(); }
    public @Nullable Component getMessage() { return this.message; }
    public @NotNull NotificationStyle getStyle() { return this.style; }
    public @Nullable GameProfile getProfile() { return this.profile; }
    public @Nullable Component getHint() { return this.hint; }
    public @Nullable Runnable getClickAction() { return this.clickAction; }
    public @Nullable NotificationAction getPrimaryAction() { return this.primaryAction; }
    public @Nullable NotificationAction getSecondaryAction() { return this.secondaryAction; }
    public @Nullable NotificationAction getTertiaryAction() { return this.tertiaryAction; }
    public @Nullable NotificationAction getAcceptAction() { return this.primaryAction; }
    public @Nullable NotificationAction getDeclineAction() { return this.secondaryAction; }
    public @Nullable NotificationAction getKeyAction() { return this.tertiaryAction; }

    public boolean hasActions() {
        return this.primaryAction != null || this.secondaryAction != null || this.tertiaryAction != null;
    }

    /**
     * The icon set on it, else its style's icon.
     */
    public @Nullable ResourceLocation getIcon() {
        return this.icon != null ? this.icon : this.style.getIcon();
    }

    public @Nullable NotificationIcon getAnimatedIcon() {
        return ALERT_ICON.equals(this.icon) ? new NotificationIcon(ALERT_ICON, 16, ALERT_FRAMES, 2) : null;
    }

    public boolean hasIcon() {
        return getAnimatedIcon() != null || this.profile != null || getIcon() != null;
    }

    public boolean hasCloseButton() { return this.closable || this.persistent; }
    public boolean hasMessageTooltip() { return this.messageClipped; }
    public boolean isPinned() { return this.sticky; }

    /**
     * Waiting on an answer: bulk dismissal spares it.
     */
    public boolean isProtected() {
        return this.response == null && (this.primaryAction != null || this.secondaryAction != null);
    }

    public boolean isNarrated() { return this.urgent || hasActions(); }

    /**
     * Replaces the content; a duration above 0 (ticks) restarts the countdown with it. Animated
     * changes flash the toast in the new style's color.
     */
    public void setContent(@Nullable Component title, @Nullable Component message, @NotNull NotificationStyle style,
                           @Nullable ResourceLocation iconOverride, int duration, boolean animate) {
        this.title = title;
        this.message = message;
        this.style = style;
        this.icon = iconOverride;
        this.iconTint = iconOverride == null ? style.getIconTint() : 0;
        if (duration > 0) {
            this.durationTicks = duration;
            this.countdownStart = activeTicks();
        }
        if (animate) {
            this.flashNanos = System.nanoTime();
            this.flashColor = style.getTitleColor();
        }
        this.revision++;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        this.revision++;
    }

    //--- Life ---------------------------------------------------------------

    private static float ticksSince(long nanos) {
        return (System.nanoTime() - nanos) / 5.0E7F;
    }

    /**
     * Ticks on screen, pauses left out.
     */
    private float activeTicks() {
        if (this.startNanos < 0L) {
            return 0.0F;
        }
        long paused = this.pausedTotal + (this.pauseNanos >= 0L ? System.nanoTime() - this.pauseNanos : 0L);
        return (System.nanoTime() - this.startNanos - paused) / 5.0E7F;
    }

    public int getAge() {
        return this.startNanos < 0L ? 0 : (int) ticksSince(this.startNanos);
    }

    public void setPaused(boolean paused) {
        if (paused && this.pauseNanos < 0L) {
            this.pauseNanos = System.nanoTime();
        } else if (!paused && this.pauseNanos >= 0L) {
            this.pausedTotal += System.nanoTime() - this.pauseNanos;
            this.pauseNanos = -1L;
        }
    }

    public @NotNull State getState() {
        if (this.exitNanos < 0L && !this.persistent && this.durationTicks > 0.0F
                && activeTicks() - this.countdownStart >= this.durationTicks) {
            dismiss();
        }
        if (this.exitNanos >= 0L) {
            return ticksSince(this.exitNanos) >= SLIDE_TICKS ? State.REMOVED : State.EXITING;
        }
        return this.startNanos < 0L || ticksSince(this.startNanos) < SLIDE_TICKS ? State.ENTERING : State.VISIBLE;
    }

    /**
     * Starts sliding out; a dismissed notification stays dismissed.
     */
    public void dismiss() {
        if (this.exitNanos < 0L) {
            this.exitNanos = System.nanoTime();
        }
    }

    public boolean isShown() { return getState() != State.REMOVED; }
    public boolean isClosed() { State state = getState(); return state == State.EXITING || state == State.REMOVED; }
    public boolean isInteractable() { return !isClosed() && this.selectedAction == null; }

    /**
     * The first response is passed to the callback; a discard also dismisses.
     */
    public void respond(@NotNull NotificationResponse response, boolean direct) {
        if (this.response != null) {
            return;
        }
        this.response = response;
        if (this.callback != null) {
            this.callback.onResponse(response, direct);
        }
        if (response == NotificationResponse.DISCARDED) {
            dismiss();
        }
    }

    public void respond(@NotNull NotificationResponse response) {
        respond(response, true);
    }

    /**
     * Run once it has left the screen: one that got no answer reports it was ignored.
     */
    public @NotNull Runnable getOnRemoved() {
        return () -> respond(NotificationResponse.IGNORED, false);
    }

    //--- Layout and animation -----------------------------------------------

    /**
     * Wraps the title and message to the toast width; starts the clock on the first call.
     */
    public void layout(@NotNull Font font) {
        if (this.startNanos < 0L) {
            this.startNanos = System.nanoTime();
        }
        if (this.laidOutRevision == this.revision) {
            return;
        }
        this.laidOutRevision = this.revision;
        float textX = 6.0F + (hasIcon() ? 14.0F : 0.0F);
        int width = (int) (WIDTH - textX - 6.0F - (hasCloseButton() ? 14.0F : 0.0F));
        this.titleLines = this.title == null || this.title.getString().isEmpty() ? List.of() : font.split(this.title, width);
        List<FormattedCharSequence> lines = this.message == null ? List.of() : font.split(this.message, width);
        this.messageClipped = lines.size() > MAX_MESSAGE_LINES;
        this.messageLines = this.messageClipped ? lines.subList(0, MAX_MESSAGE_LINES) : lines;
        this.messageIndent = textX - 6.0F;
        this.messageSpacing = this.titleLines.isEmpty() ? 0.0F : 2.0F;
        float y = 6.0F + getTitleHeight();
        if (!this.messageLines.isEmpty()) {
            y += this.messageSpacing + getLinesHeight(this.messageLines.size());
        }
        if (hasActions()) {
            y += (y > 6.0F ? 4.0F : 0.0F) + 11.0F;
        }
        this.height = (int) Math.ceil(y + 6.0F);
    }

    public @NotNull List<FormattedCharSequence> getTitleLines() { return this.titleLines; }
    public @NotNull List<FormattedCharSequence> getMessageLines() { return this.messageLines; }
    public int getTitleHeight() { return getLinesHeight(this.titleLines.size()); }
    public int getHeight() { return this.height; }

    private static float slide(long sinceNanos) {
        float p = Mth.clamp(ticksSince(sinceNanos) / SLIDE_TICKS, 0.0F, 1.0F);
        return 1.0F - (1.0F - p) * (1.0F - p);
    }

    /**
     * How far right of its place the toast is while it slides in or out.
     */
    public float getSlideOffset(float partialTick, float distance) {
        if (this.exitNanos >= 0L) {
            return slide(this.exitNanos) * distance;
        }
        return this.startNanos < 0L ? distance : (1.0F - slide(this.startNanos)) * distance;
    }

    /**
     * The share of its slot in the stack it takes: growing in, shrinking out.
     */
    public float getSlotProgress(float partialTick) {
        if (this.exitNanos >= 0L) {
            return 1.0F - slide(this.exitNanos);
        }
        return this.startNanos < 0L ? 0.0F : slide(this.startNanos);
    }

    public float getFlashAlpha(float partialTick) {
        return this.flashNanos < 0L ? 0.0F : Math.max(0.0F, 1.0F - ticksSince(this.flashNanos) / FLASH_TICKS) * 0.5F;
    }

    /**
     * The share of its duration left, 0 without one.
     */
    public float getTimeLeft(float partialTick) {
        if (this.durationTicks <= 0.0F) {
            return 0.0F;
        }
        return Mth.clamp(1.0F - (activeTicks() - this.countdownStart) / this.durationTicks, 0.0F, 1.0F);
    }

    /**
     * The time bar pulses toward white in its last quarter.
     */
    public float getTimeBarBlend(float partialTick) {
        float left = getTimeLeft(partialTick);
        return left > 0.0F && left < 0.25F ? (Mth.sin(getAge() * 0.5F) + 1.0F) / 2.0F : 0.0F;
    }

    public float getActionProgress(float partialTick) {
        return this.holdProgress;
    }

    /**
     * Builds a notification; durations are in seconds.
     */
    public static final class NotificationBuilder {

        private final Notification notification = new Notification();

        private NotificationBuilder() {
            this.notification.durationTicks = DEFAULT_DURATION * 20.0F;
        }

        public @NotNull NotificationBuilder title(@Nullable Component title) {
            this.notification.title = title;
            return this;
        }

        public @NotNull NotificationBuilder message(@Nullable Component message) {
            this.notification.message = message;
            return this;
        }

        public @NotNull NotificationBuilder style(@NotNull NotificationStyle style) {
            this.notification.style = style;
            return this;
        }

        public @NotNull NotificationBuilder setIcon(@Nullable ResourceLocation icon) {
            this.notification.icon = icon;
            return this;
        }

        public @NotNull NotificationBuilder profile(@Nullable GameProfile profile) {
            this.notification.profile = profile;
            return this;
        }

        public @NotNull NotificationBuilder id(@NotNull Object key) {
            this.notification.key = key;
            return this;
        }

        public @NotNull NotificationBuilder duration(float seconds) {
            this.notification.durationTicks = seconds * 20.0F;
            return this;
        }

        public @NotNull NotificationBuilder persistent(boolean persistent) {
            this.notification.persistent = persistent;
            return this;
        }

        public @NotNull NotificationBuilder persistent() {
            return persistent(true);
        }

        /**
         * Only its own actions end it: clicks and bulk dismissal leave it.
         */
        public @NotNull NotificationBuilder sticky() {
            this.notification.sticky = true;
            return this;
        }

        public @NotNull NotificationBuilder setClosable(boolean closable) {
            this.notification.closable = closable;
            return this;
        }

        /**
         * Read out by the narrator.
         */
        public @NotNull NotificationBuilder markUrgent() {
            this.notification.urgent = true;
            return this;
        }

        public @NotNull NotificationBuilder primaryAction(@NotNull Component label, @NotNull Runnable action) {
            this.notification.primaryAction = new NotificationAction(label, action);
            return this;
        }

        public @NotNull NotificationBuilder secondaryAction(@NotNull Component label, @NotNull Runnable action) {
            this.notification.secondaryAction = new NotificationAction(label, action);
            return this;
        }

        public @NotNull NotificationBuilder tertiaryAction(@NotNull Component label, @NotNull Runnable action) {
            this.notification.tertiaryAction = new NotificationAction(label, action);
            return this;
        }

        /**
         * Runs when the toast itself is clicked; the hint is its tooltip.
         */
        public @NotNull NotificationBuilder clickAction(@NotNull Component hint, @NotNull Runnable action) {
            this.notification.hint = hint;
            this.notification.clickAction = action;
            return this;
        }

        public @NotNull NotificationBuilder setCallback(@NotNull NotificationResponseHandler callback) {
            this.notification.callback = callback;
            return this;
        }

        public @NotNull Notification build() {
            Notification n = this.notification;
            n.iconTint = n.icon == null ? n.style.getIconTint() : 0;
            return n;
        }
    }
}
