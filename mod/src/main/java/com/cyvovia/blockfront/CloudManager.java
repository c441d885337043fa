package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.cloud.ServerCloudConnection;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The server's side of the cloud: its instance id, whether it runs as a match-making server, and
 * the players on it. Joins and leaves wait here until the next update hands them on.
 */
public final class CloudManager {
    private static final CloudManager instance = new CloudManager();
    private final UUID id = UUID.randomUUID();
    private final Set<UUID> players = ConcurrentHashMap.newKeySet();
    private final Set<UUID> pendingJoins = ConcurrentHashMap.newKeySet();
    private final Set<UUID> pendingLeaves = ConcurrentHashMap.newKeySet();
    private volatile boolean matchMaking = Boolean.getBoolean("bf.matchmaking");
    private volatile boolean running = true;

    private CloudManager() {
    }

    @Nonnull
    public static CloudManager getInstance() {
        return instance;
    }

    @Nonnull
    public UUID getId() {
        return this.id;
    }

    public boolean isMatchMaking() {
        return this.matchMaking;
    }

    public void setMatchMaking(boolean matchMaking) {
        this.matchMaking = matchMaking;
    }

    public void onPlayerJoin(@Nonnull UUID player) {
        this.players.add(player);
        this.pendingLeaves.remove(player);
        this.pendingJoins.add(player);
    }

    public void onPlayerLeave(@Nonnull UUID player) {
        this.players.remove(player);
        this.pendingJoins.remove(player);
        this.pendingLeaves.add(player);
    }

    @Nonnull
    public Set<UUID> getPlayers() {
        return Set.copyOf(this.players);
    }

    /**
     * The server's cloud link: the cloud client of the server's match context, when it has one.
     */
    @Nullable
    public ServerCloudConnection<?> getLink() {
        MatchContext<?, ?, ?> matchContext = BlockFrontMod.getInstance().getMatchContext();
        return matchContext != null && matchContext.getState() instanceof ServerCloudConnection<?> link ? link : null;
    }

    /** Whether the server's cloud link is up. */
    public boolean isConnected() {
        ServerCloudConnection<?> link = this.getLink();
        return link != null && link.getStatus().isConnected();
    }

    /** Queues a data request about a player on the cloud link; without a link there is nowhere to send it. */
    public void sendRequest(@Nonnull RequestType type, @Nonnull UUID player) {
        ServerCloudConnection<?> link = this.getLink();
        if (link != null) {
            link.getPacketHandler().sendRequest(type, player);
        }
    }

    /** Once per server tick: updates the cloud link and hands it the joins and leaves gathered since the last one. */
    public void onUpdate() {
        if (!this.running) {
            return;
        }
        ServerCloudConnection<?> link = this.getLink();
        if (link != null) {
            link.onUpdate();
        }
        for (UUID player : this.pendingJoins) {
            ModLogger.log("Cloud: player '%s' joined server %s", player, this.id);
            if (link != null) {
                link.onPlayerJoined(player);
            }
        }
        for (UUID player : this.pendingLeaves) {
            ModLogger.log("Cloud: player '%s' left server %s", player, this.id);
            if (link != null) {
                link.onPlayerLeft(player, this.matchMaking);
            }
        }
        this.pendingJoins.clear();
        this.pendingLeaves.clear();
    }

    public void shutdown() {
        this.onUpdate();
        this.running = false;
        this.players.clear();
        ServerCloudConnection<?> link = this.getLink();
        if (link != null) {
            link.shutdown();
        }
    }
}
