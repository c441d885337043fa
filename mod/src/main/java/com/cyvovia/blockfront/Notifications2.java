/*
 * show maps a cloud notification's type, tone and prompt onto a Notification builder. The title
 * comes from the type and the style from the tone unless it is neutral. An id is derived from the
 * UUIDs, and the icon, actions and duration are picked by prompt. When a reference id exists, a
 * callback reports the chosen action back over the cloud connection. The other public methods
 * manage keyed notices: per-actor UUID keys and the shared "bf:cloud-connection" key. The
 * disconnect path runs on the client thread and clears UUID-keyed notices first.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.NotificationPrompt;
import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationResponse;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendMatchInvite;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyInvite;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds cloud notifications for the client and queues them through NotificationManager. Durations are
 * in client ticks at 20 per second, so 900 is 45 seconds and 160 is 8 seconds.
 */
public final class Notifications2 {
   private static final Component CLOUD_TITLE = Component.translatable("bf.notification.title.cloud");
   private static final Component FRIEND_REQUEST_TITLE = Component.translatable("bf.notification.title.friend.request");
   private static final Component PARTY_INVITE_TITLE = Component.translatable("bf.notification.title.party.invite");
   private static final Component CLAN_INVITE_TITLE = Component.translatable("bf.notification.title.clan.invite");
   private static final Component MATCH_INVITE_TITLE = Component.translatable("bf.notification.title.match.invite");
   private static final Component ACHIEVEMENT_TITLE = Component.translatable("bf.notification.title.achievement");
   private static final Component RANK_UP_TITLE = Component.translatable("bf.notification.title.rank.up");
   private static final Component DAILY_CHALLENGE_TITLE = Component.translatable("bf.notification.title.daily.challenge");
   private static final Component FRIEND_RANK_UP_TITLE = Component.translatable("bf.notification.title.friend.rank.up");
   private static final Component FRIEND_PRESTIGE_TITLE = Component.translatable("bf.notification.title.friend.prestige");
   private static final Component CONNECTED_MESSAGE = Component.translatable("bf.cloud.message.connection.established");
   private static final Component LOST_MESSAGE = Component.translatable("bf.cloud.message.connection.lost");
   private static final Component ACCEPT_ACTION = Component.translatable("bf.notification.action.accept");
   private static final Component DECLINE_ACTION = Component.translatable("bf.notification.action.decline");
   private static final Component JOIN_ACTION = Component.translatable("bf.notification.action.join");
   private static final Component CANCEL_ACTION = Component.translatable("bf.notification.action.cancel");
   private static final Component GG_ACTION = Component.translatable("bf.notification.action.gg");
   private static final Component INVITE_PARTY_ACTION = Component.translatable("bf.notification.action.invite.party");
   private static final Component INVITE_MATCH_ACTION = Component.translatable("bf.notification.action.invite.match");
   private static final int DISPLAY_TICKS = 900;
   private static final int SHORT_DISPLAY_TICKS = 160;
   private static final String CLOUD_CONNECTION_ID = "bf:cloud-connection";

   private Notifications2() {
   }

