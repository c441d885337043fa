/*
 * Turns a player's chat message on the server into a styled line and delivers it only to members
 * of the sender's game whom the game accepts as receivers. handleServerChat runs the steps in a
 * fixed order: game lookup, the game's send check, the chat filter, a one-time post-game karma
 * award, building the component, cancelling the vanilla broadcast, then per-member delivery. A
 * message that is rejected or blocked returns before the karma step, so it never earns karma. The
 * helpers read the same PlayerState and PlayerProfile that handleServerChat looks up through
 * PlayerDataManager.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChatGraphic;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Handles chat message processing on the dedicated server.
 * Builds rich chat with rank info, stats tooltips, dead/team prefixes.
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public final class ChatMessageHandler {

    /**
     * Handles server chat events, filters messages, builds chat components, and broadcasts to eligible players.
     */
    public static void handleServerChat(@Nonnull ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        UUID uuid = player.getUUID();

        // Ensure match exists
        Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        // A sender with no game returns without cancelling the event, so the message goes on to
        // normal vanilla chat handling.
        if (match == null) {
            return;
        }

        // Let the match reject the message
        if (!match.canSendMessage(player, event.getMessage())) {
            event.setCanceled(true);
            return;
        }

        Component message = event.getMessage();
        String rawMessage = message.getString();
        // Team routing depends only on the raw text starting with "[Team]". This flag and isDead
        // are passed to canReceiveMessage, which decides who hears the message.
        boolean isTeamMessage = rawMessage.startsWith("[Team]");

        PlayerState state = PlayerDataManager.getPlayerState(uuid);
        PlayerProfile profile = PlayerDataManager.getPlayerProfile(uuid);

        // isDead here is used for routing; buildChatComponent works it out again to choose the
        // prefix label.
        boolean isDead = InteractionRules.isRestricted(player, state);

        // Check chat filter
        if (checkChatBlocked(event, player, rawMessage, state, profile)) {
            // checkChatBlocked has already cancelled the event and warned the sender, so returning
            // is all that is left to do.
            return;
        }

        // Handle gg/wp messages
        handlePostGameMessage(match, message, player, uuid);

        // All of the game's members, spectators included: canReceiveMessage decides who gets it
        Set<UUID> players = match.getMap().getAllMembers();

        // Build chat component
        Component component = buildChatComponent(match, player, uuid, player.getScoreboardName(), message, state);

        // Cancel vanilla broadcast
        event.setCanceled(true);

        if (component == null) {
            return;
        }

        // Send to all eligible players
        for (UUID playerUUID : players) {
            // Members for whom MatchUtil.getPlayer returns null are skipped.
            ServerPlayer serverPlayer = MatchUtil.getPlayer(playerUUID);
            if (serverPlayer != null && match.canReceiveMessage(uuid, serverPlayer, playerUUID, isTeamMessage, isDead)) {
                serverPlayer.sendSystemMessage(component);
            }
        }
    }

    private static boolean checkChatBlocked(@Nonnull ServerChatEvent event, @Nonnull ServerPlayer player,
                                             @Nonnull String rawMessage, @Nonnull PlayerState state, @Nonnull PlayerProfile profile) {
        // A non-null reason means the message is blocked. The reason is shown to the sender with a
        // warning graphic and two notify sounds at pitch 2.0, which only that player hears.
        Component blockReason = ChatFilter.getBlockReason(player, state, profile, rawMessage);

        if (blockReason != null) {
            MatchUtil.sendGraphicMessage(ChatGraphic.CHAT_GRAPHIC_WARNING, player, blockReason);
            player.playNotifySound(SoundEvents.NOTE_BLOCK_HARP.value(), SoundSource.PLAYERS, 1.0f, 2.0f);
            player.playNotifySound(SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 1.0f, 2.0f);
            event.setCanceled(true);
            return true;
        }
        return false;
    }

    private static Component buildChatComponent(@Nonnull Game<?, ?, ?> match, @Nonnull ServerPlayer player,
                                                 @Nonnull UUID uuid, @Nonnull String username, @Nonnull Component message,
                                                 @Nonnull PlayerState state) {
        // Example: for username Steve, the text "<Steve> [Team] hello" becomes "[Team] hello",
        // which sets isTeamMessage and is then cut down to "hello".
        String strippedMessage = message.getString().replace("<" + username + "> ", "");
        MapProvider<?> teamHandler = match.getMap();
        boolean isTeamMessage = strippedMessage.startsWith("[Team]");
        strippedMessage = strippedMessage.replace("[Team] ", "");

        boolean isDead = InteractionRules.isRestricted(player, state);
        PlayerProfile profile = PlayerDataManager.getPlayerProfile(uuid);

        // Build hover component with player stats
        MutableComponent nameComponent = profile.getFormattedName();
        MutableComponent hover = buildStatsComponent(profile);

        PlayerRank rank = profile.getRank();
        MutableComponent rankHover = Component.literal(rank.getTitle())
                .withStyle(ChatFormatting.WHITE);

        // The rank is shown as its graphic character, with the rank title as white hover text.
        MutableComponent rankComponent = Component.literal(String.valueOf(rank.getGraphic()))
                .withStyle(Style.EMPTY.applyFormat(ChatFormatting.WHITE)
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, rankHover)));

        // Wrapping the name in an empty parent puts the stats hover on that parent, so it covers
        // the whole formatted name.
        nameComponent = Component.empty().append(nameComponent)
                .withStyle(Style.EMPTY.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover)));

        Team team = teamHandler.getPlayerTeam(uuid);
        MutableComponent separator = Component.literal(": ")
                .withStyle(team != null ? team.getSeparatorStyle() : Style.EMPTY);

        // Replaces every character in Unicode's "other" category (controls, format, private-use,
        // unassigned and surrogate code points) with "?". For example, "hi" followed by a bell
        // character becomes "hi?".
        String chatMessage = strippedMessage.replaceAll("\\p{C}", "?");
        // The result is "<rank> <name>: <message>"; a click on the message is a link to report its
        // writer (ChatReportHandler).
        MutableComponent built = Component.empty()
                .append(rankComponent)
                .append(" ")
                .append(nameComponent)
                .append(separator)
                .append(Component.literal(chatMessage).withStyle(Style.EMPTY.withClickEvent(
                        new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, "bf:chat_report/" + uuid))));

        // The team chat style is applied to a copy of the whole line. Parts with their own
        // explicit style, such as the white rank, keep it, and parts without one inherit the team
        // style.
        if (team != null) {
            built = built.copy().withStyle(team.getChatStyle());
        }

        // The dead label takes priority over the team label, so a dead player's team message shows
        // only the dead prefix. Both labels are added outside the team-styled part, so they keep
        // their own colours.
        if (isDead) {
            MutableComponent deadLabel = Component.translatable("bf.message.dead")
                    .withStyle(ChatFormatting.DARK_RED);
            built = Component.empty().append(deadLabel).append(" ").append(built);
        } else if (isTeamMessage) {
            MutableComponent teamLabel = Component.translatable("bf.message.team")
                    .withStyle(ChatFormatting.GRAY);
            built = Component.empty().append(teamLabel).append(" ").append(built);
        }

        return built;
    }

    @Nonnull
    private static MutableComponent buildStatsComponent(@Nonnull PlayerProfile profile) {
        // Blank lines split the tooltip into a header, progress values (exp, karma, hours, games)
        // and combat values (headshots through first bloods).
        MutableComponent stats = Component.empty();
        stats.append(Component.literal("Player " + profile.getUsername() + " Stats:"));
        stats.append("\n");
        stats.append("\n").append(Component.translatable("bf.message.profile.details.exp",
                Component.literal(TextFormatUtil.formatNumber(profile.getExp())).withStyle(ChatFormatting.YELLOW)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.karma",
                Component.literal(TextFormatUtil.formatNumber(profile.getMatchKarma())).withStyle(ChatFormatting.LIGHT_PURPLE)));
        // Minutes are turned into hours rounded to one decimal; for example, 90 minutes gives 1.5,
        // shown as "1.5h".
        stats.append("\n").append(Component.translatable("bf.message.profile.details.time",
                Component.literal(ModLibraryMathHelper.round(profile.getMinutesPlayed() / 60D, 1) + "h").withStyle(ChatFormatting.GRAY)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.games",
                Component.literal(TextFormatUtil.formatNumber(profile.getTotalGames())).withStyle(ChatFormatting.GRAY)));
        stats.append("\n");
        stats.append("\n").append(Component.translatable("bf.message.profile.details.headshots",
                Component.literal(TextFormatUtil.formatNumber(profile.getHeadShots())).withStyle(ChatFormatting.GREEN)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.kills",
                Component.literal(TextFormatUtil.formatNumber(profile.getKills())).withStyle(ChatFormatting.GREEN)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.assists",
                Component.literal(TextFormatUtil.formatNumber(profile.getAssists())).withStyle(ChatFormatting.YELLOW)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.kills.streak",
                Component.literal(TextFormatUtil.formatNumber(profile.getKillStreak())).withStyle(ChatFormatting.GREEN)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.deaths",
                Component.literal(TextFormatUtil.formatNumber(profile.getDeaths())).withStyle(ChatFormatting.RED)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.deaths.streak",
                Component.literal(TextFormatUtil.formatNumber(profile.getDeathStreak())).withStyle(ChatFormatting.RED)));
        stats.append("\n").append(Component.translatable("bf.message.profile.details.fb",
                Component.literal(TextFormatUtil.formatNumber(profile.getFirstBloods())).withStyle(ChatFormatting.DARK_RED)));

        int prestigeLevel = profile.getPrestigeLevel();
        // The prestige line appears only for levels above 1.
        if (prestigeLevel > 1) {
            stats.append("\n").append(Component.translatable("bf.message.profile.details.prestige",
                    Component.literal(TextFormatUtil.formatNumber(prestigeLevel)).withStyle(ChatFormatting.YELLOW)));
        }
        stats.append("\n");
        return stats;
    }

    private static void handlePostGameMessage(@Nonnull Game<?, ?, ?> match, @Nonnull Component message,
                                               @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // Returns early outside POST_GAME and once KARMA_REWARDED reads 1. When that stat starts
        // at 0, the increment below limits the award to once per player in the game.
        if (match.getPhase() != GamePhase.POST_GAME || InteractionRules.getStat(match, uuid, ScoreType.KARMA_REWARDED) == 1) {
            return;
        }

        if (containsGoodGame(message)) {
            // The same amount is added to MATCH_KARMA and shown to the player both as a chat
            // message and as a popup.
            int amount = 3;
            MutableComponent popup = Component.translatable("bf.popup.message.karma",
                    Component.literal(String.valueOf(amount)).withStyle(ChatFormatting.WHITE))
                    .withStyle(ChatFormatting.LIGHT_PURPLE);

            InteractionRules.incrementStat(match, uuid, ScoreType.KARMA_REWARDED);
            InteractionRules.addStat(match, uuid, ScoreType.MATCH_KARMA, amount);
            MatchUtil.sendMessage(player, popup);
            InteractionRules.sendPopup(player, new PopupMessage(popup, 80));
        }
    }

    private static boolean containsGoodGame(@Nonnull Component component) {
        String lower = component.getString().toLowerCase(Locale.ROOT);
        // These are plain substring tests on the lower-cased text, and && binds tighter than ||.
        // So "GG" or "wp" anywhere matches, as does any text containing both "good" and "game".
        // "egg" also matches, but "good" on its own does not.
        return lower.contains("gg")
                || lower.contains("wp")
                || lower.contains("good") && lower.contains("game");
    }
}
