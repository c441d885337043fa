/*
 * Registers a client-side "bfnotify" command whose subcommands each build one or more sample
 * notifications and pass them to NotificationManager, so that toast layouts can be previewed in
 * game. Registration runs on the client command event and returns before registering anything in
 * production builds, so none of the subcommands exist there. Every subcommand body goes through
 * runCommand, which runs it at once and reports one success to Brigadier. Many samples use the
 * local player's own game profile for the icon and the name argument. Some subcommands share a
 * notification id, so "resolve" acts on the toast that "live" created.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemRarity;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.Command;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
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

import static net.minecraft.commands.Commands.literal;

/**
 * Client commands for previewing the notification toasts with different combinations of optional elements.
 *
 * <p>Only registered outside production builds.</p>
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class NotificationTestCommands {

    /**
     * @param event The command registration event.
     */
    @SubscribeEvent
    public static void registerCommands(@NotNull RegisterClientCommandsEvent event) {
        // Only registered outside production builds.
        if (Environment.isProduction()) return;
        // The root literal is registered on the client dispatcher, and each chained then adds one
        // argument-less subcommand under it, so the tree is only one level deep.
        event.getDispatcher().register(
            literal("bfnotify")
                // message only.
                .then(literal("message").executes(c -> runCommand(() ->
                    NotificationManager.show(Component.literal("Settings saved."), NotificationStyle.INFO))))
                // title only.
                .then(literal("title").executes(c -> runCommand(() ->
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Match starting soon"))
                        .build()))))
                // both title and message.
                .then(literal("both").executes(c -> runCommand(() ->
                    NotificationManager.show(
                        Component.literal("Daily Challenge"),
                        Component.literal("Win a round of Domination on Crete to earn 500 EXP."),
                        NotificationStyle.CHALLENGE))))
                // one of each NotificationStyle, to verify the title colour and status icon for each.
                .then(literal("styles").executes(c -> runCommand(() -> {
                    // One toast per enum constant, in declaration order, each titled with the
                    // constant's name, so adding a style adds a toast here without any other
                    // change.
                    for (final NotificationStyle style : NotificationStyle.values()) {
                        NotificationManager.show(
                            Component.literal(style.name()),
                            Component.literal("Title colour and icon preview."),
                            style);
                    }
                })))
                // Friend request with the player's profile as icon and accept/decline actions.
                .then(literal("friend").executes(c -> runCommand(() -> {
                    // Minecraft.getInstance().getGameProfile() is the current session's profile,
                    // so the request names and shows the player who runs the command.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.GRAY);
                    // Both actions only post a follow-up toast through show; neither changes
                    // anything outside the notification system.
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Friend Request"))
                        .message(Component.translatable("bf.cloud.notification.friends.request.received", name))
                        .profile(profile)
                        .duration(45.0F)
                        .id("test:friend")
                        .primaryAction(Component.literal("Accept"), () -> NotificationManager.show(
                            Component.literal("Accepted (test)."), NotificationStyle.SUCCESS))
                        .secondaryAction(Component.literal("Decline"), () -> NotificationManager.show(
                            Component.literal("Declined (test)."), NotificationStyle.ERROR))
                        .build());
                })))
                // Party invite with join/decline actions.
                .then(literal("party").executes(c -> runCommand(() -> {
                    // The decline action is an empty Runnable, so choosing it posts no follow-up
                    // toast, unlike the friend sample.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.GRAY);
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Party Invite"))
                        .message(Component.translatable("bf.cloud.notification.friends.party.invite.you", name))
                        .profile(profile)
                        .duration(30.0F)
                        .id("test:party")
                        .primaryAction(Component.literal("Join"), () -> NotificationManager.show(
                            Component.literal("Joined (test)."), NotificationStyle.SUCCESS))
                        .secondaryAction(Component.literal("Decline"), () -> {})
                        .build());
                })))
                // Persistent update notice with a click action.
                .then(literal("persistent").executes(c -> runCommand(() ->
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Update available"))
                        .message(Component.literal("BlockFront 1.2.0 is ready to install. Click to open the updater."))
                        .style(NotificationStyle.UPDATE)
                        .persistent()
                        .clickAction(Component.literal("Show a test notification"), () -> NotificationManager.show(
                            Component.literal("Clicked (test)."), NotificationStyle.INFO))
                        .build()))))
                // Pending friend request that reports how it ended; see `resolve`.
                .then(literal("live").executes(c -> runCommand(() -> {
                    // The callback gets the ending action and a closed flag and builds its text by
                    // string concatenation, so a null action prints as "null" in the follow-up
                    // toast.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.GRAY);
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Friend Request"))
                        .message(Component.translatable("bf.cloud.notification.pending.waiting", name))
                        .profile(profile)
                        .duration(Notification.PENDING_DURATION)
                        .persistent()
                        .id("test:live")
                        .setCallback((action, closed) -> NotificationManager.show(
                            Component.literal("Live toast ended: " + action + " (test)."),
                            NotificationStyle.INFO))
                        .build());
                })))
                // Friend rank-up with a GG action that updates the toast and sends a follow-up.
                .then(literal("gg").executes(c -> runCommand(() -> {
                    // The white name component is shared by the rank-up message, the GG update
                    // text and the follow-up toast.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.WHITE);
                    // Built once per command run and captured by the action lambda below, so every
                    // GG click reuses this same component.
                    final var rankUpdate = Component.translatable("bf.notification.reaction.gg.sent",
                        name, Component.literal("+3").withStyle(ChatFormatting.LIGHT_PURPLE));
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Friend Rank Up"))
                        .message(Component.translatable("bf.cloud.notification.rank.up.friend",
                            name, Component.literal("Sergeant").withStyle(ChatFormatting.GOLD)))
                        .style(NotificationStyle.SUCCESS)
                        .profile(profile)
                        .duration(10.0F)
                        .id("test:gg")
                        .tertiaryAction(Component.translatable("bf.notification.action.gg"), () -> {
                            // The id string here matches the id set on the enclosing builder, so
                            // this call refers to the very toast whose action was chosen.
                            NotificationManager.update("test:gg", null, rankUpdate,
                                NotificationStyle.SUCCESS, null, 100);
                            // The follow-up has no title, id or duration, so it takes the
                            // builder's defaults for those.
                            NotificationManager.enqueue(Notification.builder()
                                .message(Component.translatable("bf.cloud.notification.reaction.gg.rank.up", name))
                                .profile(profile)
                                .build());
                        })
                        .build());
                })))
                // Friend login with a party invite action.
                .then(literal("login").executes(c -> runCommand(() -> {
                    // No title and no id, so this toast has only the message, the profile icon and
                    // a single tertiary action.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.WHITE);
                    NotificationManager.enqueue(Notification.builder()
                        .message(Component.translatable("bf.cloud.notification.friends.log.in", name))
                        .profile(profile)
                        .duration(8.0F)
                        .tertiaryAction(Component.translatable("bf.notification.action.invite.party"), () -> NotificationManager.show(
                            Component.literal("Invite sent (test)."), NotificationStyle.SUCCESS))
                        .build());
                })))
                // Friend summary line.
                .then(literal("summary").executes(c -> runCommand(() -> {
                    // Both counts get the same colour before being passed as the two arguments of
                    // the translatable summary key.
                    final var at = Component.literal("5").withColor(0x92ff7a);
                    final var servers = Component.literal("2").withColor(0x92ff7a);
                    NotificationManager.show(
                        Component.translatable("bf.cloud.notification.friends.summary.many.ingame", at, servers),
                        NotificationStyle.INFO);
                })))
                // Pending party invite whose cancel action posts a withdrawn notice.
                .then(literal("withdraw").executes(c -> runCommand(() -> {
                    // The name and profile are captured by the cancel action, so the withdrawn
                    // notice it posts repeats the same player and icon.
                    final GameProfile profile = Minecraft.getInstance().getGameProfile();
                    final var name = Component.literal(profile.getName()).withStyle(ChatFormatting.WHITE);
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Party Invite"))
                        .message(Component.translatable("bf.cloud.notification.pending.waiting", name))
                        .profile(profile)
                        .duration(Notification.PENDING_DURATION)
                        .persistent()
                        .id("test:withdraw")
                        .secondaryAction(Component.translatable("bf.notification.action.cancel"), () ->
                            NotificationManager.enqueue(Notification.builder()
                                .title(Component.literal("Party Invite"))
                                .message(Component.translatable(
                                    "bf.cloud.notification.friends.party.invite.withdrawn", name))
                                .profile(profile)
                                .duration(4.0F)
                                .build()))
                        .build());
                })))
                // Shows or updates the `live` toast in place as accepted.
                .then(literal("resolve").executes(c -> runCommand(() -> {
                    // The id passed to showOrUpdate equals the one set in the "live" subcommand;
                    // running "live" first lets this act on that toast, and changing either string
                    // breaks the pairing.
                    final MutableComponent name = Component
                        .literal(Minecraft.getInstance().getGameProfile().getName())
                        .withStyle(ChatFormatting.GRAY);
                    NotificationManager.showOrUpdate("test:live", null,
                        Component.translatable(
                            "bf.cloud.notification.friends.request.accept.notify", name),
                        NotificationStyle.SUCCESS, null, 120);
                })))
                // One toast each for the error, success and warning styles.
                .then(literal("tones").executes(c -> runCommand(() -> {
                    // The three calls share one title and differ only in message and style, so the
                    // style's title colour and icon are the only visual difference.
                    NotificationManager.show(Component.literal("BlockFront Cloud"),
                        Component.literal("That match is full."), NotificationStyle.ERROR);
                    NotificationManager.show(Component.literal("BlockFront Cloud"),
                        Component.literal("You and ")
                            .append(Component.literal("Steve").withStyle(ChatFormatting.WHITE))
                            .append(" are now friends."), NotificationStyle.SUCCESS);
                    NotificationManager.show(Component.literal("BlockFront Cloud"),
                        Component.literal("You were kicked from ")
                            .append(Component.literal("Steve").withStyle(ChatFormatting.WHITE))
                            .append("'s party."), NotificationStyle.WARNING);
                })))
                // Message with hover and click events.
                .then(literal("hover").executes(c -> runCommand(() -> {
                    // Each styled fragment carries its own event (hover text, URL opening,
                    // clipboard copy); once appended into the message, the toast's hover-style
                    // lookup and click forwarding can pick them up.
                    final MutableComponent item = Component.literal("Sharpshooter")
                        .withStyle(style -> style.withColor(ChatFormatting.GOLD)
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.literal("Land 100 headshots."))));
                    final MutableComponent url = Component.literal("news.example")
                        .withStyle(style -> style.withColor(ChatFormatting.AQUA).withUnderlined(true)
                            .withClickEvent(new ClickEvent(
                                ClickEvent.Action.OPEN_URL, "https://www.news.example/")));
                    final MutableComponent code = Component.literal("BF-1942")
                        .withStyle(style -> style.withColor(ChatFormatting.WHITE)
                            .withClickEvent(new ClickEvent(
                                ClickEvent.Action.COPY_TO_CLIPBOARD, "BF-1942")));
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Hover and click"))
                        .message(Component.literal("You unlocked ").append(item)
                            .append(". Read more at ").append(url)
                            .append(", or copy code ").append(code).append("."))
                        .style(NotificationStyle.CHALLENGE)
                        .duration(15.0F)
                        .build());
                })))
                // Cloud disconnect notice without and with a reason.
                .then(literal("connection").executes(c -> runCommand(() -> {
                    // Called first with no reason and then with one, so both forms of the notice
                    // appear back to back.
                    Notifications2.showDisconnectNotice(null);
                    Notifications2.showDisconnectNotice("Timed out");
                })))
                .then(literal("connected").executes(c -> runCommand(Notifications2::showConnectedNotice)))
                // One line per CloudItemRarity, coloured by a blend of its colour and chat colour.
                .then(literal("rarity").executes(c -> runCommand(() -> {
                    // One toast per rarity constant, in declaration order.
                    for (final CloudItemRarity rarity : CloudItemRarity.values()) {
                        // ARGB32.lerp moves 0.4 of the way from the rarity colour to its chat
                        // colour per channel (a channel at 0 and 100 gives 40), and the 0xffffff
                        // mask drops alpha so only RGB reaches withColor.
                        final int color = FastColor.ARGB32.lerp(0.4f, rarity.getColor(), rarity.getChatColor()) & 0xffffff;
                        // The same blended colour is applied to the skin name and to its hover
                        // text.
                        final var item = Component.literal(rarity.getName() + " Skin")
                            .withStyle(style -> style.withColor(color).withHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                Component.literal(rarity.getName()).withColor(color))));
                        // The item component is the single argument of the translatable
                        // deleted-item key.
                        NotificationManager.show(Component.literal("BlockFront Cloud"),
                            Component.translatable("bf.cloud.notification.item.deleted", item),
                            NotificationStyle.NEUTRAL);
                    }
                })))
                // A long message body.
                .then(literal("long").executes(c -> runCommand(() ->
                    NotificationManager.show(Component.literal("BlockFront Cloud"), Component.literal(
                        "Servers will restart in ten minutes for the 0.9.1 update. Matches in progress "
                            + "will be allowed to finish, but matchmaking closes five minutes beforehand. "
                            + "Parties stay together through the restart, and any boosters running at "
                            + "the time are paused and resume afterwards. Thanks for your patience."),
                        NotificationStyle.INFO))))
                // A sticky toast, a timed invite and a few informational ones together.
                .then(literal("mixed").executes(c -> runCommand(() -> {
                    // Sticky and persistent together with an empty End action.
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Sticky"))
                        .message(Component.literal("Only its own action ends this one."))
                        .sticky()
                        .persistent()
                        .secondaryAction(Component.literal("End"), () -> {})
                        .build());
                    // A timed invite with two no-op actions, queued between the sticky toast and
                    // the informational ones.
                    NotificationManager.enqueue(Notification.builder()
                        .title(Component.literal("Party Invite"))
                        .message(Component.literal("Waiting on an answer, so clearing spares it."))
                        .duration(60.0F)
                        .primaryAction(Component.literal("Join"), () -> {})
                        .secondaryAction(Component.literal("Decline"), () -> {})
                        .build());
                    // Four plain informational toasts, numbered 1 to 4, follow the two above.
                    for (int i = 1; i <= 4; i++) {
                        NotificationManager.show(Component.literal("Informational #" + i), NotificationStyle.INFO);
                    }
                })))
                // Queue several at once.
                .then(literal("spam").executes(c -> runCommand(() -> {
                    // Six show calls in a row, so the toasts go through whatever queueing
                    // NotificationManager applies.
                    for (int i = 1; i <= 6; i++) {
                        NotificationManager.show(Component.literal("Queued notification #" + i), NotificationStyle.INFO);
                    }
                }))));
    }

    /**
     * Runs the body on the calling thread and always returns Command.SINGLE_SUCCESS; an unchecked
     * exception from the body passes out of this method to the dispatcher.
     */
    private static int runCommand(@NotNull Runnable action) {
        action.run();
        return Command.SINGLE_SUCCESS;
    }
}
