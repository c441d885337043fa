package com.cyvovia.blockfront.cloud;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketChatMessageFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketClientMessagePopup;
import com.cyvovia.bflib.cloud.packet.common.PacketClientSound;
import com.cyvovia.bflib.cloud.packet.common.PacketDailyReward;
import com.cyvovia.bflib.cloud.packet.common.PacketFeatureFlags;
import com.cyvovia.bflib.cloud.packet.common.PacketKickedPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationUpdate;
import com.cyvovia.bflib.cloud.packet.common.PacketScreenshotResponse;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewRank;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewSkillRank;
import com.cyvovia.bflib.cloud.packet.common.discord.PacketDiscordLinkResponse;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemAdded;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRemoved;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMJoinServer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchCloudCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedChallenges;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedCloudData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventoryMinimal;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedItemShowcase;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedMatches;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerDataSet;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerStatusSet;
import com.cyvovia.blockfront.ChatMessagePacket;
import com.cyvovia.blockfront.ClientContext;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.CloudPacketHandler;
import com.cyvovia.blockfront.DailyRewardScreen;
import com.cyvovia.blockfront.DiscordLinkPacket;
import com.cyvovia.blockfront.FriendCache;
import com.cyvovia.blockfront.Notifications2;
import com.cyvovia.blockfront.RankupScreen;
import com.cyvovia.blockfront.ResourceLocations;
import com.cyvovia.blockfront.ScreenshotPacket;
import com.cyvovia.blockfront.UiSounds;

import java.util.Collection;
import java.util.HashSet;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The client's side of {@link CloudPacketHandler} (kept apart so a dedicated server never loads the client
 * classes it names): friends to the {@link FriendCache}, profiles, stats, inventories and challenges to the
 * profiles of the client's player cache, clans to its clan cache, party changes as a re-request of the
 * members' data, statuses, match histories and skill ranks to the profiles, matchmaking to the matchmaking manager (a join-server
 * answer connects the client), feature flags to the client's flag manager, notifications, daily rewards, new ranks
 * and screenshots to their screens, chat and sounds to their helpers; a kick closes the link.
 */
public final class ClientCloudPackets {
    private ClientCloudPackets() {
    }

