/*
 * Client side of the player's link to the cloud service, driven by one update() call per client
 * update. Each update first works out whether the cloud server is reachable and then lets the base
 * client run. After that it either drops the link when the config is local, or advances the
 * request timers. Each due timer queues requests through the packet handler or sends a packet
 * through sendPacket, which writes only while the connection reports itself connected.
 * isReadyToConnect gates connecting on the decided state, the build info, the config and the login
 * state, and onDisconnect notifies the player and clears the host's session.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketClientUpdateStatus;
import com.cyvovia.bflib.cloud.packet.common.news.PacketNewsListRequest;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;
import com.cyvovia.blockfront.cloud.connection.ModConnection;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The interval constants are the tick thresholds that tickTimers checks.
 */
public final class PlayerCloudConnection extends AbstractCloudClient<ClientModManager> {
   public static final int PLAYER_DATA_INTERVAL = 80;
   public static final int REFRESH_INTERVAL = 120;
   public static final int PARTY_INTERVAL = 40;
   public static final int NEWS_INTERVAL = 100;
   @NotNull
   private final String sessionToken;
   @NotNull
   private final LoginState loginState = new LoginState();
   public int heartbeatCount = 0;
   /** The cloud's count of users online, as its last requested cloud data reported it. */
   public int playerCount = 0;
   private int playerDataTimer = 0;
   private int partyTimer = 0;
   private int refreshTimer = 0;
   /**
    * Starting at the interval makes the news request fire on the first timer pass with an open
    * connection and no news loading. The other timers start at 0 and wait a full cycle.
    */
   private int newsTimer = NEWS_INTERVAL;
   /**
    * Set by the first full inventory request and cleared whenever the connection is seen closed.
    * As a result, each reopened connection asks once more for inventory, defaults, showcase and
    * challenges.
    */
   private boolean inventoryRequested = false;
   @NotNull
   private ServerStatus state = ServerStatus.UNDECIDED;
   /** The running reachability check of the cloud server, or null. */
   private CompletableFuture<ServerStatus> statusCheck;
   /**
    * Counts updates spent in the OFFLINE state since the last check finished.
    */
   private int offlineTicks = 0;

   public PlayerCloudConnection(@NotNull String sessionToken, @NotNull ClientModManager modManager) {
      super(modManager);
      this.sessionToken = sessionToken;
   }

   @NotNull
   public ServerStatus getState() {
      return this.state;
   }

   /** The local account's standing on the cloud: the connection status (verified once logged in). */
   @NotNull
   public com.cyvovia.bflib.cloud.connection.ConnectionStatus getLocalAccount() {
      return this.getStatus();
   }

   public void setState(@NotNull ServerStatus state) {
      this.state = state;
   }

   public void sendPartySettingsIfHost(@NotNull ClientContext playerData, @NotNull Minecraft minecraft, @NotNull ClientModManager modManager) {
      Optional<MatchParty> party = playerData.getLocalStats(minecraft).getParty();
      UUID uuid = minecraft.getUser().getProfileId();
      party.ifPresent(p -> {
         // The host test compares the party host against the local profile id. With no party, or
         // when the player is not host, nothing is sent.
         if (p.isHost(uuid)) {
            PartySettings partySettings = modManager.getPartySettings();
            this.sendPacket(new PacketPartyEditSettings(partySettings.getSize(), partySettings.getMode()));
         }
      });
   }

   public void update(@NotNull Minecraft minecraft, @NotNull PlayerProfile profile, @NotNull ClientContext playerData) {
      this.updateState();
      super.onUpdate();
      ModConnection connection = this.getConnection();
      // With a local config an open connection is closed at once, and the timers are skipped for
      // that update.
      if (connection.getStatus().isConnected() && this.host.getConfig().isLocal()) {
         this.disconnect("", true);
      } else {
         this.tickTimers(minecraft, playerData, profile);
      }
   }

