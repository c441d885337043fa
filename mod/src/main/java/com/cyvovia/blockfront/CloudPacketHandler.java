package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketProfanitySync;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerNotification;
import com.cyvovia.blockfront.cloud.ClientCloudPackets;
import com.cyvovia.blockfront.cloud.CloudRequestQueue;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import io.netty.buffer.Unpooled;

import java.io.IOException;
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
 * registered for its type, and is kept as the latest of its type. On the client each family goes to its
 * cache or screen ({@link ClientCloudPackets}); case results and everything else wait as the latest of
 * their type for the screen that asks. On a server player data goes to the profiles of
 * {@link PlayerDataManager}, a player the cloud schedules into a match is kept for his login
 * ({@link ActiveGameState#schedulePlayer}), the profanity list goes to the chat filter's manager and a server
 * notification to the players of its match.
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
            ClientCloudPackets.handle(client, this, packet);
        } else if (packet instanceof PacketRequestedPlayerData data) {
            readProfile(PlayerDataManager.getProfile(data.uuid()), data.context(), data.data());
        } else if (packet instanceof PacketMMSchedulePlayer schedule && this.modManager instanceof ActiveGameState server) {
            server.schedulePlayer(schedule);
        } else if (packet instanceof PacketProfanitySync sync && this.modManager instanceof ActiveGameState server) {
            server.getProfanityManager().setProfanities(sync.profanities());
        } else if (packet instanceof PacketServerNotification notification && this.modManager instanceof MatchContext<?, ?, ?> context) {
            // Logged, and told to the players of the match it names (of every game when it names none).
            ModLogger.log("[Cloud Notification] %s", notification.message());
            for (GameDefinition definition : context.getGameDefinitions().values()) {
                if (notification.match().map(definition.getGame().getUUID()::equals).orElse(true)) {
                    InteractionRules.broadcast(definition.getGame(), Component.literal(notification.message()));
                }
            }
        }
        List<Consumer<IPacket>> list = this.handlers.get(packet.getClass());
        if (list != null) {
            list.forEach(handler -> handler.accept(packet));
        } else {
            LOGGER.debug("Cloud packet {} kept as latest", packet.getPacketIdentifier().identifier());
        }
    }

    public static void readProfile(@NotNull AbstractPlayerCloudData<?, ?> profile, @NotNull PlayerDataContext context, byte[] data) {
        try {
            profile.read(context, Unpooled.wrappedBuffer(data));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Cannot read the cloud data of {}: {}", profile.getUUID(), e.toString());
        }
    }
}
