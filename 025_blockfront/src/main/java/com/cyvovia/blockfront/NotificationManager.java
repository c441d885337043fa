/*
 * Keeps a client-side stack of notifications: at most three are active at once and the rest wait
 * in a first-in, first-out queue that tick() drains as active ones reach REMOVED. The show
 * overloads and enqueue build a notification and add it on the client thread. Owner keys let
 * callers update, replace or dismiss an entry without holding a reference to it. tick() drives
 * hold-to-select key input, exit sounds and cleanup, while onRender() and render() stack the
 * entries upward from the lower right corner, track hover and draw tooltips. While the hold key is
 * down, the cursor is released so clicks and drags reach the entries through handleMouseClick and
 * onRender.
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
import org.lwjgl.glfw.GLFW;

/**
 * All state is static and shared across the client. enqueue and showOrUpdateLater reach the lists
 * through the client thread, while the other public methods touch them directly on the calling
 * thread.
 */
public final class NotificationManager {
   private static final @NotNull Component linkTooltip = Component.translatable("bf.notification.tooltip.link");
   private static final @NotNull Component copyTooltip = Component.translatable("bf.notification.tooltip.copy");
   private static final @NotNull Component dismissTooltip = Component.translatable("bf.notification.tooltip.dismiss");
   private static final @NotNull Component copiedMessage = Component.translatable("bf.notification.copied");
   private static final @NotNull Component linkOpenedMessage = Component.translatable("bf.notification.link.opened");
   public static final int maxVisible = 3;
   public static final int itemSpacing = 12;
   public static final int edgeMargin = 4;
   public static final int innerPadding = 4;
   private static final int hotbarOffset = 23;
   private static final float fadeSpeed = 0.25F;
   private static final int textWrapWidth = 220;
   /**
    * Insertion order matters here: index 0 is the oldest entry. render walks from the last index
    * and draws it lowest on screen, and findFocused scans from the same end.
    */
   private static final @NotNull List<Notification> activeNotifications = new ObjectArrayList<>();
   /**
    * Waiting entries, filled only while three are active and promoted from index 0 in tick().
    */
   private static final @NotNull List<Notification> queuedNotifications = new ObjectArrayList<>();
   /**
    * Rebuilt on every tick, so a rebound key shows its new name in the hints on the next tick.
    */
   private static @Nullable FormattedCharSequence primaryKeyHint;
   private static @Nullable FormattedCharSequence secondaryKeyHint;
   /**
    * Counts tick() calls. The two fields below store the count at which a sound last played, so
    * each sound plays at most once per tick. They start at -1 so that an activation before the
    * first tick, when the count is still 0, still plays.
    */
   private static int frameCount = 0;
   private static int lastEnterSoundFrame = -1;
   private static int lastExitSoundFrame = -1;
   /**
    * Latched when a hold completes. It stays true until neither the primary nor the secondary key
    * is down, which blocks a new hold and keeps consumesKey swallowing those keys.
    */
   private static boolean holdTriggered = false;
   /**
    * True while updateMouseGrab has released the cursor for the hold key. handleMouseClick only
    * acts while it is set.
    */
   private static boolean mouseUngrabbed = false;

   private NotificationManager() {
   }

   /**
    * Text given alone becomes the message. In the two-Component forms below, the first argument is
    * passed to the builder as the title.
    */
   public static void show(@NotNull Component title) {
      enqueue(Notification.builder().message(title).build());
   }

   public static void show(@NotNull Component title, @NotNull NotificationType type) {
      enqueue(Notification.builder().message(title).type(type).build());
   }

   public static void show(@NotNull Component icon, @NotNull Component message) {
      enqueue(Notification.builder().title(icon).message(message).build());
   }

   public static void show(@NotNull Component icon, @NotNull Component message, @NotNull NotificationType type) {
      enqueue(Notification.builder().title(icon).message(message).type(type).build());
   }

   public static void show(@NotNull Component icon, @NotNull Component message, boolean persistent) {
      enqueue(Notification.builder().title(icon).message(message).persistent(persistent).build());
   }

   public static void show(@NotNull Component icon, @NotNull Component message, @NotNull NotificationType type, boolean persistent) {
      enqueue(Notification.builder().title(icon).message(message).type(type).persistent(persistent).build());
   }