   public static void show(
      @NotNull ClientModManager clientModManager,
      @NotNull NotificationType notificationType,
      @NotNull Component message,
      @Nullable UUID actorUuid,
      @Nullable UUID referenceUuid,
      int durationTicks,
      boolean hover,
      @NotNull NotificationTone tone,
      @NotNull NotificationPrompt prompt
   ) {
      // A NEUTRAL tone falls back to the type's style; any other tone overrides it.
      Notification.NotificationBuilder builder = Notification.builder()
         .title(getTitle(notificationType))
         .message(message)
         .style(tone == NotificationTone.NEUTRAL ? getStyleForType(notificationType) : getStyleForTone(tone))
         .setClosable(true);
      // The key prefers the reference UUID. Otherwise it is type plus actor, such as
      // "FRIEND_REQUESTS:" followed by the UUID, so repeats from the same actor share a key.
      // Friend logins without a reference get no id.
      if (referenceUuid != null) {
         builder.id(referenceUuid);
      } else if (actorUuid != null && notificationType != NotificationType.FRIEND_LOGINS) {
         builder.id(notificationType.name() + ":" + String.valueOf(actorUuid));
      }

      // The actor's player icon is used except for non-hover clan invites; in hover mode it is
      // then replaced by the alert icon.
      if (actorUuid != null && (hover || notificationType != NotificationType.CLAN_INVITES)) {
         builder.setIcon(clientModManager.getProvider().getPlayer(actorUuid).getIcon());
      }

      // Hover mode skips every other prompt branch, so no duration is set. Only WITHDRAW adds a
      // cancel button, whose local handler does nothing; the response callback below still reports
      // the click when a reference exists.
      if (hover) {
         builder.setIcon(Notification.ALERT_ICON).markUrgent();
         if (prompt == NotificationPrompt.WITHDRAW) {
            builder.secondaryAction(CANCEL_ACTION, () -> {});
         }
      } else if (prompt == NotificationPrompt.GG && referenceUuid != null && actorUuid != null) {
         MutableComponent sender = Component.literal(clientModManager.getProvider().getPlayer(actorUuid).getUsername()).withColor(16777215);
         MutableComponent gg = Component.literal("+3").withStyle(ChatFormatting.LIGHT_PURPLE);
         MutableComponent reply = Component.translatable("bf.notification.reaction.gg.sent", sender, gg);
         builder.duration((durationTicks > 0 ? durationTicks : SHORT_DISPLAY_TICKS) / 20.0F).tertiaryAction(GG_ACTION, () -> NotificationManager.update(referenceUuid, null, reply, NotificationStyle.SUCCESS, null, 100));
      } else if (prompt == NotificationPrompt.INVITE && actorUuid != null) {
         addInviteAction(clientModManager, builder, actorUuid);
      } else if (referenceUuid != null) {
         builder.duration((durationTicks > 0 ? durationTicks : DISPLAY_TICKS) / 20.0F)
            .primaryAction(notificationType != NotificationType.PARTY_INVITES && notificationType != NotificationType.MATCH_INVITES ? ACCEPT_ACTION : JOIN_ACTION, () -> {})
            .secondaryAction(DECLINE_ACTION, () -> {});
      }

      // The connection is captured when the notice is built, and every action sends the reference
      // UUID, the action and the direct flag.
      if (referenceUuid != null) {
         PlayerCloudConnection playerRequests = clientModManager.getCloudConnection();
         builder.setCallback((action, direct) -> playerRequests.sendPacket(new PacketNotificationResponse(referenceUuid, action, direct)));
      }

      NotificationManager.enqueue(builder.build());
   }

   /**
    * Adds the invite button unless the local player is out of a game and the actor is already in
    * their party; in that case neither a button nor a duration is added. The label reflects the
    * in-game status now, but the packet type is chosen from the status re-read at click time: a
    * match invite when in game, otherwise a party invite.
    */
   private static void addInviteAction(@NotNull ClientModManager clientModManager, @NotNull Notification.NotificationBuilder builder, @NotNull UUID actorUuid) {
      Minecraft minecraft = Minecraft.getInstance();
      PlayerProfile profile = clientModManager.getProvider().getLocalPlayer(minecraft);
      boolean inGame = profile.getStatus().isInGame();
      // No party maps to false, so the invite button is offered.
      if (!inGame && profile.getParty().map(party -> party.getPlayers().contains(actorUuid)).orElse(false)) {
         return;
      }
      builder.duration(SHORT_DISPLAY_TICKS / 20.0F).tertiaryAction(inGame ? INVITE_MATCH_ACTION : INVITE_PARTY_ACTION, () -> clientModManager.getCloudConnection()
         .sendPacket(clientModManager.getProvider().getLocalPlayer(minecraft).getStatus().isInGame()
            ? new PacketFriendMatchInvite(actorUuid) : new PacketPartyInvite(actorUuid)));
   }

