/*
 * Rewrites in-match chat on the dedicated server. A message from a player in a match must pass the
 * match's send check and the chat filter. It may then award post-game karma, and is rebuilt as a
 * styled component that is delivered by hand to the match's players, while the default broadcast
 * is cancelled. onServerChat calls warnBlockedChat, handleKarmaMessage and formatChatMessage in
 * that order, and formatChatMessage uses buildStatsComponent for the name's hover text. Chat from
 * players outside any match is left to normal server handling.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChatGraphic;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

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

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public final class ChatEvents {
   @SubscribeEvent
   public static void onServerChat(@Nonnull ServerChatEvent event) {
      ServerPlayer player = event.getPlayer();
      UUID playerUUID = player.getUUID();
      Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(playerUUID);
      // A null match means the sender is in no game, so the event is not touched and ordinary chat
      // applies.
      if (match != null) {
         Component originalMessage = event.getMessage();
         // A refused message is cancelled here with no reply; any feedback to the sender is up to
         // canSendMessage.
         if (!match.canSendMessage(player, originalMessage)) {
            event.setCanceled(true);
         } else {
            String originalMessageComponents = originalMessage.getString();
            // Team chat is recognised only by a literal "[Team]" prefix on the unmodified text,
            // and this flag is later passed to canReceiveMessage.
            boolean isTeamMessage = originalMessageComponents.startsWith("[Team]");
            PlayerData playerData = PlayerDataManager.getData(playerUUID);
            PlayerProfile playerProfile = PlayerDataManager.getProfile(playerUUID);
            // A blocked message has already been cancelled and warned about inside
            // warnBlockedChat, so nothing else runs for it.
            if (!warnBlockedChat(event, player, originalMessageComponents, playerData, playerProfile)) {
               // Karma is handled before formatting, so a post-game "gg" earns karma even if
               // formatting yields nothing to send.
               handleKarmaMessage(match, originalMessage, player, playerUUID);
               List<UUID> players = match.getRules().getPlayers();
               Component formattedMessage = formatChatMessage(match, player, playerUUID, player.getScoreboardName(), originalMessage, playerData);
               // Cancelling before the null check means a null formatted message drops the chat
               // entirely rather than falling back to the default broadcast.
               event.setCanceled(true);
               if (formattedMessage == null) {
                  return;
               }

               boolean isDead = PlayerUtil.isDead(player, playerData);

               for (UUID targetPlayerUUID : players) {
                  ServerPlayer targetPlayer = PlayerUtil.getPlayer(targetPlayerUUID);
                  // Offline players give a null lookup and are skipped; for everyone else, the
                  // match decides using the team flag and the sender's dead state.
                  if (targetPlayer != null && match.canReceiveMessage(playerUUID, targetPlayer, targetPlayerUUID, isTeamMessage, isDead)) {
                     targetPlayer.sendSystemMessage(formattedMessage);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns true when ChatFilter.check gives a non-null reason. In that case the sender sees that
    * reason in a warning graphic, hears two note-block sounds, and the event is cancelled. A null
    * reason lets the message through.
    */
   private static boolean warnBlockedChat(@Nonnull ServerChatEvent event, @Nonnull ServerPlayer player, @Nonnull String components, @Nonnull PlayerData playerData, @Nonnull PlayerProfile playerProfile) {
      Component result = ChatFilter.check(player, playerData, playerProfile, components);
      if (result != null) {
         PlayerUtil.sendChatGraphic(ChatGraphic.CHAT_GRAPHIC_WARNING, player, result);
         player.playNotifySound(SoundEvents.NOTE_BLOCK_HARP.value(), SoundSource.PLAYERS, 1.0F, 2.0F);
         player.playNotifySound(SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 1.0F, 2.0F);
         event.setCanceled(true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Builds the line recipients see: an optional dead or team tag, the rank graphic with its title
    * on hover, the display name with a stats panel on hover, a ": " spacer and the sanitised text.
    * Example for sender Bob: "<Bob> [Team] push B" becomes the body "push B", tagged as team chat
    * if Bob is alive, or as dead chat if he is dead.
    */
   private static Component formatChatMessage(@Nonnull Match<?, ?, ?, ?> match, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID, @Nonnull String commandSender, @Nonnull Component originalMessage, @Nonnull PlayerData playerData) {
      // Removes a "<name> " prefix if the text carries one, so the name does not appear twice.
      String originalMessageStr = originalMessage.getString().replace("<" + commandSender + "> ", "");
      MatchRules rules = match.getRules();
      boolean isTeamMessage = originalMessageStr.startsWith("[Team]");
      // The "[Team] " marker is dropped from the body after the flag is read, because the tag is
      // added back below as a translated component.
      originalMessageStr = originalMessageStr.replace("[Team] ", "");
      boolean isDead = PlayerUtil.isDead(player, playerData);
      PlayerProfile playerProfile = PlayerDataManager.getProfile(playerUUID);
      MutableComponent usernameComponent = playerProfile.getDisplayName();
      MutableComponent statsComponent = buildStatsComponent(playerProfile);
      PlayerRank rank = playerProfile.getRank();
      MutableComponent titleComponent = Component.literal(rank.getTitle()).withStyle(ChatFormatting.WHITE);
      MutableComponent rankComponent = Component.literal(String.valueOf(rank.getGraphic())).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE).withHoverEvent(new HoverEvent(net.minecraft.network.chat.HoverEvent.Action.SHOW_TEXT, titleComponent)));
      MutableComponent playerComponent = Component.empty().append(usernameComponent).withStyle(Style.EMPTY.withHoverEvent(new HoverEvent(net.minecraft.network.chat.HoverEvent.Action.SHOW_TEXT, statsComponent)));
      ChatStyle chatStyle = rules.getStyle(playerUUID);
      MutableComponent spacerComponent = Component.literal(": ").withStyle(chatStyle != null ? chatStyle.getPrefixStyle() : Style.EMPTY);
      // Each Unicode character in category C (control, format, private use, unassigned) becomes
      // "?"; for example "hi\tall" becomes "hi?all".
      String filteredOriginalMessage = originalMessageStr.replaceAll("\\p{C}", "?");
      MutableComponent finalComponent = Component.empty().append(rankComponent).append(" ").append(playerComponent).append(spacerComponent).append(filteredOriginalMessage);
      // The text style goes on a copy of the whole assembled line. Parts that set their own
      // colour, such as the white rank graphic, keep it.
      if (chatStyle != null) {
         finalComponent = finalComponent.copy().withStyle(chatStyle.getTextStyle());
      }

      // Dead is checked first, so a dead player's team message carries only the dead tag.
      if (isDead) {
         MutableComponent deadComponent = Component.translatable("bf.message.dead").withStyle(ChatFormatting.DARK_RED);
         finalComponent = Component.empty().append(deadComponent).append(" ").append(finalComponent);
      } else if (isTeamMessage) {
         MutableComponent teamComponent = Component.translatable("bf.message.team").withStyle(ChatFormatting.GRAY);
         finalComponent = Component.empty().append(teamComponent).append(" ").append(finalComponent);
      }

      return finalComponent;
   }

   /**
    * Builds the name's hover panel. It has a header, then experience, karma, hours and games, a
    * blank line, then combat counts, with each value passed through StatFormatter and coloured by
    * kind.
    */
   @Nonnull
   private static MutableComponent buildStatsComponent(@Nonnull PlayerProfile playerProfile) {
      MutableComponent component = Component.empty();
      component.append(Component.literal("Player " + playerProfile.getUsername() + " Stats:"));
      component.append("\n");
      component.append("\n").append(Component.translatable("bf.message.profile.details.exp", new Object[]{Component.literal(StatFormatter.format(playerProfile.getExp())).withStyle(ChatFormatting.YELLOW)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.karma", new Object[]{Component.literal(StatFormatter.format(playerProfile.getMatchKarma())).withStyle(ChatFormatting.LIGHT_PURPLE)}));
      // Minutes are shown as hours rounded to one decimal; for example, 90 minutes gives 1.5h.
      component.append("\n").append(Component.translatable("bf.message.profile.details.time", new Object[]{Component.literal(ModLibraryMathHelper.round((double)playerProfile.getMinutesPlayed() / 60.0, 1) + "h").withStyle(ChatFormatting.GRAY)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.games", new Object[]{Component.literal(StatFormatter.format(playerProfile.getTotalGames())).withStyle(ChatFormatting.GRAY)}));
      component.append("\n");
      component.append("\n").append(Component.translatable("bf.message.profile.details.headshots", new Object[]{Component.literal(StatFormatter.format(playerProfile.getHeadShots())).withStyle(ChatFormatting.GREEN)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.kills", new Object[]{Component.literal(StatFormatter.format(playerProfile.getKills())).withStyle(ChatFormatting.GREEN)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.assists", new Object[]{Component.literal(StatFormatter.format(playerProfile.getAssists())).withStyle(ChatFormatting.YELLOW)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.kills.streak", new Object[]{Component.literal(StatFormatter.format(playerProfile.getKillStreak())).withStyle(ChatFormatting.GREEN)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.deaths", new Object[]{Component.literal(StatFormatter.format(playerProfile.getDeaths())).withStyle(ChatFormatting.RED)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.deaths.streak", new Object[]{Component.literal(StatFormatter.format(playerProfile.getDeathStreak())).withStyle(ChatFormatting.RED)}));
      component.append("\n").append(Component.translatable("bf.message.profile.details.fb", new Object[]{Component.literal(StatFormatter.format(playerProfile.getFirstBloods())).withStyle(ChatFormatting.DARK_RED)}));
      int prestigeLevel = playerProfile.getPrestigeLevel();
      // The prestige line appears only above level 1, so levels 0 and 1 add nothing.
      if (prestigeLevel > 1) {
         component.append("\n").append(Component.translatable("bf.message.profile.details.prestige", new Object[]{Component.literal(StatFormatter.format(prestigeLevel)).withStyle(ChatFormatting.YELLOW)}));
      }

      component.append("\n");
      return component;
   }

   /**
    * Acts only in the POST_GAME phase. A GOOD_GAME value of 1 stops here. Otherwise a matching
    * message sets GOOD_GAME to 1, adds 3 KARMA and notifies the player.
    */
   private static void handleKarmaMessage(@Nonnull Match<?, ?, ?, ?> match, @Nonnull Component originalMessage, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
      if (match.getPhase() == MatchPhase.POST_GAME) {
         int vote = PlayerUtil.getKarma(match, playerUUID, KarmaType.GOOD_GAME);
         // Once GOOD_GAME holds 1, later matching messages stop here, so the 3-karma award is
         // given once while that value stays.
         if (vote == 1) {
            return;
         }

         if (isGoodGameMessage(originalMessage)) {
            int addedVote = 3;
            MutableComponent messageVoteComponents = Component.translatable("bf.popup.message.karma", new Object[]{Component.literal(String.valueOf(3)).withStyle(ChatFormatting.WHITE)}).withStyle(ChatFormatting.LIGHT_PURPLE);
            // Clearing before adding 1 makes the value end at the 1 that the early return above
            // tests for, whatever it held before.
            PlayerUtil.clearKarma(match, playerUUID, KarmaType.GOOD_GAME);
            PlayerUtil.addKarma(match, playerUUID, KarmaType.GOOD_GAME, 1);
            PlayerUtil.addKarma(match, playerUUID, KarmaType.KARMA, 3);
            PlayerUtil.sendMessage(player, messageVoteComponents);
            PlayerUtil.showPopup(player, new PopupMessage(messageVoteComponents, 80));
         }
      }

   }

   private static boolean isGoodGameMessage(@Nonnull Component component) {
      String originalMessage = component.getString().toLowerCase(Locale.ROOT);
      // Checks lowercase substrings: "gg" or "wp" anywhere, or both "good" and "game". Since &&
      // binds tighter than ||, "Good Game!" matches through the last pair, while "good luck" does
      // not.
      return originalMessage.contains("gg") || originalMessage.contains("wp") || originalMessage.contains("good") && originalMessage.contains("game");
   }
}