   /**
    * When called off the render thread, the add is posted to the client executor. The entry then
    * appears later, and hasNotifications does not count it until that task runs.
    */
   public static void enqueue(@NotNull Notification notification) {
      if (RenderSystem.isOnRenderThread()) {
         addNotification(notification);
      } else {
         Minecraft.getInstance().execute(() -> addNotification(notification));
      }
   }

   /**
    * An entry whose owner equals that of an active or queued one is dropped without narration. An
    * entry with a null owner is always added. For example, a second entry owned by the same key
    * while the first is still queued is ignored.
    */
   private static void addNotification(@NotNull Notification notification) {
      Object owner = notification.getOwner();
      if (owner == null || findByOwner(activeNotifications, owner) == null && findByOwner(queuedNotifications, owner) == null) {
         if (activeNotifications.size() < 3) {
            activate(notification);
         } else {
            queuedNotifications.add(notification);
         }

         announce(notification);
      }
   }

   /**
    * Narration reads the title, a space, then the message, with formatting codes stripped. Nothing
    * is spoken when that text is blank.
    */
   private static void announce(@NotNull Notification notification) {
      if (notification.shouldNarrate()) {
         Component title = notification.getTitle();
         Component message = notification.getMessage();
         String narration = ChatFormatting.stripFormatting((title != null ? title.getString() + " " : "") + (message != null ? message.getString() : ""));
         if (narration != null && !narration.isBlank()) {
            Minecraft.getInstance().getNarrator().sayNow(narration);
         }
      }
   }

   private static void activate(@NotNull Notification notification) {
      activeNotifications.add(notification);
      // Only one set of sounds per frame, even when several notifications appear at once
      if (lastEnterSoundFrame != frameCount) {
         lastEnterSoundFrame = frameCount;
         playSound(ModSounds.notificationAppear.get());
         playSound(ModSounds.notificationDisappear.get());
      }
   }

   /**
    * Queued matches leave at once and get no response. Active matches are only told to dismiss and
    * stay in the list until tick() sees them in the REMOVED state.
    */
   public static void dismissByOwner(@NotNull Object owner) {
      queuedNotifications.removeIf(f -> owner.equals(f.getOwner()));

      for (Notification notification : activeNotifications) {
         if (owner.equals(notification.getOwner())) {
            notification.dismiss();
         }
      }
   }

   /**
    * The predicate only ever sees non-null owners, so entries without an owner are never matched.
    */
   public static void dismissMatching(@NotNull Predicate<Object> predicate) {
      queuedNotifications.removeIf(f -> f.getOwner() != null && predicate.test(f.getOwner()));

      for (Notification notification : activeNotifications) {
         Object owner = notification.getOwner();
         if (owner != null && predicate.test(owner)) {
            notification.dismiss();
         }
      }
   }

   public static boolean updateExisting(@NotNull Object owner, @Nullable Component title, @Nullable Component message, @NotNull NotificationType type, @Nullable ResourceLocation icon, int timeout) {
      return updateExisting(owner, title, message, type, icon, timeout, false);
   }

   /**
    * Active entries are searched before queued ones. An entry that is found but not ENTERING or
    * VISIBLE yields false, just like one that is not found, so showOrUpdateLater then adds a new
    * one.
    */
   public static boolean updateExisting(
      @NotNull Object owner, @Nullable Component title, @Nullable Component message, @NotNull NotificationType type, @Nullable ResourceLocation icon, int timeout, boolean sound
   ) {
      Notification notification = findByOwner(activeNotifications, owner);
      if (notification == null) {
         notification = findByOwner(queuedNotifications, owner);
      }

      if (notification == null) {
         return false;
      } else {
         Notification.State state = notification.getState();
         if (state != Notification.State.ENTERING && state != Notification.State.VISIBLE) {
            return false;
         } else {
            notification.update(title, message, type, icon, timeout, sound);
            announce(notification);
            return true;
         }
      }
   }

   public static void showOrUpdate(@NotNull Object owner, @Nullable Component title, @Nullable Component message, @NotNull NotificationType type, @Nullable ResourceLocation icon, int timeout) {
      showOrUpdateLater(owner, title, message, type, icon, timeout, false);
   }

