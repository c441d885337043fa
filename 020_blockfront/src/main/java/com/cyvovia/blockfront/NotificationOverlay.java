/*
 * Shows toast notifications in the top-right corner: at most three are on screen at once and the
 * rest wait in a first-in, first-out queue. Producers call show or enqueue from any thread, and
 * work is moved onto the client thread before the lists change. Each tick refreshes the key-hint
 * labels, holds toasts open while they are hovered, hinted or hidden, plays exit sounds, runs the
 * hold-a-key hint actions, drops toasts in the REMOVED state and fills the freed slots from the
 * queue. Rendering lays the toasts out top to bottom, updates hover state and draws one tooltip.
 * Mouse clicks and completed key hints both end in activate. All state is static and has no
 * locking, so the methods that change the lists directly expect to be called on the client thread.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class NotificationOverlay {

    /**
     * Translatable tooltip texts for link, copy and dismiss targets; the two message components
     * below are shown as INFO toasts after a copy or a link open.
     */
    @NotNull
    private static final Component TOOLTIP_LINK = Component.translatable("bf.notification.tooltip.link");

    @NotNull
    private static final Component TOOLTIP_COPY = Component.translatable("bf.notification.tooltip.copy");

    @NotNull
    private static final Component TOOLTIP_DISMISS = Component.translatable("bf.notification.tooltip.dismiss");

    @NotNull
    private static final Component COPIED_MESSAGE = Component.translatable("bf.notification.copied");

    @NotNull
    private static final Component LINK_OPENED_MESSAGE = Component.translatable("bf.notification.link.opened");

    /**
     * Cap on visibleNotifications; addNotification queues anything beyond it, and tick promotes
     * queued entries as slots free up.
     */
    public static final int MAX_VISIBLE = 3;

    public static final int FADE_TICKS = 12;

    /**
     * Gap kept from the top and right screen edges in renderOverScreen; SPACING below is the
     * vertical gap between stacked toasts.
     */
    public static final int PADDING = 4;

    public static final int SPACING = 4;

    /**
     * Width in GUI pixels used to wrap the full message into a tooltip when the toast itself shows
     * it shortened.
     */
    private static final int TEXT_WRAP_WIDTH = 220;

    /**
     * Kept in arrival order: rendered top to bottom, and searched from the end for hint and click
     * targets so the newest toast wins.
     */
    @NotNull
    private static final List<Notification> visibleNotifications = new ObjectArrayList<>();

    /**
     * Waiting toasts in arrival order; tick always promotes from index 0.
     */
    @NotNull
    private static final List<Notification> queuedNotifications = new ObjectArrayList<>();

    /**
     * Display labels of the three hint bindings, rebuilt every tick so a rebound key shows its new
     * name, and passed to ToastRenderer.
     */
    @Nullable
    private static FormattedCharSequence firstKeyHint;

    @Nullable
    private static FormattedCharSequence secondKeyHint;

    @Nullable
    private static FormattedCharSequence thirdKeyHint;

    /**
     * Incremented once per tick; the two sound-frame fields compare against it so several toasts
     * appearing or exiting in the same tick play their sound once.
     */
    private static int frameCounter = 0;

    private static int lastStartSoundFrame = -1;

    private static int lastExitSoundFrame = -1;

    /**
     * Latch set when a hint hold completes; tick clears it only once none of the three hint keys
     * is held, so one long press cannot fire twice, and while set consumeHintKey still swallows
     * hint presses.
     */
    private static boolean keyHintActive = false;

    /**
     * True while this overlay has freed the mouse in game; handleClick accepts clicks only then,
     * and clearing it triggers a regrab.
     */
    private static boolean cursorReleased = false;

    private NotificationOverlay() {
    }

    /**
     * Each overload builds a Notification with only the given fields set, leaves the rest to the
     * builder, and passes it to enqueue.
     */
    public static void show(@NotNull Component message) {
        enqueue(Notification.builder().message(message).build());
    }

    public static void show(@NotNull Component message, @NotNull NotificationStyle style) {
        enqueue(Notification.builder().message(message).style(style).build());
    }

    public static void show(@NotNull Component title, @NotNull Component message) {
        enqueue(Notification.builder().title(title).message(message).build());
    }

    public static void show(@NotNull Component title, @NotNull Component message, @NotNull NotificationStyle style) {
        enqueue(Notification.builder().title(title).message(message).style(style).build());
    }

    public static void show(@NotNull Component title, @NotNull Component message, boolean pending) {
        enqueue(Notification.builder().title(title).message(message).pending(pending).build());
    }

    public static void show(@NotNull Component title, @NotNull Component message, @NotNull NotificationStyle style, boolean pending) {
        enqueue(Notification.builder().title(title).message(message).style(style).pending(pending).build());
    }

    /**
     * On the render thread the notification is added at once; from any other thread it is posted
     * to the client executor and added later.
     */
    public static void enqueue(@NotNull Notification notification) {
        if (RenderSystem.isOnRenderThread()) {
            addNotification(notification);
        } else {
            Minecraft.getInstance().execute(() -> addNotification(notification));
        }
    }

    /**
     * Deduplicates by tag: a tagged notification is dropped without narration when an equal tag is
     * visible or queued, while untagged ones are always accepted.
     */
    private static void addNotification(@NotNull Notification notification) {
        Object tag = notification.getTag();
        if (tag != null && (findByTag(visibleNotifications, tag) != null || findByTag(queuedNotifications, tag) != null)) {
            return;
        }
        if (visibleNotifications.size() < MAX_VISIBLE) {
            displayNotification(notification);
        } else {
            queuedNotifications.add(notification);
        }
        // Narration happens at arrival even when the toast only goes into the queue.
        announce(notification);
    }

    /**
     * Narrates "title message", stripped of formatting codes. For example, title "Update" and
     * message "Ready" give "Update Ready"; a null title and null message give an empty string,
     * which is skipped.
     */
    private static void announce(@NotNull Notification notification) {
        if (!notification.shouldNarrate()) {
            return;
        }
        Component title = notification.getTitle();
        Component message = notification.getMessage();
        String text = ChatFormatting.stripFormatting((title != null ? title.getString() + " " : "") + (message != null ? message.getString() : ""));
        if (text == null || text.isBlank()) {
            return;
        }
        Minecraft.getInstance().getNarrator().sayNow(text);
    }

    /**
     * Appends to the visible list and plays the appear and slide sounds unless a start sound
     * already played this tick.
     */
    private static void displayNotification(@NotNull Notification notification) {
        visibleNotifications.add(notification);
        // Example: tick promotes two queued toasts in one pass; the first sets lastStartSoundFrame
        // to frameCounter and plays, the second is added and returns here silently.
        if (lastStartSoundFrame == frameCounter) {
            return;
        }
        lastStartSoundFrame = frameCounter;
        playSound(ModSounds.NOTIFICATION_APPEAR.get());
        playSound(ModSounds.NOTIFICATION_SLIDE.get());
    }

    /**
     * Queued matches are removed outright with no response or callback; visible matches are only
     * told to dismiss, and tick takes them off the list once they reach REMOVED.
     */
    public static void dismissByTag(@NotNull Object tag) {
        queuedNotifications.removeIf(queued -> tag.equals(queued.getTag()));
        for (Notification notification : visibleNotifications) {
            if (tag.equals(notification.getTag()))
                notification.dismiss();
        }
    }

    /**
     * Same as dismissByTag but with a predicate; notifications without a tag are never tested or
     * dismissed.
     */
    public static void dismissMatching(@NotNull Predicate<Object> predicate) {
        queuedNotifications.removeIf(queued -> queued.getTag() != null && predicate.test(queued.getTag()));
        for (Notification notification : visibleNotifications) {
            Object tag = notification.getTag();
            if (tag != null && predicate.test(tag))
                notification.dismiss();
        }
    }

    /**
     * Convenience overload that updates without a spinner.
     */
    public static boolean updateByTag(
            @NotNull Object tag,
            @Nullable Component title,
            @Nullable Component message,
            @NotNull NotificationStyle style,
            @Nullable ResourceLocation iconLocation,
            int iconSize) {
        return updateByTag(tag, title, message, style, iconLocation, iconSize, false);
    }

    /**
     * Updates the visible match first, otherwise the queued one, and narrates the new text.
     * Returns false when no notification has the tag or when its state is anything but ENTERING or
     * VISIBLE, so a leaving toast is not revived.
     */
    public static boolean updateByTag(
            @NotNull Object tag,
            @Nullable Component title,
            @Nullable Component message,
            @NotNull NotificationStyle style,
            @Nullable ResourceLocation iconLocation,
            int iconSize,
            boolean spinner) {
        Notification visible = findByTag(visibleNotifications, tag);
        Notification notification = visible != null ? visible : findByTag(queuedNotifications, tag);
        if (notification == null) {
            return false;
        }
        Notification.State state = notification.getState();
        if (state != Notification.State.ENTERING && state != Notification.State.VISIBLE) {
            return false;
        }
        notification.update(title, message, style, iconLocation, iconSize, spinner);
        announce(notification);
        return true;
    }

    /**
     * Always deferred through showTaggedDeferred, even when called on the render thread, and
     * without a spinner.
     */
    public static void showTagged(
            @NotNull Object tag,
            @Nullable Component title,
            @Nullable Component message,
            @NotNull NotificationStyle style,
            @Nullable ResourceLocation iconLocation,
            int iconSize) {
        showTaggedDeferred(tag, title, message, style, iconLocation, iconSize, false);
    }

    /**
     * Update-or-insert run later on the client thread: an existing live toast with this tag is
     * updated in place; otherwise a new pending toast with the tag is built, filled through
     * update, and added.
     */
    public static void showTaggedDeferred(
            @NotNull Object tag,
            @Nullable Component title,
            @Nullable Component message,
            @NotNull NotificationStyle style,
            @Nullable ResourceLocation iconLocation,
            int iconSize,
            boolean spinner) {
        Minecraft.getInstance().execute(() -> {
            if (updateByTag(tag, title, message, style, iconLocation, iconSize, spinner)) {
                return;
            }
            Notification notification = Notification.builder().tag(tag).pending(true).build();
            notification.update(title, message, style, iconLocation, iconSize, spinner);
            addNotification(notification);
        });
    }

    /**
     * Visible toasts other than keep get a DISCARDED response and stay in the list until tick
     * removes them; queued ones get the two-argument response and leave the queue at once. Locked
     * or blocked toasts stay in both lists.
     */
    public static void dismissAllExcept(@Nullable Notification keep) {
        for (Notification notification : visibleNotifications) {
            // Other notifications are discarded only if neither locked nor blocked. The keep
            // notification is never discarded.
            if (notification != keep && isDismissable(notification)) {
                notification.respond(NotificationResponse.DISCARDED);
            }
        }
        // An explicit iterator is used so entries can be removed while walking the queue.
        Iterator<Notification> iterator = queuedNotifications.iterator();
        while (iterator.hasNext()) {
            Notification notification = iterator.next();
            if (!isDismissable(notification)) {
                continue;
            }
            notification.respond(NotificationResponse.DISCARDED, false);
            iterator.remove();
        }
    }

    /**
     * Locked and blocked toasts survive bulk dismissal; mouseClicked also lets them absorb plain
     * clicks.
     */
    private static boolean isDismissable(@NotNull Notification notification) {
        return !notification.isLocked() && !notification.isBlocked();
    }

    /**
     * Counts queued toasts too, so it can be true while nothing is on screen.
     */
    public static boolean hasNotifications() {
        return !visibleNotifications.isEmpty() || !queuedNotifications.isEmpty();
    }

    /**
     * Returns the first toast whose tag equals the given one; tag is the receiver of equals, so
     * toasts with a null tag never match.
     */
    @Nullable
    private static Notification findByTag(@NotNull List<Notification> list, @NotNull Object tag) {
        for (Notification notification : list) {
            if (tag.equals(notification.getTag())) {
                return notification;
            }
        }
        return null;
    }

    /**
     * The order matters: labels and the hint latch first, then hold-open and exit sounds, then
     * hints, then removal, and promotion last so slots freed this tick are filled at once.
     */
    public static void tick(@NotNull Minecraft minecraft) {
        frameCounter++;
        firstKeyHint = KeyBindings.firstHintKey.getTranslatedKeyMessage().getVisualOrderText();
        secondKeyHint = KeyBindings.secondHintKey.getTranslatedKeyMessage().getVisualOrderText();
        thirdKeyHint = KeyBindings.thirdHintKey.getTranslatedKeyMessage().getVisualOrderText();
        // The latch is only cleared here, never set; it stays true while any hint key is still
        // down.
        if (keyHintActive) {
            keyHintActive = isKeyPressed(minecraft, KeyBindings.firstHintKey)
                    || isKeyPressed(minecraft, KeyBindings.secondHintKey)
                    || isKeyPressed(minecraft, KeyBindings.thirdHintKey);
        }
        // Returning early loses no promotions: the queue fills only while visible holds
        // MAX_VISIBLE entries, and visible shrinks only in the removal loop below, which promotion
        // follows.
        if (visibleNotifications.isEmpty()) {
            return;
        }
        // While F1 hides the HUD, hover is cleared and every toast is held open, so none can
        // expire unseen.
        boolean hudHidden = isHudHidden(minecraft);
        for (Notification notification : visibleNotifications) {
            if (hudHidden) {
                notification.hovered = false;
                notification.hoveredAction = null;
            }
            // Held open while hidden, under the mouse, or while a key hint is filling.
            notification.setHoldOpen(hudHidden || notification.hovered || notification.hintAction != null);
            // exitSoundPlayed gives each toast one exit sound; the frame check also limits the
            // slide sound to one per tick across all toasts.
            if (notification.getState() == Notification.State.EXITING && !notification.exitSoundPlayed) {
                notification.exitSoundPlayed = true;
                if (lastExitSoundFrame != frameCounter) {
                    lastExitSoundFrame = frameCounter;
                    playSound(ModSounds.NOTIFICATION_SLIDE.get());
                }
            }
        }
        updateHints(minecraft, hudHidden);
        // Walking backwards lets remove(i) run without shifting entries not yet visited; onRemove
        // runs after removal, so the callback sees a list without this toast.
        for (int i = visibleNotifications.size() - 1; i >= 0; i--) {
            Notification notification = visibleNotifications.get(i);
            if (notification.getState() != Notification.State.REMOVED) {
                continue;
            }
            visibleNotifications.remove(i);
            Runnable runnable = notification.getOnRemove();
            if (runnable != null) {
                runnable.run();
            }
        }
        // Refills free slots in arrival order; each promotion goes through displayNotification for
        // its sound.
        while (visibleNotifications.size() < MAX_VISIBLE && !queuedNotifications.isEmpty()) {
            displayNotification(queuedNotifications.remove(0));
        }
    }

    /**
     * Drives the hold-a-key hint. A hint starts only when the latch is clear, the HUD is shown, no
     * text field has focus and exactly one of the three keys is held; holding first and second
     * together sums to 2 and clears every hint.
     */
    private static void updateHints(@NotNull Minecraft minecraft, boolean hudHidden) {
        boolean firstHeld = isKeyPressed(minecraft, KeyBindings.firstHintKey);
        boolean secondHeld = isKeyPressed(minecraft, KeyBindings.secondHintKey);
        boolean thirdHeld = isKeyPressed(minecraft, KeyBindings.thirdHintKey);
        Notification hovered = null;
        NotificationAction action = null;
        if (!keyHintActive && !hudHidden && !isTextInputFocused(minecraft.screen) && (firstHeld ? 1 : 0) + (secondHeld ? 1 : 0) + (thirdHeld ? 1 : 0) == 1) {
            // The third key targets the newest toast with a tertiary action; the other two share
            // the newest toast with a primary or secondary, so the action can be null when that
            // toast lacks the one asked for, and the hint is then cleared.
            hovered = thirdHeld ? findThirdHoverTarget() : findTextHoverTarget();
            if (hovered != null) {
                action = thirdHeld ? hovered.getTertiaryAction() : (firstHeld ? hovered.getPrimaryAction() : hovered.getSecondaryAction());
            }
        }
        // Every toast except the current target loses its hint, so at most one fills at a time.
        for (Notification notification : visibleNotifications) {
            if (notification == hovered && action != null) {
                continue;
            }
            clearHint(notification);
        }
        if (hovered == null || action == null) {
            return;
        }
        // Switching to a different action on the same toast restarts the progress from zero.
        if (hovered.hintAction != action) {
            hovered.hintAction = action;
            hovered.hintProgress = 0.0F;
            hovered.hintProgressLast = 0.0F;
        }
        // Holding the key fills the progress over twelve ticks
        hovered.hintProgress = Math.min(1.0F, hovered.hintProgress + 0.083333336F);
        // Once full, the latch is set before activating so the same hold cannot start another hint
        // until all hint keys are released.
        if (hovered.hintProgress < 1.0F) {
            return;
        }
        keyHintActive = true;
        activate(hovered, action);
    }

    /**
     * Resets only hintAction and hintProgress; hintProgressLast keeps its value.
     */
    private static void clearHint(@NotNull Notification notification) {
        if (notification.hintAction == null) {
            return;
        }
        notification.hintAction = null;
        notification.hintProgress = 0.0F;
    }

    /**
     * Newest interactive toast that has a primary or secondary action, or null.
     */
    @Nullable
    private static Notification findTextHoverTarget() {
        for (int i = visibleNotifications.size() - 1; i >= 0; i--) {
            Notification notification = visibleNotifications.get(i);
            if ((notification.getPrimaryAction() != null || notification.getSecondaryAction() != null) && notification.isInteractive()) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Newest interactive toast that has a tertiary action, or null.
     */
    @Nullable
    private static Notification findThirdHoverTarget() {
        for (int i = visibleNotifications.size() - 1; i >= 0; i--) {
            Notification notification = visibleNotifications.get(i);
            if (notification.getTertiaryAction() != null && notification.isInteractive()) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Compares the mapping's physical key with the three hint bindings, so any mapping sharing a
     * hint key is affected. If a target would take the press, or a hint has just fired, all
     * pending clicks are drained and true is returned so other handlers skip them.
     */
    public static boolean consumeHintKey(@NotNull KeyMapping mapping) {
        InputConstants.Key key = mapping.getKey();
        boolean equals = key.equals(KeyBindings.firstHintKey.getKey());
        boolean equals2 = key.equals(KeyBindings.secondHintKey.getKey());
        boolean equals3 = key.equals(KeyBindings.thirdHintKey.getKey());
        if (!equals && !equals2 && !equals3) {
            return false;
        }
        Notification notification = findTextHoverTarget();
        boolean hovered = (equals && notification != null && notification.getPrimaryAction() != null)
                || (equals2 && notification != null && notification.getSecondaryAction() != null)
                || (equals3 && findThirdHoverTarget() != null);
        if (!hovered && !keyHintActive) {
            return false;
        }
        // consumeClick returns true once per pending click; looping empties the count.
        while (mapping.consumeClick()) {
        }
        return true;
    }

    /**
     * Only keyboard keysym bindings count; mouse-button and unbound mappings return false. The key
     * state is polled from the window directly, so it works whichever screen is open.
     */
    private static boolean isKeyPressed(@NotNull Minecraft minecraft, @NotNull KeyMapping mapping) {
        InputConstants.Key key = mapping.getKey();
        if (key.getType() != InputConstants.Type.KEYSYM || key.equals(InputConstants.UNKNOWN)) {
            return false;
        }
        return InputConstants.isKeyDown(minecraft.getWindow().getWindow(), key.getValue());
    }

    /**
     * Chat screens count as text input outright; other screens count only when their focused child
     * is an EditBox that has focus.
     */
    private static boolean isTextInputFocused(@Nullable Screen screen) {
        if (screen == null) {
            return false;
        }
        if (screen instanceof ChatScreen || screen instanceof BaseChatScreen) {
            return true;
        }
        return screen.getFocused() instanceof EditBox editBox && editBox.isFocused();
    }

    /**
     * Hidden GUI counts only in the world with no screen open, since screens still draw the
     * overlay over themselves.
     */
    private static boolean isHudHidden(@NotNull Minecraft minecraft) {
        return minecraft.options.hideGui && minecraft.screen == null;
    }

    /**
     * One-shot per toast: a set activeAction blocks repeats. The SELECTED response gets false only
     * for the secondary action, hint progress is forced full so clicks show a full bar too, and
     * the sound plays before the callback runs.
     */
    private static void activate(@NotNull Notification notification, @NotNull NotificationAction action) {
        if (notification.activeAction != null) {
            return;
        }
        notification.activeAction = action;
        notification.setActionColor(ToastRenderer.getActionColor(notification, action));
        notification.respond(NotificationResponse.SELECTED, action != notification.getSecondaryAction());
        notification.hintProgress = 1.0F;
        playSound(selectSound(notification, action));
        action.getCallback().run();
        // The toast is dismissed only if the callback left activeAction unchanged; a callback that
        // resets or replaces it keeps the toast open.
        if (notification.activeAction == action) {
            notification.dismiss();
        }
    }

    /**
     * The secondary action sounds as a decline; primary and tertiary sound as an accept.
     */
    @NotNull
    private static SoundEvent selectSound(@NotNull Notification notification, @NotNull NotificationAction action) {
        return action == notification.getSecondaryAction() ? ModSounds.NOTIFICATION_DECLINE.get() : ModSounds.NOTIFICATION_ACCEPT.get();
    }

    /**
     * Pitch is randomized between 0.95 and 1.05 so repeated sounds vary slightly.
     */
    private static void playSound(@NotNull SoundEvent event) {
        float pitch = 0.95f + (float) Math.random() * 0.1f;
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(event, pitch, 1.0F));
    }

    /**
     * Same pitch spread, using the vanilla button click.
     */
    private static void playClickSound() {
        float pitch = 0.95f + (float) Math.random() * 0.1f;
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }

    /**
     * Toasts are 170 wide with their left edge at screenWidth − 4 − 170. At a slide offset of 174,
     * notifX = screenWidth − 174 + 174 = screenWidth, the right screen edge.
     */
    public static void renderOverScreen(
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            float partialTick,
            int mouseX,
            int mouseY,
            boolean hoverAllowed) {
        if (visibleNotifications.isEmpty() || isHudHidden(minecraft))
            return;

        ClientContext ctx = ClientContext.getInstance();
        if (ctx == null)
            return;

        Font font = minecraft.font;
        int screenWidth = guiGraphics.guiWidth();
        float x = screenWidth - PADDING - 170;
        float y = PADDING;

        // Pending draws are flushed first so the depth clear does not affect what was already
        // batched.
        guiGraphics.flush();
        // Clear the depth buffer so the toasts draw above everything else
        RenderSystem.clear(256, Minecraft.ON_OSX);

        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        // Pushing toasts forward in z keeps them above screen widgets drawn earlier.
        pose.translate(0f, 0f, 400f);

        for (Notification notification : visibleNotifications) {
            notification.prepare(font);
            int notifHeight = notification.getHeight();

            float notifY = y;
            if (notification.isRendered()) {
                float notifX = x + notification.getSlideOffset(partialTick, 174.0F);
                notification.bounds.setBounds(notifX, notifY, 170.0F, notifHeight);
                updateHover(minecraft, notification, mouseX, mouseY, hoverAllowed);
                ToastRenderer.renderToast(minecraft, ctx, guiGraphics, font, notification, notifX, notifY, partialTick, firstKeyHint, secondKeyHint, thirdKeyHint, mouseX, mouseY, hoverAllowed);
            } else {
                notification.bounds.clear();
                notification.hovered = false;
                notification.hoveredAction = null;
            }

            // Scaling by height progress lets lower toasts glide as one grows or collapses; height
            // 30 at progress 0.5 advances y by (30 + 4) × 0.5 = 17.
            y += (notifHeight + SPACING) * notification.getHeightProgress(partialTick);
        }

        // Tooltips are drawn after every toast so they sit on top, and only for the first hovered
        // toast. The order is interactive text, the dismiss button, a custom tooltip, then the
        // wrapped full message.
        for (Notification notification : visibleNotifications) {
            if (!notification.hovered) {
                continue;
            }
            if (notification.hoverStyle != null && hasInteraction(notification.hoverStyle)) {
                renderTooltipFor(guiGraphics, font, notification.hoverStyle, mouseX, mouseY);
            } else if (notification.hasDismissButton() && notification.dismissBounds.contains(mouseX, mouseY)) {
                guiGraphics.renderTooltip(font, TOOLTIP_DISMISS, mouseX, mouseY);
            } else if (notification.hoveredAction == null && notification.getHoverTooltip() != null) {
                guiGraphics.renderTooltip(font, notification.getHoverTooltip(), mouseX, mouseY);
            } else if (notification.hoveredAction == null && notification.shouldWrapMessage()
                    && notification.getMessage() != null) {
                guiGraphics.renderTooltip(font, font.split(notification.getMessage(), TEXT_WRAP_WIDTH), mouseX, mouseY);
            }
            break;
        }

        pose.popPose();
    }

    /**
     * Hover needs hoverAllowed and an interactive toast; the action under the mouse is picked in
     * the order primary, secondary, tertiary.
     */
    private static void updateHover(@NotNull Minecraft minecraft, @NotNull Notification notification, int mouseX, int mouseY, boolean hoverAllowed) {
        boolean wasHovered = notification.hovered;
        boolean hoverable = hoverAllowed && notification.isInteractive();
        boolean hovered = hoverable && notification.bounds.contains(mouseX, mouseY);
        boolean changed = hovered && !wasHovered;

        notification.hovered = hovered;
        NotificationAction hoveredAction = null;
        if (hovered) {
            NotificationAction primary = notification.getPrimaryAction();
            NotificationAction secondary = notification.getSecondaryAction();
            NotificationAction third = notification.getTertiaryAction();
            if (primary != null && notification.primaryBounds.contains(mouseX, mouseY)) {
                hoveredAction = primary;
            } else if (secondary != null && notification.secondaryBounds.contains(mouseX, mouseY)) {
                hoveredAction = secondary;
            } else if (third != null && notification.tertiaryBounds.contains(mouseX, mouseY)) {
                hoveredAction = third;
            }
        }

        boolean actionChanged = hoveredAction != null && hoveredAction != notification.hoveredAction;
        notification.hoveredAction = hoveredAction;

        // The cursor is refreshed only on entering a toast or on reaching a new action; leaving
        // triggers no refresh here.
        if (changed || actionChanged) {
            CursorUtil.updateCursor(minecraft);
        }
    }

    /**
     * With a screen open the real mouse position is used with hover on; in game, render decides
     * through cursor capture.
     */
    public static void renderInWorld(
            @NotNull Minecraft minecraft,
            @NotNull GuiGraphics guiGraphics,
            float partialTick) {
        if (minecraft.screen != null) {
            renderOverScreen(minecraft, guiGraphics, partialTick, getMouseGuiX(minecraft), getMouseGuiY(minecraft), true);
        } else {
            render(minecraft, guiGraphics, partialTick);
        }
    }

    /**
     * When the cursor is captured, −1 is passed for both coordinates together with hoverAllowed
     * false, so nothing reads as hovered.
     */
    public static void render(@NotNull Minecraft minecraft, @NotNull GuiGraphics guiGraphics, float partialTick) {
        boolean hoverAllowed = updateCursorCapture(minecraft);
        renderOverScreen(minecraft, guiGraphics, partialTick, hoverAllowed ? getMouseGuiX(minecraft) : -1, hoverAllowed ? getMouseGuiY(minecraft) : -1, hoverAllowed);
    }

    /**
     * Called every frame: while the cursor key is held in game with an interactive toast showing,
     * the mouse is released; once the conditions fail, it is grabbed again only if no screen was
     * opened in the meantime. Returns whether the cursor is released.
     */
    public static boolean updateCursorCapture(@NotNull Minecraft minecraft) {
        boolean shouldRelease = minecraft.screen == null
                && minecraft.getOverlay() == null
                && minecraft.level != null
                && minecraft.isWindowActive()
                && !isHudHidden(minecraft)
                && hasInteractiveNotification()
                && isKeyPressed(minecraft, KeyBindings.cursorKey);

        MouseHandler mouseHandler = minecraft.mouseHandler;
        if (shouldRelease) {
            if (mouseHandler.isMouseGrabbed()) {
                mouseHandler.releaseMouse();
            }
            cursorReleased = true;
        } else if (cursorReleased) {
            cursorReleased = false;
            if (minecraft.screen == null && !mouseHandler.isMouseGrabbed()) {
                mouseHandler.grabMouse();
            }
        }
        return cursorReleased;
    }

    /**
     * GLFW reports a press as action 1. Once the cursor is released, every press is reported as
     * handled, even when it hits no toast.
     */
    public static boolean handleClick(@NotNull Minecraft minecraft, int button, int action) {
        // Only presses count while the cursor is released in game
        if (!cursorReleased || minecraft.screen != null || action != 1) {
            return false;
        }
        mouseClicked(getMouseGuiX(minecraft), getMouseGuiY(minecraft), button);
        return true;
    }

    private static boolean hasInteractiveNotification() {
        for (Notification notification : visibleNotifications) {
            if (notification.isRendered() && notification.isInteractive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts window pixels to GUI-scaled units; xpos 960 in a 1920-pixel-wide window with a GUI
     * width of 480 gives 240.
     */
    private static int getMouseGuiX(@NotNull Minecraft minecraft) {
        Window window = minecraft.getWindow();
        return (int) (minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth());
    }

    private static int getMouseGuiY(@NotNull Minecraft minecraft) {
        Window window = minecraft.getWindow();
        return (int) (minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
    }

    /**
     * Copy actions always run, while URLs open only when chat links are enabled and the value
     * parses as a valid URI. With the prompt option on, a confirm screen is shown and the previous
     * screen comes back either way. Returns whether the click was used.
     */
    private static boolean handleClickEvent(@Nullable Style style) {
        ClickEvent event = style != null ? style.getClickEvent() : null;
        if (event == null) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        String value = event.getValue();
        if (event.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD) {
            playClickSound();
            minecraft.keyboardHandler.setClipboard(value);
            show(COPIED_MESSAGE, NotificationStyle.INFO);
            return true;
        }
        if (event.getAction() != ClickEvent.Action.OPEN_URL || !minecraft.options.chatLinks().get()) {
            return false;
        }
        URI uri;
        try {
            uri = Util.parseAndValidateUntrustedUri(value);
        } catch (URISyntaxException ignored) {
            return false;
        }
        playClickSound();
        if (minecraft.options.chatLinksPrompt().get()) {
            Screen screen = minecraft.screen;
            minecraft.setScreen(new ConfirmLinkScreen(opened -> {
                if (opened) {
                    openLink(uri);
                }
                minecraft.setScreen(screen);
            }, value, false));
        } else {
            openLink(uri);
        }
        return true;
    }

    /**
     * Opens the URI with the platform handler and confirms with an INFO toast.
     */
    private static void openLink(@NotNull URI uri) {
        Util.getPlatform().openUri(uri);
        show(LINK_OPENED_MESSAGE, NotificationStyle.INFO);
    }

    /**
     * True for hover events and for URL or copy clicks, the click kinds handleClickEvent acts on.
     */
    private static boolean hasInteraction(@NotNull Style style) {
        if (style.getHoverEvent() != null) {
            return true;
        }
        ClickEvent clickEvent = style.getClickEvent();
        return clickEvent != null && (clickEvent.getAction() == ClickEvent.Action.OPEN_URL
                || clickEvent.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD);
    }

    /**
     * A hover event uses the vanilla hover rendering; a link shows its URL in gray under the
     * label; copy shows a fixed hint; other click actions show nothing.
     */
    private static void renderTooltipFor(@NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Style style, int mouseX, int mouseY) {
        if (style.getHoverEvent() != null) {
            guiGraphics.renderComponentHoverEffect(font, style, mouseX, mouseY);
            return;
        }
        ClickEvent clickEvent = style.getClickEvent();
        if (clickEvent == null) {
            return;
        }
        switch (clickEvent.getAction()) {
            case OPEN_URL ->
                    guiGraphics.renderComponentTooltip(font, List.of(TOOLTIP_LINK, Component.literal(clickEvent.getValue()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
            case COPY_TO_CLIPBOARD -> guiGraphics.renderTooltip(font, TOOLTIP_COPY, mouseX, mouseY);
            default -> {
            }
        }
    }

    /**
     * Left button only; hit-tested newest first. Any hit on an interactive toast returns true so
     * the click goes no further. The order is action buttons, Ctrl-click, the dismiss button, text
     * click events, locked or blocked toasts, then plain dismissal.
     */
    public static boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }

        for (int i = visibleNotifications.size() - 1; i >= 0; i--) {
            Notification notification = visibleNotifications.get(i);
            if (notification.isInteractive() && notification.bounds.contains(mouseX, mouseY)) {
                NotificationAction primary = notification.getPrimaryAction();
                if (primary != null && notification.primaryBounds.contains(mouseX, mouseY)) {
                    activate(notification, primary);
                    return true;
                }
                NotificationAction secondary = notification.getSecondaryAction();
                if (secondary != null && notification.secondaryBounds.contains(mouseX, mouseY)) {
                    activate(notification, secondary);
                    return true;
                }
                NotificationAction third = notification.getTertiaryAction();
                if (third != null && notification.tertiaryBounds.contains(mouseX, mouseY)) {
                    activate(notification, third);
                    return true;
                }
                // Ctrl-click anywhere on a toast outside its action buttons clears all other
                // dismissable toasts and keeps this one.
                if (Screen.hasControlDown()) {
                    playClickSound();
                    dismissAllExcept(notification);
                    return true;
                }
                if (notification.hasDismissButton() && notification.dismissBounds.contains(mouseX, mouseY)) {
                    playClickSound();
                    notification.respond(NotificationResponse.DISCARDED);
                    return true;
                }

                if (notification.hovered && handleClickEvent(notification.hoverStyle)) {
                    return true;
                }
                // Locked and blocked toasts absorb the click without being dismissed.
                if (notification.isLocked()) {
                    return true;
                }
                if (notification.isBlocked()) {
                    return true;
                }
                // A plain click runs onDismiss before the DISCARDED response.
                Runnable onDismiss = notification.getOnDismiss();
                if (onDismiss != null) {
                    onDismiss.run();
                }
                playClickSound();
                notification.respond(NotificationResponse.DISCARDED);
                return true;
            }
        }
        return false;
    }

}