   /**
    * An undecided status is decided off the client thread by a connection attempt to the cloud address;
    * an offline server is asked again after 600 updates.
    */
   private void updateState() {
      if (this.statusCheck != null && this.statusCheck.isDone()) {
         // The future is already done, so join() returns without waiting. Resetting offlineTicks
         // starts the 600-update count afresh after an OFFLINE result.
         this.state = this.statusCheck.join();
         this.statusCheck = null;
         this.offlineTicks = 0;
      } else if (this.state == ServerStatus.UNDECIDED && this.statusCheck == null) {
         this.statusCheck = CompletableFuture.supplyAsync(() -> CloudAddress.fromSettings().isReachable(3000) ? ServerStatus.ONLINE : ServerStatus.OFFLINE);
      } else if (this.state == ServerStatus.OFFLINE && ++this.offlineTicks >= 600) {
         // offlineTicks grows only while the state is OFFLINE and no check is pending. On the
         // 600th such update the state goes back to UNDECIDED, and the next update starts a new
         // check.
         this.state = ServerStatus.UNDECIDED;
      }
   }

   private void tickTimers(@NotNull Minecraft minecraft, @NotNull ClientContext playerData, @NotNull PlayerProfile profile) {
      ModConnection connection = this.getConnection();
      // While the connection is closed no timer advances, so each one resumes from where it
      // stopped once the connection reopens.
      if (connection.getStatus().isClosed()) {
         this.inventoryRequested = false;
      } else {
         // The compare uses the value before the increment: the timer fires when it reads 80 and
         // is then reset to 0. Requests therefore go out every 81 updates, and the same rule gives
         // 121, 41 and 101 for the other timers.
         if (this.playerDataTimer++ >= PLAYER_DATA_INTERVAL) {
            this.playerDataTimer = 0;
            this.requestPlayerData(minecraft, playerData, profile);
         }

         if (this.refreshTimer++ >= REFRESH_INTERVAL) {
            this.refreshTimer = 0;
            this.refreshPlayerData();
         }

         if (this.partyTimer++ >= PARTY_INTERVAL) {
            this.partyTimer = 0;
            this.requestPartyData(profile);
         }

         // The loading check comes first, so the news timer is frozen, not advanced, while a news
         // list is still loading.
         if (!this.host.getNewsManager().isLoading() && this.newsTimer++ >= NEWS_INTERVAL) {
            this.newsTimer = 0;
            this.sendPacket(new PacketNewsListRequest());
         }
      }
   }

   private void requestPlayerData(@NotNull Minecraft minecraft, @NotNull ClientContext playerData, @NotNull PlayerProfile profile) {
      CloudPacketHandler requestQueue = this.getPacketHandler();
      UUID uuid = this.getPlayerUuid();
      requestQueue.request(RequestType.PLAYER_DATA, uuid);
      requestQueue.request(RequestType.PLAYER_STATUS, uuid);
      UUID clanId = profile.getClanId();
      if (clanId != null) {
         requestQueue.request(RequestType.CLAN_DATA, clanId);
      }

      FriendCache friendCache = this.host.getFriendCache();
      // Both friends and incoming requests are loaded into the client context, but only friends
      // get a status request below.
      friendCache.getFriends().forEach(playerData::load);
      friendCache.getIncoming().forEach(playerData::load);

      for(UUID friendUuid : friendCache.getFriends()) {
         requestQueue.request(RequestType.PLAYER_STATUS, friendUuid);
      }

      profile.getParty().ifPresent(party -> {
         for(UUID partyUUID : party.getPartyUUIDs()) {
            requestQueue.request(RequestType.PLAYER_STATUS, partyUUID);
         }
      });
      // On the first pass after connecting, all four requests go out. On later passes the
      // empty-inventory check below asks again for the first three until items arrive.
      if (!this.inventoryRequested) {
         this.inventoryRequested = true;
         requestQueue.request(RequestType.PLAYER_INVENTORY, uuid);
         requestQueue.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
         requestQueue.request(RequestType.PLAYER_INVENTORY_SHOWCASE, uuid);
         requestQueue.request(RequestType.PLAYER_CHALLENGES, uuid);
      }

      // Re-request the inventory while the local copy is still empty
      if (playerData.getLocalStats(minecraft).getInventory().getItems().isEmpty()) {
         requestQueue.request(RequestType.PLAYER_INVENTORY, uuid);
         requestQueue.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
         requestQueue.request(RequestType.PLAYER_INVENTORY_SHOWCASE, uuid);
      }

      // This goes through sendPacket, so it is dropped rather than queued when the connection is
      // not connected.
      this.sendPacket(new PacketClientUpdateStatus());
   }