   /**
    * Always deferred to the client executor, even on the render thread. If nothing updatable is
    * found, a fresh persistent notification is given the same fields through update and goes
    * through the usual add path.
    */
   public static void showOrUpdateLater(
      @NotNull Object owner, @Nullable Component title, @Nullable Component message, @NotNull NotificationType type, @Nullable ResourceLocation icon, int timeout, boolean sound
   ) {
      Minecraft.getInstance()
         .execute(
            () -> {
               if (!updateExisting(owner, title, message, type, icon, timeout, sound)) {
                  Notification notification = Notification.builder().persistent(true).build();
                  notification.update(title, message, type, icon, timeout, sound);
                  addNotification(notification);
               }
            }
         );
   }

   /**
    * Active entries are answered DISCARDED in place and stay listed until tick() prunes them.
    * Queued dismissable entries get the two-argument respond and are removed through the iterator,
    * which lets the list shrink during the walk. Queued entries that are sticky or carry an action
    * stay queued.
    */
   public static void dismissOthers(@Nullable Notification keep) {
      for (Notification notification : activeNotifications) {
         if (notification == keep ? !notification.isSticky() : isDismissable(notification)) {
            notification.respond(NotificationResponse.DISCARDED);
         }
      }

      Iterator<Notification> iterator = queuedNotifications.iterator();

      while (iterator.hasNext()) {
         Notification notification = iterator.next();
         if (isDismissable(notification)) {
            notification.respond(NotificationResponse.DISCARDED, false);
            iterator.remove();
         }
      }
   }

   /**
    * Sticky entries and entries offering either action are never cleared in bulk.
    */
   private static boolean isDismissable(@NotNull Notification notification) {
      return !notification.isSticky() && notification.getPrimaryAction() == null && notification.getSecondaryAction() == null;
   }

   public static boolean hasNotifications() {
      return !activeNotifications.isEmpty() || !queuedNotifications.isEmpty();
   }

   /**
    * Linear scan that returns the first entry whose owner equals the key, or null.
    */
   private static @Nullable Notification findByOwner(@NotNull List<Notification> notifications, @NotNull Object owner) {
      for (Notification notification : notifications) {
         if (owner.equals(notification.getOwner())) {
            return notification;
         }
      }

      return null;
   }

   /**
    * Runs in a fixed order: refresh the hints, release the latch, set the held flags and exit
    * sounds, advance the selection, prune REMOVED entries, then promote queued ones into freed
    * slots.
    */
   public static void tick(@NotNull Minecraft mc) {
      frameCount++;
      primaryKeyHint = KeyBindings.primaryKey.getTranslatedKeyMessage().getVisualOrderText();
      secondaryKeyHint = KeyBindings.secondaryKey.getTranslatedKeyMessage().getVisualOrderText();
      // The latch is only ever cleared here, once both keys are up.
      if (holdTriggered) {
         holdTriggered = isKeyHeld(mc, KeyBindings.primaryKey) || isKeyHeld(mc, KeyBindings.secondaryKey);
      }

      // With no active entries the rest is skipped. The queue is only filled while three are
      // active, so it has nothing to promote then either.
      if (!activeNotifications.isEmpty()) {
         boolean guiHidden = isGuiHidden(mc);

         for (Notification notification : activeNotifications) {
            if (guiHidden) {
               notification.hovered = false;
               notification.hoveredAction = null;
            }

            // An entry counts as held while the GUI is hidden, while the pointer is over it, or
            // while a key hold is in progress on it.
            notification.setHeld(guiHidden || notification.hovered || notification.holdAction != null);
            // exitSoundPlayed marks each entry once. Several entries starting to exit in the same
            // tick share a single sound through lastExitSoundFrame.
            if (notification.getState() == Notification.State.EXITING && !notification.exitSoundPlayed) {
               notification.exitSoundPlayed = true;
               if (lastExitSoundFrame != frameCount) {
                  lastExitSoundFrame = frameCount;
                  playSound(ModSounds.notificationDisappear.get());
               }
            }
         }

         updateSelection(mc, guiHidden);

         // Walking backwards keeps the indices that are still unvisited valid after remove. Each
         // callback runs after its entry has left the list.
         for (int index = activeNotifications.size() - 1; index >= 0; index--) {
            Notification notification = activeNotifications.get(index);
            if (notification.getState() == Notification.State.REMOVED) {
               activeNotifications.remove(index);
               Runnable callback = notification.getRemovedCallback();
               if (callback != null) {
                  callback.run();
               }
            }
         }

         // Fills up to three slots from the front of the queue, and activate plays the appear
         // sounds at most once for the batch.
         while (activeNotifications.size() < 3 && !queuedNotifications.isEmpty()) {
            activate(queuedNotifications.remove(0));
         }
      }
   }

