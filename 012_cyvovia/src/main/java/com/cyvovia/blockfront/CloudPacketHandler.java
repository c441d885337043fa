package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketDailyReward;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewRank;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemAdded;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRemoved;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchCloudCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedChallenges;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventoryMinimal;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerDataSet;
import com.cyvovia.blockfront.cloud.CloudRequestQueue;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The request queue of a cloud client (sent as one request packet per update) and the dispatch of the
 * packets the cloud sends: each goes to the cache or screen that holds its data, to the handlers
 * registered for its type, and is kept as the latest of its type. On the client: friends to the
 * {@link FriendCache}, profiles, stats, inventories and challenges to the profiles of the client's player
 * cache, clans to its clan cache, party changes as a re-request of the members' data, matchmaking to the
 * {@link ClientMatchmakingManager}, notifications, daily rewards and new ranks to their screens. Case
 * results and everything else wait as the latest of their type for the screen that asks. On a server the
 * profiles of {@link PlayerDataManager}.
 */
public class CloudPacketHandler<M> extends CloudRequestQueue {
    private static final Logger LOGGER = LogManager.getLogger("CloudPacketHandler");
    @NotNull
    protected final M modManager;
    @NotNull
    private final Map<Class<?>, List<Consumer<IPacket>>> handlers = new ConcurrentHashMap<>();
    @NotNull
    private final Map<Class<?>, IPacket> latest = new ConcurrentHashMap<>();
    @NotNull
    private Consumer<IPacket> sender = packet -> { };

    public CloudPacketHandler(@NotNull M modManager) {
        this.modManager = modManager;
    }

    /**
     * Called by the connection that carries the requests.
     */
    public void attach(@NotNull Consumer<IPacket> sender) {
        this.sender = sender;
    }

    public void onUpdate() {
        this.flush(this.sender);
    }

    public <T extends IPacket> void on(@NotNull Class<T> type, @NotNull Consumer<? super T> handler) {
        this.handlers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(packet -> handler.accept(type.cast(packet)));
    }

    @Nullable
    public <T extends IPacket> T getLatest(@NotNull Class<T> type) {
        return type.cast(this.latest.get(type));
    }

    public void handle(@NotNull IPacket packet) {
        this.latest.put(packet.getClass(), packet);
        if (this.modManager instanceof ClientModManager client) {
            this.handleOnClient(client, packet);
        } else if (packet instanceof PacketRequestedPlayerData data) {
            readProfile(PlayerDataManager.getProfile(data.uuid()), data.context(), data.data());
        }
        List<Consumer<IPacket>> list = this.handlers.get(packet.getClass());
        if (list != null) {
            list.forEach(handler -> handler.accept(packet));
        } else {
            LOGGER.debug("Cloud packet {} kept as latest", packet.getPacketIdentifier().identifier());
        }
    }

    private void handleOnClient(@NotNull ClientModManager client, @NotNull IPacket packet) {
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
            readProfile(players.getStats(data.uuid()), data.context(), data.data());
        } else if (packet instanceof PacketRequestedPlayerDataSet set) {
            set.dataSet().forEach((uuid, data) -> readProfile(players.getStats(uuid), data.left(), data.right()));
        } else if (packet instanceof PacketRequestedChallenges challenges) {
            players.getLocalStats(minecraft).setChallenges(challenges.challenges());
        } else if (packet instanceof PacketRequestedInventory inventory) {
            // Large inventories come in sections; the first one replaces what the client held.
            fill(players.getStats(inventory.uuid()).getInventory(), inventory.section() == 0, inventory.stacks());
        } else if (packet instanceof PacketRequestedInventoryMinimal inventory) {
            fill(players.getStats(inventory.uuid()).getInventory(), true, inventory.stacks());
        } else if (packet instanceof PacketInventoryItemAdded added) {
            fill(players.getLocalStats(minecraft).getInventory(), false, added.stacks());
        } else if (packet instanceof PacketInventoryItemRemoved removed) {
            removed.uuids().forEach(players.getLocalStats(minecraft).getInventory()::removeItemStackLocal);
        } else if (packet instanceof PacketRequestedClanData clan) {
            players.putClan(clan.uuid(), clan.clanData());
        } else if (packet instanceof PacketPartyJoined joined) {
            // The party rides in the player data: ask again for the local player's and the newcomer's.
            this.request(RequestType.PLAYER_DATA, client.getPlayerId());
            this.request(RequestType.PLAYER_DATA, joined.player());
        } else if (packet instanceof PacketMMSearchResumed) {
            client.getMatchmaking().setSearching(true);
        } else if (packet instanceof PacketMMSearchCloudCanceled || packet instanceof PacketMMSearchHostCanceled) {
            client.getMatchmaking().setSearching(false);
        } else if (packet instanceof PacketDailyReward reward) {
            minecraft.setScreen(new DailyRewardScreen(minecraft.screen, reward.streak(), reward.graced(), reward.rewards()));
        } else if (packet instanceof PacketTriggerNewRank && minecraft.screen != null) {
            minecraft.setScreen(new RankupScreen(minecraft.screen));
        }
    }

    private static void readProfile(@NotNull AbstractPlayerCloudData<?, ?> profile, @NotNull PlayerDataContext context, byte[] data) {
        try {
            profile.read(context, Unpooled.wrappedBuffer(data));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Cannot read the cloud data of {}: {}", profile.getUUID(), e.toString());
        }
    }

    private static void fill(@NotNull AbstractCloudInventory<?> inventory, boolean replace, @NotNull Collection<CloudItemStack> stacks) {
        if (replace) {
            inventory.clear();
        }
        stacks.forEach(inventory::addItemStackLocal);
    }
}
