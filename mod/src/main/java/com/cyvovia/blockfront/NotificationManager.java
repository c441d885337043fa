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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.lwjgl.glfw.GLFW;

/**
 * Static entry point for client-side notifications. At most {@link #MAX_VISIBLE} are shown at once;
 * the rest wait in a queue and are promoted as slots free up.
 * <p>
 * Notification actions can also be chosen by holding a notification key until the hold completes.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class NotificationManager {

    /**
     * Heading of a link's hover tooltip; the URL follows under it in gray.
     */
    @NotNull
    private static final Component linkTooltip = Component.translatable("bf.notification.tooltip.link");
    @NotNull
    private static final Component copyTooltip = Component.translatable("bf.notification.tooltip.copy");
    @NotNull
    static final Component dismissTooltip = Component.translatable("bf.notification.tooltip.dismiss");
    /**
     * Shown as an INFO notification after text is copied to the clipboard.
     */
    @NotNull
    private static final Component copiedMessage = Component.translatable("bf.notification.copied");
    /**
     * Shown as an INFO notification after a link is handed to the platform to open.
     */
    @NotNull
    private static final Component linkOpenedMessage = Component.translatable("bf.notification.link.opened");

    /**
     * The most notifications shown at once.
     */
    public static final int MAX_VISIBLE = 3;
    public static final int LINE_HEIGHT = 12;
    /**
     * Vertical gap in pixels between stacked notifications.
     */
    public static final int SPACING = 4;
    /**
     * Gap in pixels between the screen edge and the notification stack.
     */
    public static final int MARGIN = 4;

    static final int WIDTH = 220;

    /**
     * On-screen notifications.
     */
    @NotNull
    private static final List<Notification> visible = new ObjectArrayList<>();

    /**
     * Waiting notifications, oldest first (the next to be shown goes first).
     */
    @NotNull
    private static final List<Notification> queued = new ObjectArrayList<>();

    /**
     * Counts calls to tick() and is used only to limit the enter and exit cues to one per tick. It
     * starts at 0, so the -1 values below never match before the first cue.
     */
    private static int tick;

    /**
     * Tick the enter sound last played, so it plays at most once per tick.
     */
    private static int lastEnterSoundTick = -1;

    /**
     * Tick the exit sound last played, so it plays at most once per tick.
     */
    private static int lastExitSoundTick = -1;

    /**
     * Set once an action is chosen by key and stays set until all notification keys are up.
     */
    private static boolean keyNavActive;

    /**
     * Static-only; never instantiated.
     */
    private NotificationManager() {
    }

    /**
     * Queue a notification with no title.
     */
    public static void show(@NotNull final Component message) {
        enqueue(Notification.builder().message(message).build());
    }

    /**
     * Queue a title-less notification with an explicit style.
     */
    public static void show(@NotNull final Component message, @NotNull final NotificationStyle style) {
        enqueue(Notification.builder().message(message).style(style).build());
    }

    /**
     * Queue a notification with a title.
     */
    public static void show(@NotNull final Component title, @NotNull final Component message) {
        enqueue(Notification.builder().title(title).message(message).build());
    }

    /**
     * Queue a notification with an explicit style.
     */
    public static void show(@NotNull final Component title, @NotNull final Component message, @NotNull final NotificationStyle style) {
        enqueue(Notification.builder().title(title).message(message).style(style).build());
    }

    /**
     * Queue a titled notification in the default style, with persistence set by persist.
     */
    public static void show(@NotNull final Component title, @NotNull final Component message,
                            final boolean persist) {
        enqueue(Notification.builder().title(title).message(message).persistent(persist).build());
    }

    /**
     * Queue a titled notification with an explicit style and persistence set by persist.
     */
    public static void show(@NotNull final Component title, @NotNull final Component message,
                            @NotNull final NotificationStyle style, final boolean persist) {
        enqueue(Notification.builder().title(title).message(message).style(style).persistent(persist).build());
    }

    /**
     * Queue a fully-built notification. Called on the render thread it is added immediately; from any
     * other thread it is posted onto the client.
     *
     * @param notification the notification to display.
     */
    public static void enqueue(@NotNull final Notification notification) {
        // The visible and queued lists have no locking, so callers on other threads are moved onto
        // the client executor.
        if (RenderSystem.isOnRenderThread()) {
            addNotification(notification);
        } else {
            Minecraft.getInstance().execute(() -> addNotification(notification));
        }
    }

    /**
     * Runs only on the client thread. A notification whose key is already present is dropped
     * without narration. Otherwise it takes a free visible slot or goes to the tail of the queue,
     * and it is narrated in both cases, even while queued.
     */
    private static void addNotification(@NotNull final Notification notification) {
        final Object key = notification.getKey();

        // A keyed notification is never added twice.
        if (key != null && (findByKey(visible, key) != null || findByKey(queued, key) != null)) {
            return;
        }

        if (visible.size() < MAX_VISIBLE) {
            addVisible(notification);
        } else {
            queued.add(notification);
        }

        announce(notification);
    }

    /**
     * Speaks a notification's title and message through the narrator, if it opted in.
     */
    private static void announce(@NotNull final Notification notification) {
        if (!notification.isNarrated()) {
            return;
        }

        final Component title = notification.getTitle();
        final Component message = notification.getMessage();

        // Title and message are joined by one space, and a missing part contributes nothing: title
        // "A" with message "B" reads "A B". Formatting codes are stripped so the narrator does not
        // read them.
        final String text = ChatFormatting.stripFormatting((title != null ? title.getString() + " " : "")
                + (message != null ? message.getString() : ""));
        // Nothing is said when both parts are missing or blank.
        if (text != null && !text.isBlank()) {
            Minecraft.getInstance().getNarrator().sayNow(text);
        }
    }

    /**
     * Appends to the end of the visible list.
     */
    private static void addVisible(@NotNull final Notification notification) {
        visible.add(notification);

        // One enter cue per tick, however many notifications land in the same tick.
        if (lastEnterSoundTick == tick) {
            return;
        }
        lastEnterSoundTick = tick;

        // The first arrival in a tick plays both the show and the slide cue.
        playSound(Sounds.NOTIFICATION_SHOW.get());
        playSound(Sounds.NOTIFICATION_SLIDE.get());
    }

    /**
     * Dismiss visible and queued notifications carrying {@code key}: queued ones are dropped, visible
     * ones animate out.
     *
     * @param key the key of the notifications to dismiss.
     */
    public static void dismissByKey(@NotNull final Object key) {
        // Queued entries were never shown, so they are removed without any response.
        queued.removeIf(notification -> key.equals(notification.getKey()));

        // Visible entries stay in the list until tick() sees them in the REMOVED state.
        for (final Notification notification : visible) {
            if (key.equals(notification.getKey())) {
                notification.dismiss();
            }
        }
    }

    /**
     * Dismiss every visible and queued notification whose key matches {@code predicate}. Unkeyed
     * notifications are ignored.
     */
    public static void dismissMatching(@NotNull final Predicate<Object> predicate) {
        // Unkeyed notifications never reach the predicate.
        queued.removeIf(notification -> notification.getKey() != null && predicate.test(notification.getKey()));

        for (final Notification notification : visible) {
            final Object key = notification.getKey();
            if (key != null && predicate.test(key)) {
                notification.dismiss();
            }
        }
    }

    /**
     * Update the content of a visible or queued notification identified by {@code key}. A notification
     * that is no longer entering or visible is not updated.
     */
    public static boolean update(@NotNull final Object key, @Nullable final Component title, @Nullable final Component message,
                                 @NotNull final NotificationStyle style, @Nullable final ResourceLocation iconOverride,
                                 final int iconTint) {
        return update(key, title, message, style, iconOverride, iconTint, false);
    }

    /**
     * Update the content of a visible or queued notification identified by {@code key}. A notification
     * that is no longer entering or visible is not updated.
     */
    public static boolean update(@NotNull final Object key, @Nullable final Component title, @Nullable final Component message,
                                 @NotNull final NotificationStyle style, @Nullable final ResourceLocation iconOverride,
                                 final int iconTint, final boolean animateChanges) {
        // The visible list is searched before the queue.
        Notification notification = findByKey(visible, key);
        if (notification == null) {
            notification = findByKey(queued, key);
        }
        if (notification == null) {
            return false;
        }

        // Content is frozen once the notification is exiting or gone. Returning false lets
        // showOrUpdate add a fresh notification instead.
        final Notification.State state = notification.getState();
        if (state != Notification.State.ENTERING && state != Notification.State.VISIBLE) {
            return false;
        }

        notification.setContent(title, message, style, iconOverride, iconTint, animateChanges);
        // Narrates the new content if the notification opted in.
        announce(notification);

        return true;
    }

    /**
     * Update the notification under {@code key}, or show a new one if there is none to update.
     */
    public static void showOrUpdate(@NotNull final Object key, @Nullable final Component title, @Nullable final Component message,
                                    @NotNull final NotificationStyle style, @Nullable final ResourceLocation iconOverride,
                                    final int iconTint) {
        // This is also posted to the client executor, even when called on the render thread.
        postShowOrUpdate(key, title, message, style, iconOverride, iconTint, false);
    }

    /**
     * Update the notification under {@code key}, or show a new one if there is none to update. Runs on
     * the client thread.
     */
    public static void postShowOrUpdate(@NotNull final Object key, @Nullable final Component title, @Nullable final Component message,
                                        @NotNull final NotificationStyle style, @Nullable final ResourceLocation iconOverride,
                                        final int iconTint, final boolean animateChanges) {
        // Always posted, unlike enqueue, so the update attempt and the fallback add run together
        // in one client task.
        Minecraft.getInstance().execute(() -> {
            if (update(key, title, message, style, iconOverride, iconTint, animateChanges)) {
                return;
            }

            // A notification created on this path is always persistent, kept under the key, and its
            // content comes from setContent rather than the builder.
            final Notification notification = Notification.builder().id(key).persistent(true).build();
            notification.setContent(title, message, style, iconOverride, iconTint, animateChanges);
            addNotification(notification);
        });
    }

    /**
     * Dismisses every dismissable notification — visible ones animate out, queued ones are dropped.
     * {@code keep} itself is discarded unless it is pinned. Used by Ctrl+click.
     */
    public static void dismissOthers(@Nullable final Notification keep) {
        // keep is discarded whenever it is unpinned, even if protected. Every other notification
        // must be both unpinned and unprotected. With a null keep, every entry uses the second
        // rule.
        for (final Notification other : visible) {
            if (other == keep ? !other.isPinned() : isDismissable(other)) {
                other.respond(NotificationResponse.DISCARDED);
            }
        }

        // Queued entries respond with false and are removed here directly. The iterator lets them
        // be removed while the list is walked.
        for (final Iterator<Notification> queuedIt = queued.iterator(); queuedIt.hasNext();) {
            final Notification other = queuedIt.next();
            if (isDismissable(other)) {
                other.respond(NotificationResponse.DISCARDED, false);
                queuedIt.remove();
            }
        }
    }

    /**
     * Pinned or protected notifications survive bulk dismissal.
     */
    private static boolean isDismissable(@NotNull final Notification notification) {
        return !notification.isPinned() && !notification.isProtected();
    }

    /**
     * @return {@code true} if any notification is visible or waiting.
     */
    public static boolean hasNotifications() {
        return !visible.isEmpty() || !queued.isEmpty();
    }

    /**
     * Returns the first match in list order that is not exiting or removed, or null. Notification
     * keys may be null, so equals is called on the argument.
     */
    @Nullable
    private static Notification findByKey(@NotNull final List<Notification> source, @NotNull final Object key) {
        for (final Notification notification : source) {
            final Notification.State state = notification.getState();
            if (state == Notification.State.EXITING || state == Notification.State.REMOVED) {
                continue;
            }
            if (key.equals(notification.getKey())) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Advances notifications by one tick, handles key selection, removes finished notifications and
     * promotes queued ones into freed slots.
     */
    public static void tick(@NotNull final Minecraft minecraft) {
        // Advanced first, so every cue in this pass compares against the new value.
        tick++;

        // Keep blocking while any notification key is still held.
        if (keyNavActive) {
            // Recomputed only while active. It clears once none of the three keys is down, so a
            // key still held after a completed selection cannot start a second hold.
            keyNavActive = isKeyHeld(minecraft, KeyBindings.primaryKey)
                    || isKeyHeld(minecraft, KeyBindings.secondaryKey)
                    || isKeyHeld(minecraft, KeyBindings.tertiaryKey);
        }

        // Skipping promotion here loses nothing. The queue only holds entries while all slots are
        // full, and slots freed below are refilled later in this same call.
        if (visible.isEmpty()) {
            return;
        }

        final boolean hudHidden = isHudHidden(minecraft);
        for (final Notification notification : visible) {
            // With the HUD hidden nothing is drawn, so stale hover state is cleared. The
            // notification is paused while hidden, hovered or held.
            if (hudHidden) {
                notification.hovered = false;
                notification.hoveredAction = null;
            }
            notification.setPaused(hudHidden || notification.hovered || notification.heldAction != null);
            // Each notification's exit cue is considered only once. If another exit already played
            // this tick, this one stays silent for good.
            if (notification.getState() == Notification.State.EXITING && !notification.exitSoundPlayed) {
                notification.exitSoundPlayed = true;
                if (lastExitSoundTick != tick) {
                    lastExitSoundTick = tick;
                    playSound(Sounds.NOTIFICATION_SLIDE.get());
                }
            }
        }

        // Runs before removal and promotion, so notifications promoted this tick only become key
        // targets on the next tick.
        updateSelection(minecraft, hudHidden);

        // Walks backwards so remove(i) does not shift entries not yet visited. onRemoved runs
        // after removal and sees the notification already gone from visible.
        for (int i = visible.size() - 1; i >= 0; i--) {
            final Notification notification = visible.get(i);
            if (notification.getState() == Notification.State.REMOVED) {
                visible.remove(i);
                final Runnable commit = notification.getOnRemoved();
                if (commit != null) {
                    commit.run();
                }
            }
        }

        // Oldest queued entries fill freed slots first.
        while (visible.size() < MAX_VISIBLE && !queued.isEmpty()) {
            addVisible(queued.remove(0));
        }
    }

    /**
     * Key-driven selection: holding exactly one notification key fills the hold progress of the
     * matching action on the topmost eligible notification; a full hold selects it.
     */
    private static void updateSelection(@NotNull final Minecraft minecraft, final boolean hudHidden) {
        // keyUp means the accept key is held.
        final boolean keyUp = isKeyHeld(minecraft, KeyBindings.primaryKey);
        final boolean typing = isTextInputFocused(minecraft.screen);

        final boolean keyDismiss = isKeyHeld(minecraft, KeyBindings.tertiaryKey);
        // Counts the notification keys held. With two or more down nothing is targeted, so every
        // hold is cleared.
        final int modifiers = (keyUp ? 1 : 0) + (isKeyHeld(minecraft, KeyBindings.secondaryKey) ? 1 : 0) + (keyDismiss ? 1 : 0);

        Notification target = null;
        NotificationAction holding = null;

        // No new hold starts while the keys of a finished selection are still down, the HUD is
        // hidden, or text input has focus.
        if (!keyNavActive && !hudHidden && !typing && modifiers == 1) {
            // The action key needs a key action. Accept and decline share one target that has
            // either action, so holding can be null when the target lacks the pressed one.
            target = keyDismiss ? findKeyboardTarget() : findAnyActionTarget();
            if (target != null) {
                holding = keyDismiss ? target.getKeyAction() : keyUp ? target.getAcceptAction() : target.getDeclineAction();
            }
        }

        // Every notification but the one being held loses its hold.
        for (final Notification notification : visible) {
            if (notification == target && holding != null) {
                continue;
            }
            clearSelection(notification);
        }

        if (target == null || holding == null) {
            return;
        }

        // Switching to a different action restarts progress and pulse from zero.
        if (target.heldAction != holding) {
            target.heldAction = holding;
            target.holdProgress = 0.0F;
            target.holdPulse = 0.0F;
        }

        // A full hold takes 12 ticks.
        target.holdProgress = Math.min(1.0F, target.holdProgress + 0.083333336F);

        // keyNavActive is set before selecting, so the still-held key cannot start a new hold on
        // the next tick.
        if (target.holdProgress >= 1.0F) {
            keyNavActive = true;
            selectAction(target, holding);
        }
    }

    /**
     * Releases one notification's key hold.
     */
    private static void clearSelection(@NotNull final Notification notification) {
        // holdPulse is left unchanged here; it is reset when a new hold starts.
        if (notification.heldAction == null) {
            return;
        }
        notification.heldAction = null;
        notification.holdProgress = 0.0F;
    }

    /**
     * The topmost interactable notification with an accept or decline action.
     */
    @Nullable
    private static Notification findAnyActionTarget() {
        // Searched from the last list entry back.
        for (int i = visible.size() - 1; i >= 0; i--) {
            final Notification notification = visible.get(i);
            if ((notification.getAcceptAction() != null || notification.getDeclineAction() != null) && notification.isInteractable()) {
                return notification;
            }
        }
        return null;
    }

    /**
     * The topmost interactable notification with a key action.
     */
    @Nullable
    private static Notification findKeyboardTarget() {
        // Searched from the last list entry back.
        for (int i = visible.size() - 1; i >= 0; i--) {
            final Notification notification = visible.get(i);
            if (notification.getKeyAction() != null && notification.isInteractable()) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Whether a press of {@code keyMapping} belongs to the notifications right now; if so, its pending
     * clicks are drained.
     */
    public static boolean isKeyConsumed(@NotNull final KeyMapping keyMapping) {
        // Compares bound keys, so any other mapping bound to the same key is consumed as well.
        final InputConstants.Key key = keyMapping.getKey();
        final boolean isAcceptKey = key.equals(KeyBindings.primaryKey.getKey());
        final boolean isDeclineKey = key.equals(KeyBindings.secondaryKey.getKey());
        final boolean isDismissKey = key.equals(KeyBindings.tertiaryKey.getKey());

        if (!isAcceptKey && !isDeclineKey && !isDismissKey) {
            return false;
        }

        // Consume when the key has an action to act on, or while a key selection is still held.
        final Notification target = findAnyActionTarget();
        // Accept and decline only look at the single target findAnyActionTarget picks. If that
        // target lacks the pressed action, the press passes through, even when another
        // notification has it.
        final boolean reachable = (isAcceptKey && target != null && target.getAcceptAction() != null)
                || (isDeclineKey && target != null && target.getDeclineAction() != null)
                || (isDismissKey && findKeyboardTarget() != null);

        // While keyNavActive is set, presses are swallowed even without a target, so the key
        // finishing a selection does not reach its other binding.
        if (!reachable && !keyNavActive) {
            return false;
        }

        // Drains every pending click so none fires later.
        while (keyMapping.consumeClick()) {
            // discard
        }
        return true;
    }

    private static boolean isKeyHeld(@NotNull final Minecraft minecraft, @NotNull final KeyMapping mapping) {
        final InputConstants.Key key = mapping.getKey();
        // Only keyboard bindings are polled. Mouse-button and unbound mappings never count as
        // held.
        if (key.getType() != InputConstants.Type.KEYSYM || key.equals(InputConstants.UNKNOWN)) {
            return false;
        }

        return InputConstants.isKeyDown(minecraft.getWindow().getWindow(), key.getValue());
    }

    /**
     * Whether the current screen is taking text input, in which case notification keys must not act.
     */
    private static boolean isTextInputFocused(@Nullable final Screen screen) {
        if (screen == null) {
            return false;
        }

        // Chat and EntryScreen count as typing whatever has focus.
        if (screen instanceof ChatScreen || screen instanceof EntryScreen) {
            return true;
        }

        if (screen instanceof BaseScreen fancyScreen && fancyScreen.getLayout().getFocusedWidget() instanceof TextField) {
            return true;
        }

        if (screen instanceof ChildScreen fancyInner && fancyInner.getLayout().getFocusedWidget() instanceof TextField) {
            return true;
        }

        // For other screens, only a focused EditBox counts.
        return screen.getFocused() instanceof EditBox field && field.isFocused();
    }

    private static boolean isHudHidden(@NotNull final Minecraft minecraft) {
        // hideGui hides notifications only in the world; with any screen open they stay visible.
        return minecraft.options.hideGui && minecraft.screen == null;
    }

    private static void selectAction(@NotNull final Notification notification,
                                     @NotNull final NotificationAction action) {
        // One selection per notification: later holds or clicks do nothing.
        if (notification.selectedAction != null) {
            return;
        }

        notification.selectedAction = action;
        notification.setAccentColor(actionColor(notification, action));
        // The second argument is false only for the decline action.
        notification.respond(NotificationResponse.SELECTED, action != notification.getDeclineAction());
        // Progress reads full whether the selection came from a hold or a click.
        notification.holdProgress = 1.0F;

        playSound(selectionSound(notification, action));

        // Runs after the response and the cue. It may change selectedAction to keep the
        // notification open.
        action.getCallback().run();

        // Dismiss unless the callback changed the selection.
        if (notification.selectedAction == action) {
            notification.dismiss();
        }
    }

    @NotNull
    private static SoundEvent selectionSound(@NotNull final Notification notification,
                                             @NotNull final NotificationAction action) {
        return (action == notification.getDeclineAction() ? Sounds.NOTIFICATION_DECLINE : Sounds.NOTIFICATION_ACCEPT).get();
    }

    /**
     * Plays a notification sound with a slight random pitch variation.
     */
    private static void playSound(@NotNull final SoundEvent sound) {
        // Pitch is uniform in [0.95, 1.05), at volume 1.
        final float pitch = 0.95F + (float) Math.random() * 0.1F;
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 1.0F));
    }

    private static void playClickSound() {
        final float pitch = 0.95F + (float) Math.random() * 0.1F;
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }

    /**
     * Static fields initialise in text order. The renderer reads the overlay's context, so overlay
     * must stay declared first.
     */
    private static final @NotNull NotificationOverlay overlay = new NotificationOverlay();
    private static final @NotNull NotificationRenderer renderer = new NotificationRenderer(overlay.getRoot());

    /**
     * Set while the cursor key has the in-world cursor freed.
     */
    private static boolean cursorFreed;

    /**
     * Renders the notifications, using the live cursor when a screen is open and the in-world cursor
     * otherwise.
     */
    public static void render(@NotNull final Minecraft minecraft, @NotNull final GuiGraphics graphics,
                              final float partialTick) {
        // With a screen open the real cursor is used and mouse capture is left alone.
        if (minecraft.screen != null) {
            renderNotifications(minecraft, graphics, partialTick, mouseGuiX(minecraft), mouseGuiY(minecraft), true);
        } else {
            renderOverlay(minecraft, graphics, partialTick);
        }
    }

    /** Over every screen the client draws: the notification stack. */
    @SubscribeEvent
    public static void onScreenRender(@NotNull final ScreenEvent.Render.Post event) {
        render(Minecraft.getInstance(), event.getGuiGraphics(), event.getPartialTick());
    }

    /** A click on an open screen goes to the notification stack drawn over it first; one it takes is kept from the screen. */
    @SubscribeEvent
    public static void onScreenClick(@NotNull final ScreenEvent.MouseButtonPressed.Pre event) {
        if (mouseClicked(event.getMouseX(), event.getMouseY(), event.getButton())) {
            event.setCanceled(true);
        }
    }

    /** A press on the freed in-world cursor goes to the notifications and no further (no shot). */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onWorldClick(@NotNull final InputEvent.MouseButton.Pre event) {
        if (mouseClickedInHud(Minecraft.getInstance(), event.getButton(), event.getAction())) {
            event.setCanceled(true);
        }
    }

    /**
     * Draws the notification stack over the in-game HUD, with the cursor from {@link #updateMouseCapture}.
     */
    public static void renderOverlay(@NotNull final Minecraft minecraft, @NotNull final GuiGraphics graphics,
                                     final float partialTick) {
        // Without a freed cursor, -1 coordinates are passed.
        final boolean captured = updateMouseCapture(minecraft);
        renderNotifications(minecraft, graphics, partialTick, captured ? mouseGuiX(minecraft) : -1,
                captured ? mouseGuiY(minecraft) : -1, captured);
    }

    public static void renderNotifications(@NotNull final Minecraft minecraft, @NotNull final GuiGraphics graphics,
                                           final float partialTick, final int mouseX, final int mouseY,
                                           final boolean captured) {
        if (!visible.isEmpty() && !isHudHidden(minecraft)) {
            // Resized every frame to the current GUI size, so window or scale changes are picked
            // up.
            overlay.setScreenSize(graphics.guiWidth(), graphics.guiHeight());
            renderer.render(visible, minecraft.font, partialTick);
            // Pending GUI draws are flushed first so they are drawn before the depth clear.
            graphics.flush();
            // Clear the depth buffer so the stack draws above everything already drawn.
            RenderSystem.clear(256, Minecraft.ON_OSX);
            final PoseStack pose = graphics.pose();
            pose.pushPose();
            // Moved forward on the z axis; popped afterwards so later GUI draws keep their depth.
            pose.translate(0.0F, 0.0F, 400.0F);
            // Uncaptured draws get -1, so no notification is under the cursor.
            overlay.render(graphics, captured ? mouseX : -1.0, captured ? mouseY : -1.0);
            pose.popPose();
        }
    }

    /**
     * Updates the in-world cursor state and returns whether the cursor is free. The cursor is freed
     * while the cursor key is held in the world with an interactive notification showing, and grabbed
     * again once that stops.
     */
    public static boolean updateMouseCapture(@NotNull final Minecraft minecraft) {
        // Frees the cursor only in the world, with the window active, no overlay, the HUD shown,
        // an interactive notification present and the cursor key held.
        final boolean combo = minecraft.screen == null && minecraft.getOverlay() == null
                && minecraft.level != null && minecraft.isWindowActive()
                && !isHudHidden(minecraft)
                && hasInteractiveNotification()
                && isKeyHeld(minecraft, KeyBindings.holdKey);

        final MouseHandler mouse = minecraft.mouseHandler;

        // The cursor is released only if grabbed.
        if (combo) {
            if (mouse.isMouseGrabbed()) {
                mouse.releaseMouse();
            }
            cursorFreed = true;
        } else if (cursorFreed) {
            cursorFreed = false;
            // Regrabs only if this code had freed the cursor, no screen is open and the cursor is
            // not already grabbed.
            if (minecraft.screen == null && !mouse.isMouseGrabbed()) {
                mouse.grabMouse();
            }
        }

        return cursorFreed;
    }

    /**
     * Routes a mouse press on the freed in-world cursor to the notifications and consumes it.
     */
    public static boolean mouseClickedInHud(@NotNull final Minecraft minecraft, final int button, final int action) {
        // Handles presses only, not releases. Returning true consumes the press even if it hit no
        // notification.
        if (!cursorFreed || minecraft.screen != null || action != GLFW.GLFW_PRESS) {
            return false;
        }

        mouseClicked(mouseGuiX(minecraft), mouseGuiY(minecraft), button);
        return true;
    }

    /**
     * Whether any visible notification is shown and interactable.
     */
    private static boolean hasInteractiveNotification() {
        for (final Notification notification : visible) {
            if (notification.isShown() && notification.isInteractable()) {
                return true;
            }
        }
        return false;
    }

    private static int mouseGuiX(@NotNull final Minecraft minecraft) {
        final Window window = minecraft.getWindow();
        // Window pixels are scaled to GUI units and truncated: x 960 on a 1920-wide window with
        // GUI width 480 gives 240.
        return (int) (minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth());
    }

    private static int mouseGuiY(@NotNull final Minecraft minecraft) {
        final Window window = minecraft.getWindow();
        return (int) (minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
    }

    /**
     * Runs a click event on notification text: copies to clipboard (confirming via a notification) or
     * opens a URL, through vanilla's URI validation and the open-link prompt.
     */
    private static boolean handleClick(@Nullable final Style style) {
        // A null style never counts as a click.
        final ClickEvent click = style != null ? style.getClickEvent() : null;

        if (click == null) {
            return false;
        }

        final Minecraft mc = Minecraft.getInstance();
        final String value = click.getValue();

        if (click.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD) {
            playClickSound();
            // The confirmation goes through show and enqueue like any other notification.
            mc.keyboardHandler.setClipboard(value);
            show(copiedMessage, NotificationStyle.INFO);
            return true;
        }

        // With chat links turned off in options, a link is ignored and the click falls through to
        // the notification's own action.
        if (click.getAction() == ClickEvent.Action.OPEN_URL && mc.options.chatLinks().get()) {
            final URI uri;
            try {
                // A URI rejected by validation also makes the click fall through.
                uri = Util.parseAndValidateUntrustedUri(value);
            } catch (final URISyntaxException exception) {
                return false;
            }

            playClickSound();
            if (mc.options.chatLinksPrompt().get()) {
                final Screen parent = mc.screen;
                // Returns to the screen that was open before, or to none in the world, whether the
                // link was accepted or not.
                mc.setScreen(new ConfirmLinkScreen(accepted -> {
                    if (accepted) {
                        openLink(uri);
                    }

                    mc.setScreen(parent);
                }, value, false));
            } else {
                openLink(uri);
            }
            return true;
        }

        return false;
    }

    private static void openLink(@NotNull final URI uri) {
        Util.getPlatform().openUri(uri);
        show(linkOpenedMessage, NotificationStyle.INFO);
    }

    /**
     * Whether a text span has a hover event or a link or clipboard click.
     */
    static boolean hasInteraction(@NotNull final Style style) {
        // A hover event outranks a click, matching renderHover.
        if (style.getHoverEvent() != null) {
            return true;
        }

        final ClickEvent click = style.getClickEvent();
        return click != null && (click.getAction() == ClickEvent.Action.OPEN_URL
                || click.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD);
    }

    /**
     * Renders the hover tooltip for an interactive span. Hover events use vanilla's component tooltip;
     * links and copyable text get a hint tooltip instead.
     */
    static void renderHover(@NotNull final GuiGraphics graphics, @NotNull final Font font,
                            @NotNull final Style style, final int x, final int y) {
        if (style.getHoverEvent() != null) {
            // A hover event takes precedence, so no click hint is shown.
            graphics.renderComponentHoverEffect(font, style, x, y);
            return;
        }

        final ClickEvent click = style.getClickEvent();
        if (click == null) {
            return;
        }

        switch (click.getAction()) {
            case OPEN_URL -> graphics.renderComponentTooltip(font,
                    List.of(linkTooltip, Component.literal(click.getValue()).withStyle(ChatFormatting.GRAY)), x, y);
            case COPY_TO_CLIPBOARD -> graphics.renderTooltip(font, copyTooltip, x, y);
            default -> {
            }
        }
    }

    /**
     * Routes a left click to the visible notifications; no-op when none are showing.
     */
    public static boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Only the left button is handled.
        return button == 0 && !visible.isEmpty() && overlay.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Selects an action of a notification, only while it is interactable.
     */
    static void selectActionIfOpen(@NotNull final Notification notification,
                                   @NotNull final NotificationAction action) {
        if (!notification.isInteractable()) {
            return;
        }

        selectAction(notification, action);
    }

    /**
     * Dismisses one notification — or, while Ctrl is held, every dismissable one.
     */
    static void dismissSelected(@NotNull final Notification notification) {
        if (!notification.isInteractable()) {
            return;
        }

        playClickSound();

        // Ctrl widens a single dismiss into a bulk dismiss.
        if (Screen.hasControlDown()) {
            dismissOthers(notification);
            return;
        }

        notification.respond(NotificationResponse.DISCARDED);
    }

    /**
     * Handles a click on a notification: Ctrl+click dismisses all dismissable notifications, a click
     * on linked or copyable text runs it, otherwise the notification's click action runs and it is
     * discarded.
     */
    static void handleNotificationClick(@NotNull final Notification notification, @Nullable final Style style) {
        if (!notification.isInteractable()) {
            return;
        }

        // Ctrl is checked before text clicks, so a Ctrl-click on a link does not open it.
        if (Screen.hasControlDown()) {
            playClickSound();
            dismissOthers(notification);
            return;
        }

        // Links and copy clicks work even on pinned or protected notifications. Those flags only
        // block the click action and the discard.
        if (handleClick(style)) {
            return;
        }

        if (notification.isPinned()) {
            return;
        }

        if (notification.isProtected()) {
            return;
        }

        // The click action runs before the discard response.
        final Runnable primary = notification.getClickAction();
        if (primary != null) {
            primary.run();
        }

        playClickSound();
        notification.respond(NotificationResponse.DISCARDED);
    }

    static int actionColor(@NotNull final Notification notification, @NotNull final NotificationAction action) {
        // Decline uses the same value as ERROR's title colour; any other action uses SUCCESS's.
        return action == notification.getDeclineAction() ? -2077877 : -10693028;
    }
}