   /**
    * Only the focused entry may build hold progress, and every other entry has its hold reset
    * first. Holding both keys, neither key, or either key while typing, with the GUI hidden or
    * with the latch set, clears the focused entry's hold as well.
    */
   private static void updateSelection(@NotNull Minecraft mc, boolean guiHidden) {
      Notification focused = findFocused();

      for (Notification notification : activeNotifications) {
         if (notification != focused) {
            clearSelection(notification);
         }
      }

      if (focused != null) {
         boolean primary = isKeyHeld(mc, KeyBindings.primaryKey);
         boolean secondary = isKeyHeld(mc, KeyBindings.secondaryKey);
         if (!holdTriggered && !guiHidden && !isTextInputActive(mc.screen)) {
            NotificationAction action;
            if (primary && !secondary) {
               action = focused.getPrimaryAction();
            } else if (secondary && !primary) {
               action = focused.getSecondaryAction();
            } else {
               action = null;
            }

            if (action == null) {
               clearSelection(focused);
            } else {
               // Switching from one key's action to the other restarts progress from zero.
               if (focused.holdAction != action) {
                  focused.holdAction = action;
                  focused.holdProgress = 0.0F;
                  focused.holdOffset = 0.0F;
               }

               // The key must be held for 12 ticks before the action fires
               focused.holdProgress = Math.min(1.0F, focused.holdProgress + 0.083333336F);
               if (focused.holdProgress >= 1.0F) {
                  // The latch is set before the action runs, so a key still held afterwards cannot
                  // start a new hold or reach the game.
                  holdTriggered = true;
                  activateAction(focused, action);
               }
            }
         } else {
            clearSelection(focused);
         }
      }
   }

   /**
    * Only the action and the progress are reset. holdOffset is reset only when a new action starts
    * in updateSelection.
    */
   private static void clearSelection(@NotNull Notification notification) {
      if (notification.holdAction != null) {
         notification.holdAction = null;
         notification.holdProgress = 0.0F;
      }
   }

   /**
    * Returns the newest entry that is both interactive and visible, or null.
    */
   private static @Nullable Notification findFocused() {
      for (int index = activeNotifications.size() - 1; index >= 0; index--) {
         Notification notification = activeNotifications.get(index);
         if (notification.isInteractive() && notification.isVisible()) {
            return notification;
         }
      }

      return null;
   }

   /**
    * Whenever a focused entry exists or the latch is set, queued presses of a mapping bound to the
    * same physical key as the primary or secondary key are drained so the game does not act on
    * them. Any other mapping sharing one of those keys is swallowed too.
    */
   public static boolean consumesKey(@NotNull KeyMapping key) {
      if (findFocused() == null && !holdTriggered) {
         return false;
      } else {
         InputConstants.Key binding = key.getKey();
         if (!binding.equals(KeyBindings.primaryKey.getKey()) && !binding.equals(KeyBindings.secondaryKey.getKey())) {
            return false;
         } else {
            while (key.consumeClick()) {
            }

            return true;
         }
      }
   }

   /**
    * Only keyboard keys are polled directly from the window. A mouse-button binding or an unbound
    * key always reads as not held.
    */
   private static boolean isKeyHeld(@NotNull Minecraft mc, @NotNull KeyMapping key) {
      InputConstants.Key binding = key.getKey();
      return binding.getType() == InputConstants.Type.KEYSYM && !binding.equals(InputConstants.UNKNOWN)
         ? InputConstants.isKeyDown(mc.getWindow().getWindow(), binding.getValue())
         : false;
   }

