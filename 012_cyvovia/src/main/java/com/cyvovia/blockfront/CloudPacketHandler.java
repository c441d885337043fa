package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.blockfront.cloud.CloudRequestQueue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The request queue of a cloud client (sent as one request packet per update) and the dispatch of the
 * packets the cloud sends: each goes to the cache or screen that holds its data, to the handlers
 * registered for its type, and is kept as the latest of its type.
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
        }
        List<Consumer<IPacket>> list = this.handlers.get(packet.getClass());
        if (list != null) {
            list.forEach(handler -> handler.accept(packet));
        } else {
            LOGGER.debug("Cloud packet {} kept as latest", packet.getPacketIdentifier().identifier());
        }
    }

    private void handleOnClient(@NotNull ClientModManager client, @NotNull IPacket packet) {
        if (packet instanceof PacketRequestedFriends friends) {
            FriendCache cache = client.getFriendCache();
            // The cloud sends friends and incoming requests; the outgoing ones stay as the client knows them.
            cache.replaceAll(friends.friends(), friends.requests(), new HashSet<>(cache.getOutgoing()));
        } else if (packet instanceof PacketNotificationFromCloud notification) {
            Notifications2.show(client, notification.type(), Component.literal(notification.message()),
                    notification.subject(), notification.notificationId(), notification.durationTicks(),
                    notification.tracking(), notification.tone(), notification.prompt());
        }
    }
}