   public void requestPartyData(@NotNull PlayerProfile profile) {
      profile.getParty().ifPresent(party -> {
         // Each listed party player gets a data request and a minimal inventory request. With no
         // party nothing is queued.
         CloudPacketHandler requestQueue = this.host.getCloudConnection().getPacketHandler();
         party.getPlayers().forEach(uuid -> {
            requestQueue.request(RequestType.PLAYER_DATA, uuid);
            requestQueue.request(RequestType.INVENTORY_MINIMAL, uuid);
         });
      });
   }

   @NotNull
   @Override
   public UUID getPlayerUuid() {
      // Throws NullPointerException when the game user has no profile id.
      return Objects.requireNonNull(Minecraft.getInstance().getUser().getProfileId());
   }

   @NotNull
   @Override
   public String getUsername() {
      return Minecraft.getInstance().getUser().getName();
   }

   @Override
   public byte[] getHardwareId() {
      return HardwareId.get();
   }

   @NotNull
   @Override
   public String getVersion() {
      return BlockFrontMod.VERSION;
   }

   @NotNull
   @Override
   public String getVersionHash() {
      String hash = this.host.getBuildInfo().getHash();
      // Falls back to the literal "Unknown" when the build info carries no hash.
      return hash != null ? hash : "Unknown";
   }

   @NotNull
   @Override
   public ConnectionType getType() {
      return ConnectionType.PLAYER;
   }

   @Override
   public int getChannel() {
      return 0;
   }

   @NotNull
   @Override
   public String getSessionToken() {
      return this.sessionToken;
   }

   @NotNull
   @Override
   public String getAuthKey() {
      return this.loginState.getAuthKey();
   }

   @Override
   public int getPort() {
      return 1924;
   }

   @NotNull
   @Override
   protected CloudPacketHandler<ClientModManager> createPacketHandler(ClientModManager modManager) {
      return new CloudPacketHandler<>(modManager);
   }

   @Override
   public void sendPacket(@NotNull IPacket packet) {
      ModConnection connection = this.getConnection();
      // A packet sent while the connection is not connected is discarded, with no error and no
      // retry.
      if (connection.getStatus().isConnected()) {
         connection.sendPacket(packet);
      }
   }

   @Override
   public void onDisconnect(@NotNull String reason) {
      // The base handling runs first. The player then sees the reason in gray inside the
      // translated message, and the host's session is cleared.
      super.onDisconnect(reason);
      MutableComponent reasonText = Component.literal(reason).withStyle(ChatFormatting.GRAY);
      MutableComponent message = Component.translatable("bf.message.cloud.disconnect.reason", new Object[]{reasonText});
      NotificationManager.show(message);
      this.host.clearSession();
   }

   @Override
   public boolean isReadyToConnect() {
      // The checks run in order, so the login state is refreshed only when the server is online,
      // the build is not blocked and the config is not local.
      if (this.state != ServerStatus.ONLINE) {
         return false;
      } else if (this.host.getBuildInfo().isBlocked()) {
         return false;
      } else if (this.host.getConfig().isLocal()) {
         return false;
      } else {
         this.loginState.refresh(Minecraft.getInstance());
         return this.loginState.isReady();
      }
   }

   public void refreshPlayerData() {
      CloudPacketHandler requestQueue = this.host.getCloudConnection().getPacketHandler();
      FriendCache friendCache = this.host.getFriendCache();
      // Only player data is requested here. Friend status comes from requestPlayerData on its own
      // timer.
      friendCache.getFriends().forEach((friendUuid) -> requestQueue.request(RequestType.PLAYER_DATA, friendUuid));
      friendCache.getIncoming().forEach((friendUuid) -> requestQueue.request(RequestType.PLAYER_DATA, friendUuid));
   }

   /** The packet handler, under the name the matches screen uses to send its requests. */
   public CloudPacketHandler<ClientModManager> getRequestSender() {
      return this.getPacketHandler();
   }

   /** Spectating another player is asked of the game server, so it is offered only while the client is on a remote one. */
   public static boolean canSpectate() {
      final Minecraft minecraft = Minecraft.getInstance();
      return minecraft.getConnection() != null && !minecraft.isLocalServer();
   }
}