    public static void handle(@NotNull ClientModManager client, @NotNull CloudPacketHandler<?> handler, @NotNull IPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientContext players = client.getHost();
        if (packet instanceof PacketRequestedFriends friends) {
            FriendCache cache = client.getFriendCache();
            // The cloud sends friends and incoming requests; the outgoing ones stay as the client knows them.
            cache.replaceAll(friends.friends(), friends.requests(), new HashSet<>(cache.getOutgoing()));
        } else if (packet instanceof PacketNotificationFromCloud notification) {
            Notifications2.show(client, notification.type(), Component.literal(notification.message()),
                    notification.subject(), notification.notificationId(), notification.durationTicks(),
                    notification.tracking(), notification.tone(), notification.prompt());
        } else if (packet instanceof PacketRequestedPlayerData data) {
            CloudPacketHandler.readProfile(players.getStats(data.uuid()), data.context(), data.data());
        } else if (packet instanceof PacketRequestedPlayerDataSet set) {
            set.dataSet().forEach((uuid, data) -> CloudPacketHandler.readProfile(players.getStats(uuid), data.left(), data.right()));
        } else if (packet instanceof PacketRequestedPlayerStatusSet statuses) {
            statuses.statusSet().forEach((uuid, status) -> players.getStats(uuid).setStatus(status));
        } else if (packet instanceof PacketTriggerNewSkillRank skillRank) {
            players.getLocalStats(minecraft).setSkillRank(skillRank.rank());
        } else if (packet instanceof PacketRequestedChallenges challenges) {
            players.getLocalStats(minecraft).setChallenges(challenges.challenges());
        } else if (packet instanceof PacketRequestedInventory inventory) {
            // Large inventories come in sections; the first one replaces what the client held.
            fill(players.getStats(inventory.uuid()).getInventory(), inventory.section() == 0, inventory.stacks());
        } else if (packet instanceof PacketRequestedInventoryMinimal inventory) {
            fill(players.getStats(inventory.uuid()).getInventory(), true, inventory.stacks());
            players.getStats(inventory.uuid()).getInventory().setShowcasedItems(inventory.showcased());
        } else if (packet instanceof PacketRequestedMatches matches) {
            players.getStats(matches.uuid()).setMatchSummaries(matches.matches());
        } else if (packet instanceof PacketRequestedItemShowcase showcase) {
            players.getStats(showcase.uuid()).getInventory().setShowcasedItems(showcase.itemStacks());
        } else if (packet instanceof PacketInventoryItemAdded added) {
            fill(players.getLocalStats(minecraft).getInventory(), false, added.stacks());
        } else if (packet instanceof PacketInventoryItemRemoved removed) {
            removed.uuids().forEach(players.getLocalStats(minecraft).getInventory()::removeItemStackLocal);
        } else if (packet instanceof PacketRequestedCloudData data) {
            client.getCloudConnection().playerCount = data.getUsersOnline();
        } else if (packet instanceof PacketRequestedClanData clan) {
            players.putClan(clan.uuid(), clan.clanData());
        } else if (packet instanceof PacketPartyJoined joined) {
            // The party rides in the player data: ask again for the local player's and the newcomer's.
            handler.request(RequestType.PLAYER_DATA, client.getPlayerId());
            handler.request(RequestType.PLAYER_DATA, joined.player());
        } else if (packet instanceof PacketMMSearchResumed) {
            client.getMatchmaking().setSearching(true);
        } else if (packet instanceof PacketMMJoinServer join) {
            client.getMatchmaking().joinServer(minecraft, join.address());
        } else if (packet instanceof PacketMMSearchCloudCanceled || packet instanceof PacketMMSearchHostCanceled) {
            client.getMatchmaking().setSearching(false);
        } else if (packet instanceof PacketDailyReward reward) {
            minecraft.setScreen(new DailyRewardScreen(minecraft.screen, reward.streak(), reward.graced(), reward.rewards()));
        } else if (packet instanceof PacketTriggerNewRank && minecraft.screen != null) {
            minecraft.setScreen(new RankupScreen(minecraft.screen));
        } else if (packet instanceof PacketClientMessagePopup popup) {
            ClientContext.showPopup(Component.translatable(popup.title()), Component.translatable(popup.message()), popup.type());
        } else if (packet instanceof PacketDiscordLinkResponse link) {
            new DiscordLinkPacket(link.auth()).show();
        } else if (packet instanceof PacketFeatureFlags flags) {
            client.getFeatureFlags().setFeatureFlags(flags.featureFlags());
        } else if (packet instanceof PacketKickedPlayer kicked) {
            // The cloud ends the session: the link closes and the client shows why (PlayerCloudConnection.onDisconnect).
            client.getCloudConnection().disconnect(kicked.reason(), false);
        } else if (packet instanceof PacketChatMessageFromCloud chat) {
            new ChatMessagePacket(Component.literal(chat.message())).processPacket(ChannelType.PLAYER, null);
        } else if (packet instanceof PacketClientSound sound) {
            BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocations.bfLocation(sound.sound())).ifPresent(event -> UiSounds.playSound(event, 1.0F));
        } else if (packet instanceof PacketNotificationUpdate update) {
            Notifications2.showPlayerNotice(update.notificationId(), update.message() != null ? Component.literal(update.message()) : null,
                    update.tone(), update.durationTicks());
        } else if (packet instanceof PacketScreenshotResponse screenshot) {
            new ScreenshotPacket(screenshot.imageData()).displayScreenshot();
        }
    }

    private static void fill(@NotNull AbstractCloudInventory<?> inventory, boolean replace, @NotNull Collection<CloudItemStack> stacks) {
        if (replace) {
            inventory.clear();
        }
        stacks.forEach(inventory::addItemStackLocal);
    }
}
