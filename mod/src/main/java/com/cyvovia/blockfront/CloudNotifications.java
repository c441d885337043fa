/*
 * Turns cloud-service events into notifications for NotificationOverlay. send builds a setup from
 * the event's type, tone, prompt, sender and tag. Small switch helpers choose the title and style,
 * and the setup also gets an id that lets later calls replace or update it, an avatar icon, and
 * actions that depend on pinning and on the requested prompt. Tagged notifications send the user's
 * response back over the cloud connection as a response packet. The other public methods show,
 * update or clear tagged toasts and the single connection status notice.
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
 * Maps cloud notification payloads onto the shared
 * {@link NotificationOverlay}, and lists the action buttons each type offers.
 */
public final class CloudNotifications {
    private static final Component cloudTitle = Component.translatable("bf.notification.title.cloud");
    private static final Component friendRequestTitle = Component.translatable("bf.notification.title.friend.request");
    private static final Component partyInviteTitle = Component.translatable("bf.notification.title.party.invite");
    private static final Component clanInviteTitle = Component.translatable("bf.notification.title.clan.invite");
    private static final Component matchInviteTitle = Component.translatable("bf.notification.title.match.invite");
    private static final Component achievementTitle = Component.translatable("bf.notification.title.achievement");
    private static final Component rankUpTitle = Component.translatable("bf.notification.title.rank.up");
    private static final Component dailyChallengeTitle = Component.translatable("bf.notification.title.daily.challenge");
    private static final Component friendRankUpTitle = Component.translatable("bf.notification.title.friend.rank.up");
    private static final Component friendPrestigeTitle = Component.translatable("bf.notification.title.friend.prestige");

    private static final Component connectionEstablishedMessage = Component.translatable("bf.cloud.message.connection.established");
    private static final Component connectionLostMessage = Component.translatable("bf.cloud.message.connection.lost");
    private static final Component acceptAction = Component.translatable("bf.notification.action.accept");
    private static final Component declineAction = Component.translatable("bf.notification.action.decline");
    private static final Component joinAction = Component.translatable("bf.notification.action.join");
    private static final Component cancelAction = Component.translatable("bf.notification.action.cancel");
    private static final Component ggAction = Component.translatable("bf.notification.action.gg");
    private static final Component invitePartyAction = Component.translatable("bf.notification.action.invite.party");
    private static final Component inviteMatchAction = Component.translatable("bf.notification.action.invite.match");
    /**
     * Used for accept/decline prompts when the caller passes zero or fewer ticks.
     */
    private static final int promptTimeoutTicks = 900;
    /**
     * Default for GG reactions and the fixed timeout of invite actions.
     */
    private static final int shortTimeoutTicks = 160;
    /**
     * A String rather than a UUID, so the UUID-only sweep in showConnectionLost leaves the
     * connection notice in place.
     */
    private static final String CLOUD_CONNECTION_ID = "bf:cloud-connection";

    private CloudNotifications() {
    }

