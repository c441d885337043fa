/*
 * Keeps the client's cloud session supplied with data. update runs every tick: it disconnects when
 * client settings disable the cloud, and otherwise advances three tick counters. Each counter
 * periodically enqueues player, roster or party lookups on the request queue. Overridden getters
 * provide the profile UUID, names, hardware id, version values and identity hash. isReady gates
 * use of the connection on login state, version, settings and authentication. The
 * inventoryRequested flag limits the full inventory fetch to once per connection and is cleared
 * whenever tick sees the connection closed.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketClientUpdateStatus;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings;
import com.cyvovia.blockfront.cloud.connection.ModConnection;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

public final class CloudConnection extends AbstractCloudConnection<ClientContext> {
    /**
     * Intervals counted in update calls; tick compares against the same numbers written as
     * literals.
     */
    public static final int PLAYER_DATA_INTERVAL = 80;
    public static final int ROSTER_INTERVAL = 120;
    public static final int PARTY_INTERVAL = 40;
    @NotNull
    private final String username;
    @NotNull
    private final CloudAuthenticator authenticator;
    public int attempts;
    private int playerDataTicks;
    private int partyTicks;
    private int rosterTicks;
    /**
     * Set by the first player-data cycle of a connection and cleared while the connection is
     * closed. Each new connection therefore requests inventory, defaults, showcase and challenges
     * once.
     */
    private boolean inventoryRequested;
    @NotNull
    private LoginState loginState;

    public CloudConnection(@NotNull String username, @NotNull ClientContext ctx) {
        super(ctx);
        this.authenticator = new CloudAuthenticator();
        this.attempts = 0;
        this.playerDataTicks = 0;
        this.partyTicks = 0;
        this.rosterTicks = 0;
        this.inventoryRequested = false;
        this.loginState = LoginState.UNDECIDED;
        this.username = username;
    }

    @NotNull
    public LoginState getLoginState() {
        return this.loginState;
    }

    public void setLoginState(@NotNull LoginState loginState) {
        this.loginState = loginState;
    }

    @Override
    protected @NotNull CloudRequestQueue<ClientContext> createRequestQueue(ClientContext ctx) {
        return new CloudRequestQueue<>(ctx);
    }

    /**
     * Only the party host pushes settings. A non-host or a player with no party sends nothing, and
     * sendPacket drops the packet anyway while disconnected.
     */
    public void sendPartySettings(@NotNull ClientPlayerDataManager clientLevel, @NotNull Minecraft minecraft, @NotNull ClientContext ctx) {
        Optional<MatchParty> partyOpt = clientLevel.getPlayerData(minecraft).getParty();
        UUID profileId = minecraft.getUser().getProfileId();
        partyOpt.ifPresent(party -> {
            if (party.isHost(profileId)) {
                PartySettings settings = ctx.getPartySettings();
                this.sendPacket(new PacketPartyEditSettings(settings.getMode(), settings.getOptions()));
            }
        });
    }

    public void update(@NotNull Minecraft minecraft, @NotNull CloudPlayer player, @NotNull ClientPlayerDataManager clientLevel) {
        super.onUpdate();

        // A live connection is dropped as soon as the cloud is disabled in client settings, and
        // tick is skipped on that update.
        if (this.getConnection().getStatus().isConnected()
                && ((ClientSettings) ((AbstractModContext) this.context).getSettings()).isCloudDisabled()) {
            this.disconnect("", true);
        } else {
            this.tick(minecraft, clientLevel, player);
        }
    }

    private void tick(@NotNull Minecraft minecraft, @NotNull ClientPlayerDataManager clientLevel, @NotNull CloudPlayer player) {
        // While closed, the counters keep their values; only the inventory flag resets.
        if (this.getConnection().getStatus().isClosed()) {
            this.inventoryRequested = false;
        } else {
            // Post-increment means the check sees 0, 1, … 80. The first request fires on the 81st
            // open update, and again every 81 updates after that. The roster and party timers work
            // the same way with 120 and 40.
            if (this.playerDataTicks++ >= 80) {
                this.playerDataTicks = 0;
                this.requestPlayerData(minecraft, clientLevel, player);
            }

            if (this.rosterTicks++ >= 120) {
                this.rosterTicks = 0;
                this.requestRoster();
            }

            if (this.partyTicks++ >= 40) {
                this.partyTicks = 0;
                this.requestPartyData(player);
            }
        }
    }

    /**
     * Enqueues this player's data and status, clan data when there is a clan, and status for every
     * roster entry and party member, then sends a status-update packet. Roster ids are also
     * registered with the data manager so it tracks them.
     */
    private void requestPlayerData(@NotNull Minecraft minecraft, @NotNull ClientPlayerDataManager clientLevel, @NotNull CloudPlayer player) {
        CloudRequestQueue<ClientContext> queue = this.getRequestQueue();
        UUID profileUUID = this.getProfileUuid();
        queue.enqueue(RequestType.PLAYER_DATA, profileUUID);
        queue.enqueue(RequestType.PLAYER_STATUS, profileUUID);
        UUID clanId = player.getClanId();
        if (clanId != null) {
            queue.enqueue(RequestType.CLAN_DATA, clanId);
        }

        PlayerRoster roster = this.context.getRoster();
        roster.getPlayerIds().forEach(clientLevel::trackPlayer);

        for (UUID friendId : roster.getPlayerIds()) {
            queue.enqueue(RequestType.PLAYER_STATUS, friendId);
        }

        player.getParty().ifPresent(party -> {
            for (UUID memberId : party.getPartyUUIDs()) {
                queue.enqueue(RequestType.PLAYER_STATUS, memberId);
            }
        });
        // Full inventory data is requested once per connection
        if (!this.inventoryRequested) {
            this.inventoryRequested = true;
            queue.enqueue(RequestType.PLAYER_INVENTORY, profileUUID);
            queue.enqueue(RequestType.PLAYER_INVENTORY_DEFAULTS, profileUUID);
            queue.enqueue(RequestType.PLAYER_INVENTORY_SHOWCASE, profileUUID);
            queue.enqueue(RequestType.PLAYER_CHALLENGES, profileUUID);
        }

        // Separately from the one-time fetch, an empty cached inventory re-queues the three
        // inventory requests on every cycle until items arrive. Challenges are not repeated here.
        if (((CloudInventory) clientLevel.getPlayerData(minecraft).getInventory()).getItems().isEmpty()) {
            queue.enqueue(RequestType.PLAYER_INVENTORY, profileUUID);
            queue.enqueue(RequestType.PLAYER_INVENTORY_DEFAULTS, profileUUID);
            queue.enqueue(RequestType.PLAYER_INVENTORY_SHOWCASE, profileUUID);
        }

        this.sendPacket(new PacketClientUpdateStatus());
    }

    /**
     * For each party player, queues full data plus a minimal inventory. The queue comes from the
     * connection registered in the context.
     */
    public void requestPartyData(@NotNull CloudPlayer player) {
        player.getParty().ifPresent(party -> {
            CloudRequestQueue<ClientContext> queue = ((CloudConnection) this.context.getCloudConnection()).getRequestQueue();

            for (UUID puuid : party.getPlayers()) {
                queue.enqueue(RequestType.PLAYER_DATA, puuid);
                queue.enqueue(RequestType.INVENTORY_MINIMAL, puuid);
            }
        });
    }

    @Override
    public @NotNull UUID getProfileUuid() {
        // requireNonNull throws NullPointerException when the signed-in user has no profile id.
        return Objects.requireNonNull(Minecraft.getInstance().getUser().getProfileId());
    }

    @Override
    public @NotNull String getUsername() {
        return Minecraft.getInstance().getUser().getName();
    }

    @Override
    public byte[] getHardwareId() {
        return HardwareIdentifier.compute();
    }

    @Override
    public @NotNull String getVersion() {
        return ModConstants.VERSION;
    }

    @Override
    public @NotNull String getVersionHash() {
        String remotehash = this.context.getVersionInfo().getRemoteHash();
        // Falls back to "Unknown" when the remote hash is null.
        return remotehash != null ? remotehash : "Unknown";
    }

    @Override
    public @NotNull ConnectionType getType() {
        return ConnectionType.PLAYER;
    }

    @Override
    public int getInstanceId() {
        return 0;
    }

    @Override
    public @NotNull String getStoredUsername() {
        // Returns the username given at construction, unlike getUsername, which reads the current
        // game user each call.
        return this.username;
    }

    @Override
    public @NotNull String getIdentityHash() {
        return this.authenticator.getHash();
    }

    @Override
    public int getProtocolVersion() {
        return 1924;
    }

    @Override
    public void sendPacket(@NotNull IPacket packet) {
        ModConnection connection = this.getConnection();
        if (connection.getStatus().isConnected()) {
            connection.sendPacket(packet);
        }
    }

    @Override
    public void onDisconnected(@NotNull String reason) {
        // Base handling runs first; then the user sees a notification with the reason, and the UI
        // manager is told.
        super.onDisconnected(reason);
        CloudNotifications.showConnectionLost(reason);
        this.context.getUiManager().onCloudDisconnected();
    }

    @Override
    public boolean isReady() {
        // The authenticator is refreshed only when login is ONLINE, the version is current and the
        // cloud is enabled. Its authenticated state then decides readiness.
        if (this.loginState != LoginState.ONLINE) {
            return false;
        } else if (this.context.getVersionInfo().isOutdated()) {
            return false;
        } else if (((ClientSettings) ((AbstractModContext) this.context).getSettings()).isCloudDisabled()) {
            return false;
        } else {
            this.authenticator.refresh(Minecraft.getInstance());
            return this.authenticator.isAuthenticated();
        }
    }

    public void requestRoster() {
        // Queues PLAYER_DATA for each roster id. Statuses for the same ids are queued separately
        // by requestPlayerData.
        CloudConnection connection = (CloudConnection) this.context.getCloudConnection();
        CloudRequestQueue<ClientContext> queue = connection.getRequestQueue();
        PlayerRoster roster = this.context.getRoster();
        roster.getPlayerIds().forEach(uuid -> queue.enqueue(RequestType.PLAYER_DATA, uuid));
    }
}
