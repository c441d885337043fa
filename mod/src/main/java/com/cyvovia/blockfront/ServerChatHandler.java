/*
 * Replaces vanilla chat for players in a match with a styled line that the match routes itself.
 * The match first decides whether the sender may chat, then the chat filter checks the text. After
 * that, a post-game "good game" message can earn karma. Finally a line is built, with a rank icon,
 * a name that shows stats on hover, an optional chat style and a dead or team tag. It is sent to
 * each match player the match lets receive it. The original event is always cancelled for match
 * players; players outside a match chat normally.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChatGraphic;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.ServerChatEvent;

@Mod.EventBusSubscriber(
        modid = "bf",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.DEDICATED_SERVER
)
public final class ServerChatHandler {
    @SubscribeEvent
    public static void onServerChat(@Nonnull ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        UUID uuid = player.getUUID();
        Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(uuid);
        // Players outside a match fall through to vanilla chat untouched.
        if (match == null) return;
        Component message = event.getMessage();
        if (!match.canSendChat(player, message)) {
            event.setCanceled(true);
            return;
        }
        String string = message.getString();
        // The team flag is read from the raw text, so a message starting with [Team] is routed as
        // team chat.
        boolean isTeamChat = string.startsWith("[Team]");
        PlayerRoundData playerData = PlayerDataManager.getRoundData(uuid);
        PlayerProfile playerProfile = PlayerDataManager.getProfile(uuid);
        // A filtered message has already been cancelled and warned about, and gets neither karma
        // nor a broadcast.
        if (checkChatWarning(event, player, string, playerData, playerProfile)) return;
        // Karma is judged only on text the filter has passed, and before the line is built or
        // sent.
        awardGoodGameKarma(match, message, player, uuid);
        MatchRules rules = match.getRules();
        List<UUID> destinations = rules.getPlayerUuids();

        Component chatMessage = buildChatMessage(match, player, uuid, player.getScoreboardName(), message, playerData);
        // Cancelling here stops the vanilla broadcast; the built line is sent per recipient below
        // instead.
        event.setCanceled(true);
        if (chatMessage == null) return;
        boolean isPlayerDead = ExplosionHelper.isDead(player, playerData);
        for (UUID uuid2 : destinations) {
            ServerPlayer destPlayer = ExplosionHelper.getPlayer(uuid2);
            // canReceiveChat decides per recipient from the sender, the recipient, the team flag
            // and whether the sender is dead; UUIDs that getPlayer cannot resolve are skipped.
            if (destPlayer != null && match.canReceiveChat(uuid, destPlayer, uuid2, isTeamChat, isPlayerDead)) {
                destPlayer.sendSystemMessage(chatMessage);
            }
        }
    }

    private static boolean checkChatWarning(@Nonnull ServerChatEvent event, @Nonnull ServerPlayer player, @Nonnull String s, @Nonnull PlayerRoundData playerData, @Nonnull PlayerProfile playerProfile) {
        // A non-null result from ChatFilter.check is the warning text. Only the sender gets it, as
        // a warning graphic plus two note sounds at pitch 2.0.
        Component filterResult = ChatFilter.check(player, playerData, playerProfile, s);
        if (filterResult != null) {
            ExplosionHelper.sendGraphicMessage(ChatGraphic.CHAT_GRAPHIC_WARNING, player, filterResult);
            player.playNotifySound(SoundEvents.NOTE_BLOCK_HARP.value(), SoundSource.PLAYERS, 1.0F, 2.0F);
            player.playNotifySound(SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 1.0F, 2.0F);
            event.setCanceled(true);
            return true;
        }
        return false;
    }

    private static Component buildChatMessage(@Nonnull Match<?, ?, ?, ?> match, @Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull String string, @Nonnull Component component, @Nonnull PlayerRoundData playerData) {
        String string2 = component.getString();
        // Strips a "<name> " prefix wherever it appears. For example, "<Steve> [Team] hi" becomes
        // "[Team] hi" here, then "hi" below.
        String string3 = string2.replace("<" + string + "> ", "");
        MatchRules matchRules = match.getRules();
        boolean isTeamChat = string3.startsWith("[Team]");
        // Removes every "[Team] " occurrence, not only the leading one.
        string3 = string3.replace("[Team] ", "");
        boolean isPlayerDead = ExplosionHelper.isDead(player, playerData);
        PlayerProfile playerProfile = PlayerDataManager.getProfile(uuid);
        MutableComponent colorizedComponent = playerProfile.getColoredName();
        MutableComponent statsComponent = buildStatsComponent(playerProfile);
        PlayerRank rank = playerProfile.getRank();
        MutableComponent rankText = Component.literal(rank.getTitle()).withStyle(ChatFormatting.WHITE);
        // The rank graphic character is the visible icon, and hovering over it shows the rank
        // title.
        MutableComponent rankIcon = Component.literal(String.valueOf(rank.getGraphic())).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, rankText)));
        // Hovering over the colored name shows the stats block from buildStatsComponent.
        MutableComponent playerNameComponent = Component.empty().append(colorizedComponent).withStyle(Style.EMPTY.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, statsComponent)));
        ChatStyle chatStyle = matchRules.getChatStyle(uuid);
        // Without a chat style from the rules, the colon and the rest of the line keep the default
        // style.
        MutableComponent colon = Component.literal(": ").withStyle(chatStyle != null ? chatStyle.getColonStyle() : Style.EMPTY);
        // Replace control and other invisible characters
        String cleanedMessage = string3.replaceAll("\\p{C}", "?");
        // Order: rank icon, space, name, colon, cleaned text. A tab or other control character in
        // the text shows as "?".
        MutableComponent finalMessage = Component.empty().append(rankIcon).append(" ").append(playerNameComponent).append(colon).append(cleanedMessage);
        if (chatStyle != null) {
            // The message style is set on a copy of the assembled line, so it covers the icon and
            // name as well as the text.
            finalMessage = finalMessage.copy().withStyle(chatStyle.getMessageStyle());
        }
        // The dead tag takes precedence, so a dead player's team message shows only the dead tag.
        if (isPlayerDead) {
            MutableComponent deadTag = Component.translatable("bf.message.dead").withStyle(ChatFormatting.DARK_RED);
            finalMessage = Component.empty().append(deadTag).append(" ").append(finalMessage);
        } else if (isTeamChat) {
            MutableComponent teamTag = Component.translatable("bf.message.team").withStyle(ChatFormatting.GRAY);
            finalMessage = Component.empty().append(teamTag).append(" ").append(finalMessage);
        }
        return finalMessage;
    }

    @Nonnull
    private static MutableComponent buildStatsComponent(@Nonnull PlayerProfile profile) {
        MutableComponent statsComponent = Component.empty();
        statsComponent.append(Component.literal("Player " + profile.getUsername() + " Stats:"));
        statsComponent.append("\n");
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.exp", Component.literal(NumberFormatter.format(profile.getExp())).withStyle(ChatFormatting.YELLOW)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.karma", Component.literal(NumberFormatter.format(profile.getMatchKarma())).withStyle(ChatFormatting.LIGHT_PURPLE)));
        // Minutes are divided by 60, rounded by ModLibraryMathHelper.round with 1 as its second
        // argument and shown with an h suffix; for example, 90 minutes shows as 1.5h.
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.time", Component.literal(ModLibraryMathHelper.round((double) profile.getMinutesPlayed() / 60.0, 1) + "h").withStyle(ChatFormatting.GRAY)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.games", Component.literal(NumberFormatter.format(profile.getTotalGames())).withStyle(ChatFormatting.GRAY)));
        statsComponent.append("\n");
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.headshots", Component.literal(NumberFormatter.format(profile.getHeadShots())).withStyle(ChatFormatting.GREEN)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.kills", Component.literal(NumberFormatter.format(profile.getKills())).withStyle(ChatFormatting.GREEN)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.assists", Component.literal(NumberFormatter.format(profile.getAssists())).withStyle(ChatFormatting.YELLOW)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.kills.streak", Component.literal(NumberFormatter.format(profile.getKillStreak())).withStyle(ChatFormatting.GREEN)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.deaths", Component.literal(NumberFormatter.format(profile.getDeaths())).withStyle(ChatFormatting.RED)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.deaths.streak", Component.literal(NumberFormatter.format(profile.getDeathStreak())).withStyle(ChatFormatting.RED)));
        statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.fb", Component.literal(NumberFormatter.format(profile.getFirstBloods())).withStyle(ChatFormatting.DARK_RED)));
        int prestigeLevel = profile.getPrestigeLevel();
        // Prestige appears only from level 2 upward.
        if (prestigeLevel > 1) {
            statsComponent.append("\n").append(Component.translatable("bf.message.profile.details.prestige", Component.literal(NumberFormatter.format(prestigeLevel)).withStyle(ChatFormatting.YELLOW)));
        }
        statsComponent.append("\n");
        return statsComponent;
    }

    private static void awardGoodGameKarma(@Nonnull Match<?, ?, ?, ?> match, @Nonnull Component component, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // Karma can only be earned once the match has reached POST_GAME.
        if (match.getState() != GameState.POST_GAME) return;
        // Karma for a "good game" message is only awarded once per match
        int karmaAmount = ExplosionHelper.getStat(match, uuid, ClassDataKeys.GOOD_GAME_SENT);
        // incrementStat below raises this stat, and once it reads 1 no further karma is given.
        if (karmaAmount == 1) return;
        if (isGoodGameMessage(component)) {
            // A fixed 3 karma is added to the player's match karma stat. It is shown both as a
            // chat message and as a popup built with 80 as its second argument.
            int karmaAwarded = 3;
            MutableComponent karmaMessage = Component.translatable("bf.popup.message.karma", Component.literal(String.valueOf(karmaAwarded)).withStyle(ChatFormatting.WHITE)).withStyle(ChatFormatting.LIGHT_PURPLE);
            ExplosionHelper.incrementStat(match, uuid, ClassDataKeys.GOOD_GAME_SENT);
            ExplosionHelper.addStat(match, uuid, ClassDataKeys.MATCH_KARMA, karmaAwarded);
            ExplosionHelper.sendMessage(player, karmaMessage);
            ExplosionHelper.sendPopup(player, new ChatPopup(karmaMessage, 80));
        }
    }

    private static boolean isGoodGameMessage(@Nonnull Component component) {
        String text = component.getString().toLowerCase(Locale.ROOT);
        // Because && binds tighter than ||, this matches gg, or wp, or good and game both present
        // anywhere in the lowercased text; "eggs" and "Good Game" both match.
        return text.contains("gg") || text.contains("wp") || text.contains("good") && text.contains("game");
    }
}