    /**
     * Posts an incoming cloud notification, attaching the actions the
     * {@code prompt} requests: friend requests are accepted or declined,
     * invites are joined or declined, and reactions are answered.
     */
    public static void send(final @NotNull ClientContext context,
                            final @NotNull NotificationType type,
                            final @NotNull Component message,
                            final @Nullable UUID sender,
                            final @Nullable UUID tag,
                            final int timeoutTicks,
                            final boolean pinned,
                            final @NotNull NotificationTone tone,
                            final @NotNull NotificationPrompt prompt) {
        // A NEUTRAL tone defers to the type's style; any other tone alone decides the style.
        final Notification.NotificationSetup setup = Notification.builder()
                .title(titleFor(type))
                .message(message)
                .style(tone == NotificationTone.NEUTRAL ? typeStyle(type) : toneStyle(tone))
                .dismissible(true);
        // Id precedence: the tag first, otherwise type name plus sender, e.g.
        // FRIEND_REQUESTS:<uuid>; untagged friend logins get no id.
        if (tag != null) {
            setup.withId(tag);
        } else if (sender != null && type != NotificationType.FRIEND_LOGINS) {
            setup.withId(type.name() + ":" + sender);
        }
        // Unpinned clan invites are the only notifications with a sender that show no avatar.
        if (sender != null && (pinned || type != NotificationType.CLAN_INVITES)) {
            setup.icon(context.getSession().getPlayer(sender).getAvatar());
        }
        // A pinned notice swaps the avatar for the animated icon and gets no timeout or
        // accept/decline pair; only a WITHDRAW prompt adds a cancel action, whose callback is
        // empty.
        if (pinned) {
            setup.icon(Notification.ICON_ANIMATION).pinned();
            if (prompt == NotificationPrompt.WITHDRAW) {
                setup.secondaryAction(cancelAction, () -> {
                });
            }
        } else if (prompt == NotificationPrompt.GG && tag != null && sender != null) {
            // Replacement text for the GG click: the sender's name in white followed by a light
            // purple +3.
            final MutableComponent name = Component.literal(context.getSession().getPlayer(sender).getUsername()).withColor(0xFFFFFF);
            final MutableComponent reward = Component.literal("+3").withStyle(ChatFormatting.LIGHT_PURPLE);
            final MutableComponent sent = Component.translatable("bf.notification.reaction.gg.sent", name, reward);
            // Clicking GG rewrites this same notification through its tag, in success style for
            // 100 ticks.
            setup.timeout(timeoutTicks > 0 ? timeoutTicks : shortTimeoutTicks)
                    .highlightAction(ggAction, () ->
                            NotificationOverlay.updateByTag(tag, null, sent, NotificationStyle.SUCCESS, null, 100));
        } else if (prompt == NotificationPrompt.INVITE && sender != null) {
            // A sender is enough here; the invite action does not depend on the tag.
            addInviteAction(context, setup, sender);
        } else if (tag != null) {
            // Any other tagged notice lands here, including GG or INVITE prompts missing the ids
            // they need. Party and match invites label the first button Join. Example:
            // timeoutTicks 0 becomes 900. Untagged notices reaching this point get no actions and
            // no explicit timeout.
            setup.timeout(timeoutTicks > 0 ? timeoutTicks : promptTimeoutTicks)
                    .primaryAction(type == NotificationType.PARTY_INVITES || type == NotificationType.MATCH_INVITES ? joinAction : acceptAction, () -> {
                    })
                    .secondaryAction(declineAction, () -> {
                    });
        }
        if (tag != null) {
            // The connection is fetched once when the notice is posted, and every later response
            // goes over that same object.
            final CloudConnection connection = context.getConnection();
            setup.responseListener((response, exiting) -> connection.sendPacket(new PacketNotificationResponse(tag, response, exiting)));
        }
        NotificationOverlay.enqueue(setup.build());
    }

    /**
     * Adds an invite action for the sender based on the local player's state:
     * an invite to the match while in game, otherwise an invite to the party.
     * Nothing is added when the sender is already in the local player's party.
     */
    private static void addInviteAction(final @NotNull ClientContext context,
                                        final Notification.NotificationSetup setup,
                                        final @NotNull UUID sender) {
        final Minecraft minecraft = Minecraft.getInstance();
        final CloudPlayer localPlayer = context.getSession().getLocalPlayer(minecraft);
        // inGame is read once for the label; the click handler reads the status again, so the
        // packet follows the state at click time, which can differ from the label.
        final boolean inGame = localPlayer.getStatus().isInGame();
        // Outside a game, a sender already in the party gets no action and no timeout here. An
        // empty party counts as not a member.
        if (!inGame && localPlayer.getParty().map(party -> party.getPlayers().contains(sender)).orElse(false)) {
            return;
        }
        // Invite actions always use the short timeout, whatever timeoutTicks send received.
        setup.timeout(shortTimeoutTicks)
                .highlightAction(inGame ? inviteMatchAction : invitePartyAction, () ->
                        context.getConnection().sendPacket(context.getSession().getLocalPlayer(minecraft).getStatus().isInGame()
                                ? new PacketFriendMatchInvite(sender)
                                : new PacketPartyInvite(sender)));
    }

