/*
 * Registers a client-side "bfnotify" command tree that raises sample toasts, and does nothing at
 * all in a release build. Every subcommand is a fixed literal with no arguments, and its executor
 * hands a Runnable to runAndSucceed, which runs it at once and reports success to the dispatcher.
 * Most samples either call a NotificationOverlay.show shortcut or build a Notification and pass it
 * to NotificationOverlay.enqueue; the connection samples go through CloudNotifications instead.
 * Tagged samples share tag strings with later calls: "resolve" targets "test:live" through
 * showTagged, and the "gg" action updates "test:gg" through updateByTag. Samples that need a head
 * use the local player's own GameProfile as sender.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemRarity;
import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FastColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side {@code /bfnotify} test commands that raise sample notifications, so the toast surface
 * can be checked in game.
 *
 * <p>Not registered when {@link FeatureFlags#isReleaseBuild()} is {@code true}.</p>
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class NotificationCommands {

    /**
     * Subscribed through the class's EventBusSubscriber annotation with Dist.CLIENT, so it is
     * registered only on the physical client and adds commands to the client dispatcher, not the
     * server's.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(@NotNull RegisterClientCommandsEvent event) {
        // Returning before register means a release build gets no bfnotify node at all, not an
        // empty one, so none of the subcommands below exist there.
        if (FeatureFlags.isReleaseBuild()) {
            return;
        }

        // One register call builds the whole tree: each chained then adds a sibling literal under
        // bfnotify, so every sample is invoked as "/bfnotify <name>" and the order here has no
        // effect on behaviour.
        event.getDispatcher().register(Commands.literal("bfnotify")

                // Test message.
                .then(Commands.literal("message")
                        .executes(context -> runAndSucceed(() -> NotificationOverlay.show(Component.literal("Settings saved.")))))

                // Title notification.
                .then(Commands.literal("title")
                        .executes(context -> runAndSucceed(() -> NotificationOverlay.enqueue(Notification.builder()
                                .title(Component.literal("Match starting soon"))
                                .build()))))

                // Test notification with title and message.
                .then(Commands.literal("both")
                        .executes(context -> runAndSucceed(() -> NotificationOverlay.show(Component.literal("Daily Challenge"), Component.literal("Win a round of Domination on Crete to earn 500 EXP."), NotificationStyle.CHALLENGE))))

                // Puts a test message in each of the notification types.
                .then(Commands.literal("styles")
                        .executes(context -> runAndSucceed(() -> {
                            // values() walks the constants in declaration order and raises one
                            // toast each, so a constant added to NotificationStyle appears in this
                            // preview with no change here.
                            for (NotificationStyle style : NotificationStyle.values()) {
                                // The constant's name() is the title, for example "WARNING", so
                                // each toast is labelled with the style whose title colour and
                                // icon it shows; NEUTRAL has no icon, so its toast shows only the
                                // title colour.
                                NotificationOverlay.show(Component.literal(style.name()), Component.literal("Title colour and icon preview."), style);
                            }
                        })))

                // Fake friend request with accept and decline actions.
                .then(Commands.literal("friend").executes(context -> runAndSucceed(() -> {
                    // The local player's profile serves as sender, so the request seems to come
                    // from yourself; with a sender set and no icon animation,
                    // ToastRenderer.renderIcon draws this profile's head instead of the style
                    // icon.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    // Styling the name before it is passed as a translation argument keeps the
                    // grey on the name alone and leaves the rest of the translated sentence in the
                    // body colour.
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.GRAY);

                    // Both actions only raise a confirmation toast. ToastRenderer paints the
                    // primary action's press sweep in -10693028 (the same value as SUCCESS's title
                    // colour) and the secondary action's in -2077877 (the same value as ERROR's).
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Friend Request"))
                            .body(Component.translatable("bf.cloud.notification.friends.request.received", username))
                            .sender(profile)
                            .duration(45.0F)
                            .tag("test:friend")
                            .primaryAction(Component.literal("Accept"),
                                    () -> NotificationOverlay.show(Component.literal("Accepted (test)."), NotificationStyle.SUCCESS))
                            .secondaryAction(Component.literal("Decline"),
                                    () -> NotificationOverlay.show(Component.literal("Declined (test)."), NotificationStyle.ERROR))
                            .build());
                })))

                // Puts a fake party request in our view.
                .then(Commands.literal("party").executes(context -> runAndSucceed(() -> {
                    // Same profile lookup as "friend", so this invite also names the local player.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.GRAY);

                    // The Decline action is an empty Runnable, so choosing it raises no toast of
                    // its own here; only Join shows a follow-up toast.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Party Invite"))
                            .body(Component.translatable("bf.cloud.notification.friends.party.invite.you", username))
                            .sender(profile)
                            .duration(30.0F)
                            .tag("test:party")
                            .primaryAction(Component.literal("Join"),
                                    () -> NotificationOverlay.show(Component.literal("Joined (test)."), NotificationStyle.SUCCESS))
                            .secondaryAction(Component.literal("Decline"), () -> {
                            })
                            .build());
                })))

                // Persistent update notification with an action.
                .then(Commands.literal("persistent")
                        .executes(context -> runAndSucceed(() -> NotificationOverlay.enqueue(Notification.builder()
                                .title(Component.literal("Update available"))
                                .body(Component.literal("BlockFront 1.2.0 is ready to install. Click to open the updater."))
                                .style(NotificationStyle.UPDATE)
                                .persistent()
                                .addAction(Component.literal("Show a test notification"),
                                        () -> NotificationOverlay.show(Component.literal("Clicked (test)."), NotificationStyle.INFO))
                                .build()))))

                // Persistent tagged friend request with a response listener; "resolve" replaces it.
                .then(Commands.literal("live").executes(context -> runAndSucceed(() -> {
                    // The profile is used both for the head and for the name inside the
                    // pending-request body.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.GRAY);

                    // Persistent with PERSISTENT_DURATION and tagged "test:live", so "resolve" can
                    // find it by that tag. The listener ignores its expired flag and puts the
                    // response's string form into an INFO toast, showing which response ended the
                    // toast.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Friend Request"))
                            .body(Component.translatable("bf.cloud.notification.pending.waiting", username))
                            .sender(profile)
                            .duration(Notification.PERSISTENT_DURATION)
                            .persistent()
                            .tag("test:live")
                            .listener((response, expired) ->
                                    NotificationOverlay.show(Component.literal("Live toast ended: " + response + " (test)."), NotificationStyle.INFO))
                            .build());
                })))

                // Test notification for live updating, with an action that updates and adds a new notification.
                .then(Commands.literal("gg").executes(context -> runAndSucceed(() -> {
                    // White, not grey, so the name stands out against the grey body text that
                    // ToastRenderer uses.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.WHITE);
                    // Built ahead of the toast so the tertiary action below can capture it; it
                    // becomes the body that replaces the rank-up text once the action runs.
                    MutableComponent sent = Component.translatable("bf.notification.reaction.gg.sent", username, Component.literal("+3").withStyle(ChatFormatting.LIGHT_PURPLE));
                    // Rank-up body: the name plus a gold rank label, passed as two arguments to
                    // the translation key.
                    MutableComponent rankUpUser = Component.translatable("bf.cloud.notification.rank.up.friend", username, Component.literal("Sergeant").withStyle(ChatFormatting.GOLD));

                    // Short-lived (10.0F) and tagged "test:gg". Its only action is the tertiary
                    // one, which ToastRenderer places after any primary and secondary buttons, so
                    // here it sits first in the row.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Friend Rank Up"))
                            .body(rankUpUser)
                            .style(NotificationStyle.SUCCESS)
                            .sender(profile)
                            .duration(10.0F)
                            .tag("test:gg")
                            .tertiaryAction(Component.translatable("bf.notification.action.gg"), () -> {
                                // Rewrites this same toast in place with the "sent" body and
                                // SUCCESS style. The tag literal must match the builder's
                                // "test:gg" exactly, so renaming one means renaming the other.
                                NotificationOverlay.updateByTag("test:gg", null, sent, NotificationStyle.SUCCESS, null, 100);
                                // Runs after the update and queues a second, title-less toast that
                                // names the same profile, so one click both changes the first
                                // toast and adds a new one.
                                NotificationOverlay.enqueue(Notification.builder()
                                        .body(Component.translatable("bf.cloud.notification.reaction.gg.rank.up", username))
                                        .sender(profile)
                                        .build());
                            })
                            .build());
                })))

                // Puts a friend logging in toast in our view.
                .then(Commands.literal("login").executes(context -> runAndSucceed(() -> {
                    // Same local-profile lookup; here it supplies the head beside a title-less
                    // toast.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.WHITE);

                    // No title and a short 8.0F duration; the tertiary Invite action only raises a
                    // confirmation toast.
                    NotificationOverlay.enqueue(Notification.builder()
                            .body(Component.translatable("bf.cloud.notification.friends.log.in", username))
                            .sender(profile)
                            .duration(8.0F)
                            .tertiaryAction(Component.translatable("bf.notification.action.invite.party"), () -> NotificationOverlay.show(Component.literal("Invite sent (test)."), NotificationStyle.SUCCESS))
                            .build());
                })))

                // Puts a summary of our friends in a toast.
                .then(Commands.literal("summary").executes(context -> runAndSucceed(() -> {
                    // withColor on a MutableComponent changes that component in place, so the
                    // returned value can be dropped and the count still renders in colour.
                    MutableComponent ingame = Component.literal("5");
                    ingame.withColor(0x92FF7A);
                    // The second count gets the same RGB value as the first, so both numbers in
                    // the summary match.
                    MutableComponent earth = Component.literal("2");
                    earth.withColor(0x92FF7A);
                    // The one-component show overload, so the translated summary is the message,
                    // with INFO style and no separate title.
                    NotificationOverlay.show(Component.translatable("bf.cloud.notification.friends.summary.many.ingame", ingame, earth), NotificationStyle.INFO);
                })))

                // Persistent party invite whose cancel action raises a withdrawn toast.
                .then(Commands.literal("withdraw").executes(context -> runAndSucceed(() -> {
                    // The profile is captured by the cancel action below, so the withdrawn toast
                    // names the same player as the invite.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.WHITE);

                    // Persistent and tagged "test:withdraw". Its only action is Cancel, which
                    // enqueues a separate 4.0F "withdrawn" toast.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Party Invite"))
                            .body(Component.translatable("bf.cloud.notification.pending.waiting", username))
                            .sender(profile)
                            .duration(Notification.PERSISTENT_DURATION)
                            .persistent()
                            .tag("test:withdraw")
                            .secondaryAction(Component.translatable("bf.notification.action.cancel"), () ->
                                    NotificationOverlay.enqueue(Notification.builder()
                                            .title(Component.literal("Party Invite"))
                                            .body(Component.translatable("bf.cloud.notification.friends.party.invite.withdrawn", username))
                                            .sender(profile)
                                            .duration(4.0F)
                                            .build()))
                            .build());
                })))

                // Resolves the "live" toast in place through its tag.
                .then(Commands.literal("resolve").executes(context -> runAndSucceed(() -> {
                    // Grey name, matching the styling "live" used for its own body.
                    GameProfile profile = Minecraft.getInstance().getGameProfile();
                    MutableComponent username = Component.literal(profile.getName())
                            .withStyle(ChatFormatting.GRAY);

                    // Passes the tag that "live" sets, with a SUCCESS body saying the request was
                    // accepted, so the live toast is resolved in place rather than joined by a
                    // second toast.
                    NotificationOverlay.showTagged("test:live", null,
                            Component.translatable("bf.cloud.notification.friends.request.accept.notify", username),
                            NotificationStyle.SUCCESS,
                            null,
                            120);
                })))

                // Sample cloud messages in several tones.
                .then(Commands.literal("tones").executes(context -> runAndSucceed(() -> {
                    // Three cloud messages with the same title and ERROR, SUCCESS and WARNING
                    // styles, so only the accent colour and icon differ between them.
                    NotificationOverlay.show(Component.literal("BlockFront Cloud"), Component.literal("That match is full."), NotificationStyle.ERROR);
                    // append chains the parts into one component, so only the appended name
                    // carries white and the surrounding text keeps the body colour.
                    NotificationOverlay.show(Component.literal("BlockFront Cloud"), Component.literal("You and ").append(Component.literal("Steve").withStyle(ChatFormatting.WHITE)).append(" are now friends."), NotificationStyle.SUCCESS);
                    NotificationOverlay.show(Component.literal("BlockFront Cloud"), Component.literal("You were kicked from ").append(Component.literal("Steve").withStyle(ChatFormatting.WHITE)).append("'s party."), NotificationStyle.WARNING);
                })))

                // Multi-line body + hover/click span: a wrapped title + body, a
                // hoverable span (tooltip), a clickable span (opens a link) and a clickable
                // copy span, so hover/click interaction can be eyeballed.
                .then(Commands.literal("hover").executes(context -> runAndSucceed(() -> {
                    // A hover-only span: its Style has a HoverEvent and no ClickEvent, so
                    // ToastRenderer.renderBodyLines still records it as hovered because either
                    // event qualifies.
                    MutableComponent challenge = Component.literal("Sharpshooter")
                            .withStyle(style -> style
                                    .withColor(ChatFormatting.GOLD)
                                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Land 100 headshots."))));
                    // A click span that opens a link, underlined in aqua so it reads as one.
                    MutableComponent link = Component.literal("site.example")
                            .withStyle(style -> style
                                    .withColor(ChatFormatting.AQUA)
                                    .withUnderlined(true)
                                    .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.site.example/")));
                    // A click span whose ClickEvent copies its own text to the clipboard, showing
                    // that a click event needs no hover event.
                    MutableComponent code = Component.literal("BF-1942")
                            .withStyle(style -> style
                                    .withColor(ChatFormatting.WHITE)
                                    .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, "BF-1942")));

                    // CHALLENGE style with no actions. ToastRenderer draws the border grey when a
                    // toast has no actions, so here the accent colour shows only in the title and
                    // icon.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Hover and click"))
                            .body(Component.literal("You unlocked ").append(challenge)
                                    .append(". Read more at ").append(link)
                                    .append(", or copy code ").append(code).append("."))
                            .style(NotificationStyle.CHALLENGE)
                            .duration(15.0F)
                            .build());
                })))

                // Connection lost toasts, without and with a reason, and the connection established toast.
                .then(Commands.literal("connection").executes(context -> runAndSucceed(() -> {
                    // Null reason, to show the connection-lost toast that has no reason text.
                    CloudNotifications.showConnectionLost(null);
                    // With a reason string, raised right after the first so both variants appear
                    // together.
                    CloudNotifications.showConnectionLost("Timed out");
                })))
                .then(Commands.literal("connected").executes(context -> runAndSucceed(CloudNotifications::showConnectionEstablished)))

                // Item deletion toast for every rarity, each name carrying its rarity as a hover tooltip.
                .then(Commands.literal("rarity").executes(context -> runAndSucceed(() -> {
                    // One deletion toast per CloudItemRarity constant, in declaration order.
                    for (CloudItemRarity rarity : CloudItemRarity.values()) {
                        // Blend the rarity's colour towards its chat colour, then drop the alpha.
                        int colour = FastColor.ARGB32.lerp(0.4F,
                                rarity.getColor(), rarity.getChatColor());
                        // Keeps only the low 24 bits (the RGB) for Style.withColor. ARGB32.lerp
                        // blends each channel as a + 0.4 * (b - a), so a channel of 100 blended
                        // towards 200 gives 140.
                        int rgb = colour & 0xFFFFFF;
                        // rgb is captured by both lambdas, so the item name and its hover tooltip
                        // get exactly the same colour.
                        MutableComponent item = Component.literal(rarity.getName() + " Skin")
                                .withStyle(style -> style.withColor(rgb)
                                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                                Component.literal(rarity.getName()).withColor(rgb))));

                        // NEUTRAL style, so the only colour in the toast comes from the
                        // rarity-coloured item name.
                        NotificationOverlay.show(Component.literal("BlockFront Cloud"),
                                Component.translatable("bf.cloud.notification.item.deleted", item),
                                NotificationStyle.NEUTRAL);
                    }
                })))

                // A long body that wraps over several lines.
                .then(Commands.literal("long").executes(context -> runAndSucceed(() ->
                        NotificationOverlay.show(Component.literal("BlockFront Cloud"),
                                Component.literal("Servers will restart in ten minutes for the 0.9.1 update. "
                                        + "Matches in progress will be allowed to finish, but matchmaking closes five "
                                        + "minutes beforehand. Parties stay together through the restart, and any "
                                        + "boosters running at the time are paused and resume afterwards. Thanks for "
                                        + "your patience."),
                                NotificationStyle.INFO))))

                // A sticky persistent toast, a pending invite and several informational toasts together.
                .then(Commands.literal("mixed").executes(context -> runAndSucceed(() -> {
                    // Sticky and persistent, with an End action that runs an empty Runnable, so
                    // ending it has no other effect.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Sticky"))
                            .body(Component.literal("Only its own action ends this one."))
                            .sticky().persistent()
                            .secondaryAction(Component.literal("End"), () -> {
                            })
                            .build());
                    // A timed (60.0F) invite with Join and Decline actions, both empty Runnables;
                    // it is enqueued after the sticky toast and before the plain ones.
                    NotificationOverlay.enqueue(Notification.builder()
                            .title(Component.literal("Party Invite"))
                            .body(Component.literal("Waiting on an answer, so clearing spares it."))
                            .duration(60.0F)
                            .primaryAction(Component.literal("Join"), () -> {
                            })
                            .secondaryAction(Component.literal("Decline"), () -> {
                            })
                            .build());
                    // Four plain, title-less toasts follow, so all three kinds are queued together
                    // in one command.
                    for (int i = 1; i <= 4; i++) {
                        NotificationOverlay.show(Component.literal("Informational #" + i));
                    }
                })))

                // Queue burst: six plain notifications at once.
                .then(Commands.literal("spam").executes(context -> runAndSucceed(() -> {
                    // Six plain show calls run in one executor call, so all six are queued
                    // together.
                    for (int i = 1; i <= 6; i++) {
                        NotificationOverlay.show(Component.literal("Queued notification #" + i));
                    }
                })))
        );
    }

    /**
     * Runs a test action and returns a success result.
     *
     * @param action the {@link Runnable} action
     * @return a success code
     */
    private static int runAndSucceed(@NotNull Runnable action) {
        // Runs the action on the same thread as the command and before returning, so any exception
        // it throws escapes to the dispatcher and 1 is never returned.
        action.run();
        // 1 is the success count the dispatcher reports for every bfnotify subcommand, whatever
        // the action did.
        return 1;
    }
}