   /**
    * A null message dismisses the actor's notice on the client thread. Otherwise it is shown or
    * updated under the actor key, with the tone's style and the given expiration.
    */
   public static void showPlayerNotice(@NotNull UUID actor, @Nullable Component message, @NotNull NotificationTone notificationTone, int expiration) {
      if (message == null) {
         Minecraft minecraft = Minecraft.getInstance();
         minecraft.execute(() -> NotificationManager.dismissByKey(actor));
      } else {
         NotificationManager.showOrUpdate(actor, null, message, getStyleForTone(notificationTone), null, expiration);
      }
   }

   public static void showConnectedNotice() {
      // Uses the shared cloud-connection key, so it updates the same notice the disconnect path
      // writes.
      NotificationManager.postShowOrUpdate("bf:cloud-connection", CLOUD_TITLE, CONNECTED_MESSAGE, NotificationStyle.SUCCESS, null, 100, true);
   }

   public static void showDisconnectNotice(@Nullable String reason) {
      Minecraft minecraft = Minecraft.getInstance();
      minecraft.execute(() -> {
         // Removes every notice whose key is a UUID, leaving string-keyed ones such as the
         // cloud-connection notice.
         NotificationManager.dismissMatching(ignored -> ignored instanceof UUID);
         // A null or blank reason uses the generic lost-connection message.
         Component message = reason != null && !reason.isBlank() ? Component.translatable("bf.message.cloud.disconnect.reason", reason) : LOST_MESSAGE;
         // Only a non-null reason tries to update the existing connection notice. A null reason,
         // or a failed update, enqueues a new closable error notice with no duration set.
         if (reason != null && NotificationManager.update("bf:cloud-connection", CLOUD_TITLE, message, NotificationStyle.ERROR, null, 100, true)) {
            return;
         }

         NotificationManager.enqueue(
            Notification.builder().id("bf:cloud-connection").title(CLOUD_TITLE).message(message).style(NotificationStyle.ERROR).setClosable(true).build()
         );
      });
   }

   @Nullable
   private static Component getTitle(@NotNull NotificationType notificationType) {
      return switch (notificationType) {
         case FRIEND_REQUESTS -> FRIEND_REQUEST_TITLE;
         case PARTY_INVITES -> PARTY_INVITE_TITLE;
         case CLAN_INVITES -> CLAN_INVITE_TITLE;
         case MATCH_INVITES -> MATCH_INVITE_TITLE;
         case ACHIEVEMENTS -> ACHIEVEMENT_TITLE;
         case RANK_UPS -> RANK_UP_TITLE;
         case DAILY_CHALLENGE -> DAILY_CHALLENGE_TITLE;
         case FRIEND_LOGINS, FRIEND_REACTIONS -> null;
         case FRIEND_RANK_UPS -> FRIEND_RANK_UP_TITLE;
         case FRIEND_PRESTIGE -> FRIEND_PRESTIGE_TITLE;
         default -> CLOUD_TITLE;
      };
   }

   @NotNull
   private static NotificationStyle getStyleForType(@NotNull NotificationType notificationType) {
      return switch (notificationType) {
         case ACHIEVEMENTS, DAILY_CHALLENGE -> NotificationStyle.CHALLENGE;
         case RANK_UPS, FRIEND_RANK_UPS, FRIEND_PRESTIGE -> NotificationStyle.SUCCESS;
         default -> NotificationStyle.NEUTRAL;
      };
   }

   @NotNull
   private static NotificationStyle getStyleForTone(@NotNull NotificationTone notificationTone) {
      return switch (notificationTone) {
         case INFO -> NotificationStyle.INFO;
         case SUCCESS -> NotificationStyle.SUCCESS;
         case WARNING -> NotificationStyle.WARNING;
         case ERROR -> NotificationStyle.ERROR;
         default -> NotificationStyle.NEUTRAL;
      };
   }
}