    /**
     * Shows a notification under the given tag, or dismisses it when no
     * message is given.
     */
    public static void showCloudToast(final @NotNull UUID tag, final @Nullable Component message, final @NotNull NotificationTone tone, final int timeoutTicks) {
        // Dismissal goes to the client thread through execute, while showing calls the overlay
        // directly on the current thread.
        if (message == null) {
            Minecraft.getInstance().execute(() -> NotificationOverlay.dismissByTag(tag));
            return;
        }
        NotificationOverlay.showTagged(tag, null, message, toneStyle(tone), null, timeoutTicks);
    }

    /**
     * Posts the deferred "connection established" notice under the cloud
     * connection id.
     */
    public static void showConnectionEstablished() {
        // Shares CLOUD_CONNECTION_ID so showConnectionLost can later rewrite this same notice in
        // place.
        NotificationOverlay.showTaggedDeferred(CLOUD_CONNECTION_ID, cloudTitle, connectionEstablishedMessage, NotificationStyle.SUCCESS, null, 100, true);
    }

    /**
     * Clears player-tagged notifications and shows the connection lost notice,
     * updating the existing cloud connection notice when a reason is given.
     *
     * @param errorMessage a human-readable reason the session ended, or {@code null}
     */
    public static void showConnectionLost(final @Nullable String errorMessage) {
        Minecraft.getInstance().execute(() -> {
            // Notifications tagged with a player UUID are removed.
            NotificationOverlay.dismissMatching(tag -> tag instanceof UUID);
            // A null or blank reason falls back to the generic lost message; otherwise the text
            // fills the disconnect-reason translation.
            final Component reason = errorMessage != null && !errorMessage.isBlank()
                    ? Component.translatable("bf.message.cloud.disconnect.reason", errorMessage)
                    : connectionLostMessage;
            // Only a non-null message, blank included, tries an in-place update of the existing
            // notice. A null one, or an update that returns false, enqueues a fresh error notice
            // under the same id.
            if (errorMessage != null && NotificationOverlay.updateByTag(CLOUD_CONNECTION_ID, cloudTitle, reason, NotificationStyle.ERROR, null, 100, true)) {
                return;
            }
            NotificationOverlay.enqueue(Notification.builder()
                    .withId(CLOUD_CONNECTION_ID)
                    .title(cloudTitle)
                    .message(reason)
                    .style(NotificationStyle.ERROR)
                    .dismissible(true)
                    .build());
        });
    }

    /**
     * Friend logins and reactions carry no title, and any type not listed gets the generic cloud
     * title.
     */
    private static @Nullable Component titleFor(final @NotNull NotificationType type) {
        return switch (type) {
            case FRIEND_REQUESTS -> friendRequestTitle;
            case PARTY_INVITES -> partyInviteTitle;
            case CLAN_INVITES -> clanInviteTitle;
            case MATCH_INVITES -> matchInviteTitle;
            case ACHIEVEMENTS -> achievementTitle;
            case RANK_UPS -> rankUpTitle;
            case DAILY_CHALLENGE -> dailyChallengeTitle;
            case FRIEND_RANK_UPS -> friendRankUpTitle;
            case FRIEND_PRESTIGE -> friendPrestigeTitle;
            case FRIEND_LOGINS, FRIEND_REACTIONS -> null;
            default -> cloudTitle;
        };
    }

    /**
     * Used only for NEUTRAL tones: achievements and daily challenges get the challenge style,
     * rank-up and prestige types get success, and everything else stays neutral.
     */
    private static @NotNull NotificationStyle typeStyle(final @NotNull NotificationType type) {
        return switch (type) {
            case ACHIEVEMENTS, DAILY_CHALLENGE -> NotificationStyle.CHALLENGE;
            case RANK_UPS, FRIEND_RANK_UPS, FRIEND_PRESTIGE -> NotificationStyle.SUCCESS;
            default -> NotificationStyle.NEUTRAL;
        };
    }

    /**
     * Each tone maps to the style of the same name, and NEUTRAL or any unlisted tone falls to the
     * neutral style.
     */
    private static @NotNull NotificationStyle toneStyle(final @NotNull NotificationTone tone) {
        return switch (tone) {
            case INFO -> NotificationStyle.INFO;
            case SUCCESS -> NotificationStyle.SUCCESS;
            case WARNING -> NotificationStyle.WARNING;
            case ERROR -> NotificationStyle.ERROR;
            default -> NotificationStyle.NEUTRAL;
        };
    }
}