   /**
    * Open chat, an ExclusiveInputScreen, or a focused EditBox mean the user is typing, so the hold
    * keys are ignored.
    */
   private static boolean isTextInputActive(@Nullable Screen screen) {
      if (screen == null) {
         return false;
      } else if (screen instanceof ChatScreen || screen instanceof ExclusiveInputScreen) {
         return true;
      } else {
         return screen.getFocused() instanceof EditBox editBox && editBox.isFocused();
      }
   }

   /**
    * hideGui only counts while no screen is open.
    */
   private static boolean isGuiHidden(@NotNull Minecraft mc) {
      return mc.options.hideGui && mc.screen == null;
   }

   /**
    * selectedAction makes this run once per entry, whether reached by mouse or by hold. The layout
    * is rebuilt for the chosen action, the response records whether it was the primary, and then
    * the callback runs. The entry is dismissed afterwards only if the callback left selectedAction
    * unchanged.
    */
   private static void activateAction(@NotNull Notification notification, @NotNull NotificationAction action) {
      if (notification.selectedAction == null) {
         notification.selectedAction = action;
         notification.setLayout(NotificationRenderer.createLayout(notification, action));
         notification.respond(NotificationResponse.SELECTED, action == notification.getPrimaryAction());
         notification.holdProgress = 1.0F;
         playSound(selectionSound(notification, action));
         action.getCallback().run();
         if (notification.selectedAction == action) {
            notification.dismiss();
         }
      }
   }

   /**
    * The primary action plays the select sound. Any other action plays the deselect sound.
    */
   private static @NotNull SoundEvent selectionSound(@NotNull Notification notification, @NotNull NotificationAction action) {
      return (action == notification.getPrimaryAction() ? ModSounds.notificationSelect : ModSounds.notificationDeselect).get();
   }

   /**
    * Pitch is drawn uniformly from [0.95, 1.05) so repeated UI sounds vary slightly.
    */
   private static void playSound(@NotNull SoundEvent sound) {
      float pitch = 0.95F + (float)Math.random() * 0.1F;
      Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 1.0F));
   }

   private static void playClickSound() {
      float pitch = 0.95F + (float)Math.random() * 0.1F;
      Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
   }

   /**
    * Each entry is 170 wide and sits 4 from the right edge, and 23 more is reserved above the
    * hotbar when in a world with no screen. Example: a 480 by 270 GUI in game gives baseX = 306
    * and baseY = 243. An entry of height 30 draws at y = 213, and the next base becomes 243 - 34
    * times its scale.
    */
   public static void render(
      @NotNull Minecraft mc, @NotNull GuiGraphics guiGraphics, float deltaTime, int mouseX, int mouseY, boolean interactive
   ) {
      if (!activeNotifications.isEmpty() && !isGuiHidden(mc)) {
         UiTextures textures = UiTextures.getInstance();
         if (textures != null) {
            Font font = mc.font;
            int screenWidth = guiGraphics.guiWidth();
            int screenHeight = guiGraphics.guiHeight();
            boolean showHotbar = mc.screen == null && mc.level != null;
            // 174 is the 170 width plus the 4 margin.
            float maxSlideDistance = 174.0F;
            float baseX = (float)(screenWidth - 4 - 170);
            float baseY = (float)(screenHeight - 4 - (showHotbar ? 23 : 0));
            // Flushing first makes everything batched so far draw before the depth clear.
            guiGraphics.flush();
            // Clear the depth buffer so notifications draw above everything else
            RenderSystem.clear(256, Minecraft.ON_OSX);
            PoseStack overlayMatrix = guiGraphics.pose();
            overlayMatrix.pushPose();
            // Pushes the stack toward the viewer on z so it sorts in front of other GUI elements.
            overlayMatrix.translate(0.0F, 0.0F, 400.0F);

            for (int index = activeNotifications.size() - 1; index >= 0; index--) {
               Notification notification = activeNotifications.get(index);
               notification.updateLayout(font);
               int bodyHeight = notification.getHeight();
               float y = baseY - (float)bodyHeight;
               // Entries that are off screen get hidden bounds and lose hover, so clicks and hold
               // selection through hover cannot reach them.
               if (notification.isOnScreen()) {
                  float x = baseX + notification.getSlideOffset(deltaTime, maxSlideDistance);
                  notification.bounds.set(x, y, 170.0F, bodyHeight);
                  updateButtonHover(mc, notification, mouseX, mouseY, interactive);
                  NotificationRenderer.render(
                     mc,
                     textures,
                     guiGraphics,
                     font,
                     notification,
                     x,
                     y,
                     deltaTime,
                     primaryKeyHint,
                     secondaryKeyHint,
                     mouseX,
                     mouseY,
                     interactive
                  );
               } else {
                  notification.bounds.hide();
                  notification.hovered = false;
                  notification.hoveredAction = null;
               }

               // Scaling the step lets entries that are entering or exiting open or close their
               // gap smoothly.
               baseY -= (float)(bodyHeight + 4) * notification.getScale(deltaTime);
            }

            // Only the first hovered entry in list order gets a tooltip. Its sources are checked
            // in priority order: styled text, dismiss button, custom tooltip, then the full
            // wrapped message.
            for (Notification notification : activeNotifications) {
               if (!notification.hovered) {
                  continue;
               }

               if (notification.hoverStyle != null && isInteractive(notification.hoverStyle)) {
                  renderStyleTooltip(guiGraphics, font, notification.hoverStyle, mouseX, mouseY);
               } else if (notification.hasDismissButton() && notification.dismissButtonBounds.contains(mouseX, mouseY)) {
                  guiGraphics.renderTooltip(font, dismissTooltip, mouseX, mouseY);
               } else if (notification.hoveredAction == null && notification.getTooltip() != null) {
                  guiGraphics.renderTooltip(font, notification.getTooltip(), mouseX, mouseY);
               } else if (notification.hoveredAction == null && notification.isWrapped() && notification.getMessage() != null) {
                  // A wrapped message shows its whole text again here, split at the same 220
                  // width.
                  guiGraphics.renderTooltip(font, font.split(notification.getMessage(), 220), mouseX, mouseY);
               }
               break;
            }

            overlayMatrix.popPose();
         }
      }
   }

   /**
    * The hover sound plays when the pointer enters an entry or moves onto a different button.
    * Leaving a button plays nothing.
    */
   private static void updateButtonHover(@NotNull Minecraft mc, @NotNull Notification notification, int mouseX, int mouseY, boolean interactive) {
      boolean hovered = interactive && notification.isVisible() && notification.bounds.contains(mouseX, mouseY);
      boolean changed = hovered && !notification.hovered;
      notification.hovered = hovered;
      NotificationAction action = null;
      if (hovered) {
         NotificationAction primary = notification.getPrimaryAction();
         NotificationAction secondary = notification.getSecondaryAction();
         if (primary != null && notification.primaryButtonBounds.contains(mouseX, mouseY)) {
            action = primary;
         } else if (secondary != null && notification.secondaryButtonBounds.contains(mouseX, mouseY)) {
            action = secondary;
         }
      }

      boolean actionChanged = action != null && action != notification.hoveredAction;
      notification.hoveredAction = action;
      if (changed || actionChanged) {
         SoundHelper.playHoverSound(mc);
      }
   }

   /**
    * Without a freed cursor the coordinates are -1 and render runs with interactive false, so no
    * hover is computed.
    */
   public static void onRender(@NotNull Minecraft mc, @NotNull GuiGraphics guiGraphics, float deltaTime) {
      boolean grabbed = updateMouseGrab(mc);
      int mouseX = grabbed ? mouseGuiX(mc) : -1;
      int mouseY = grabbed ? mouseGuiY(mc) : -1;
      // While the left button is down, keep updating any drag in progress
      if (grabbed && GLFW.glfwGetMouseButton(mc.getWindow().getWindow(), 0) == 1) {
         // mouseDragged only acts on button 0, so 0 is passed directly.
         mouseDragged(mouseX, 0);
      }

      render(mc, guiGraphics, deltaTime, mouseX, mouseY, grabbed);
   }

   /**
    * The cursor is released only in a world with no screen or overlay, a focused window, the GUI
    * shown, a visible entry and the hold key down. Letting go cancels every drag and grabs the
    * cursor again, unless a screen opened meanwhile. Returns whether the cursor is currently
    * freed.
    */
   public static boolean updateMouseGrab(@NotNull Minecraft mc) {
      boolean hold = mc.screen == null
         && mc.getOverlay() == null
         && mc.level != null
         && mc.isWindowActive()
         && !isGuiHidden(mc)
         && hasInteractiveNotification()
         && isKeyHeld(mc, KeyBindings.holdKey);
      MouseHandler h = mc.mouseHandler;
      if (hold) {
         if (h.isMouseGrabbed()) {
            h.releaseMouse();
         }

         mouseUngrabbed = true;
      } else if (mouseUngrabbed) {
         mouseUngrabbed = false;

         for (Notification n : activeNotifications) {
            n.dragging = false;
         }

         if (mc.screen == null && !h.isMouseGrabbed()) {
            h.grabMouse();
         }
      }

      return mouseUngrabbed;
   }

   /**
    * GLFW action 1 is a press, which is consumed by returning true. Action 0 is a release, which
    * still returns false so the game also sees it.
    */
   public static boolean handleMouseClick(@NotNull Minecraft mc, int button, int action) {
      if (mouseUngrabbed && mc.screen == null) {
         if (action == 1) {
            mouseClicked(mouseGuiX(mc), mouseGuiY(mc), button);
            return true;
         } else {
            if (action == 0) {
               mouseReleased(button);
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Checks on-screen and visible, not isInteractive, so a plain entry is enough to free the
    * cursor.
    */
   private static boolean hasInteractiveNotification() {
      for (Notification n : activeNotifications) {
         if (n.isOnScreen() && n.isVisible()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Converts the raw window position to GUI units. Example: x 960 in a 1920 wide window with a
    * 480 wide GUI gives 240.
    */
   private static int mouseGuiX(@NotNull Minecraft mc) {
      Window w = mc.getWindow();
      return (int)(mc.mouseHandler.xpos() * w.getGuiScaledWidth() / w.getScreenWidth());
   }

   private static int mouseGuiY(@NotNull Minecraft mc) {
      Window w = mc.getWindow();
      return (int)(mc.mouseHandler.ypos() * w.getGuiScaledHeight() / w.getScreenHeight());
   }

   /**
    * A copy action fills the clipboard and shows a toast. A link needs chat links enabled, and an
    * invalid URI returns false, so mouseClicked goes on to its later checks. With prompts on, the
    * confirm screen reopens whatever screen was open before, whether or not the link was accepted.
    */
   private static boolean handleStyleClick(@Nullable Style style) {
      ClickEvent clickEvent = style != null ? style.getClickEvent() : null;
      if (clickEvent == null) {
         return false;
      } else {
         Minecraft minecraft = Minecraft.getInstance();
         String value = clickEvent.getValue();
         if (clickEvent.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD) {
            playClickSound();
            minecraft.keyboardHandler.setClipboard(value);
            show(copiedMessage, NotificationType.INFO);
            return true;
         } else if (clickEvent.getAction() == ClickEvent.Action.OPEN_URL && minecraft.options.chatLinks().get()) {
            URI uri;
            try {
               uri = Util.parseAndValidateUntrustedUri(value);
            } catch (URISyntaxException e) {
               return false;
            }

            playClickSound();
            if (minecraft.options.chatLinksPrompt().get()) {
               Screen previousScreen = minecraft.screen;
               minecraft.setScreen(new ConfirmLinkScreen(confirmed -> {
                  if (confirmed) {
                     openLink(uri);
                  }

                  minecraft.setScreen(previousScreen);
               }, value, false));
            } else {
               openLink(uri);
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Every opened link is followed by an info toast.
    */
   private static void openLink(@NotNull URI uri) {
      Util.getPlatform().openUri(uri);
      show(linkOpenedMessage, NotificationType.INFO);
   }

   /**
    * Text is interactive if it has a hover event, or a click event that opens a URL or copies to
    * the clipboard.
    */
   private static boolean isInteractive(@NotNull Style style) {
      if (style.getHoverEvent() != null) {
         return true;
      } else {
         ClickEvent clickEvent = style.getClickEvent();
         return clickEvent != null && (clickEvent.getAction() == ClickEvent.Action.OPEN_URL || clickEvent.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD);
      }
   }

   /**
    * Hover events use the vanilla effect. A link shows its tooltip above the gray URL, and a copy
    * action shows a single line.
    */
   private static void renderStyleTooltip(@NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Style style, int mouseX, int mouseY) {
      if (style.getHoverEvent() != null) {
         guiGraphics.renderComponentHoverEffect(font, style, mouseX, mouseY);
      } else {
         ClickEvent clickEvent = style.getClickEvent();
         if (clickEvent != null) {
            switch (clickEvent.getAction()) {
               case OPEN_URL:
                  guiGraphics.renderComponentTooltip(
                     font, List.of(linkTooltip, Component.literal(clickEvent.getValue()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY
                  );
                  break;
               case COPY_TO_CLIPBOARD:
                  guiGraphics.renderTooltip(font, copyTooltip, mouseX, mouseY);
                  break;
               default:
                  break;
            }
         }
      }
   }

   /**
    * The topmost hit is checked in a fixed order: primary button, secondary button, ctrl-click to
    * clear the others, dismiss button, styled text, then sticky entries that swallow the click.
    * Anything else starts a drag. The anchor subtracts the current offset so that a resumed drag
    * continues from it. With offset 10 and x 300, the anchor is 290, and moving to 320 gives
    * offset 30.
    */
   public static boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (button != 0) {
         return false;
      } else {
         for (int index = activeNotifications.size() - 1; index >= 0; index--) {
            Notification notification = activeNotifications.get(index);
            if (notification.isVisible() && notification.bounds.contains(mouseX, mouseY)) {
               NotificationAction primary = notification.getPrimaryAction();
               if (primary != null && notification.primaryButtonBounds.contains(mouseX, mouseY)) {
                  activateAction(notification, primary);
                  return true;
               }

               NotificationAction secondary = notification.getSecondaryAction();
               if (secondary != null && notification.secondaryButtonBounds.contains(mouseX, mouseY)) {
                  activateAction(notification, secondary);
                  return true;
               }

               if (Screen.hasControlDown()) {
                  playClickSound();
                  dismissOthers(notification);
                  return true;
               }

               if (notification.hasDismissButton() && notification.dismissButtonBounds.contains(mouseX, mouseY)) {
                  playClickSound();
                  notification.respond(NotificationResponse.DISCARDED);
                  return true;
               }

               if (notification.hovered && handleStyleClick(notification.hoverStyle)) {
                  return true;
               }

               if (notification.isSticky()) {
                  return true;
               }

               notification.dragging = true;
               notification.dragMoved = false;
               notification.dragAnchor = (float)mouseX - notification.dragOffset;
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Only the first dragging entry moves. The offset is clamped so it can only go right of its
    * rest position, and more than 2 marks the press as a drag rather than a click.
    */
   public static boolean mouseDragged(double mouseX, int button) {
      if (button != 0) {
         return false;
      } else {
         for (Notification notification : activeNotifications) {
            if (notification.dragging) {
               notification.dragOffset = Math.max(0.0F, (float)mouseX - notification.dragAnchor);
               notification.dragOffsetTarget = notification.dragOffset;
               if (notification.dragOffset > 2.0F) {
                  notification.dragMoved = true;
               }

               return true;
            }
         }

         return false;
      }
   }

   /**
    * A press that never moved counts as a click. Interactive entries just end the drag, while
    * others run their click callback and are discarded with a sound. A drag of 42.5 or more
    * discards the entry. A shorter drag leaves its offset as the target.
    */
   public static boolean mouseReleased(int button) {
      if (button != 0) {
         return false;
      } else {
         for (Notification notification : activeNotifications) {
            if (notification.dragging) {
               notification.dragging = false;
               if (!notification.dragMoved) {
                  if (notification.isInteractive()) {
                     return true;
                  }

                  Runnable clickCallback = notification.getClickCallback();
                  if (clickCallback != null) {
                     clickCallback.run();
                  }

                  playClickSound();
                  notification.respond(NotificationResponse.DISCARDED);
               } else if (notification.dragOffset >= 42.5F) {
                  notification.respond(NotificationResponse.DISCARDED);
               }

               return true;
            }
         }

         return false;
      }
   }
}
