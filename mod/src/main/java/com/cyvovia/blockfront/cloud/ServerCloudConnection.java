package com.cyvovia.blockfront.cloud;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerLeft;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.AbstractCloudClient;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.CloudPacketHandler;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.GameAssetType;
import com.cyvovia.blockfront.GameDefinition;
import com.cyvovia.blockfront.GamePhase;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.MatchLimits;
import com.cyvovia.blockfront.Team;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

/**
 * The dedicated server's cloud link (type SERVER): it logs in under the server's cloud id with the token
 * of the cloud setting {@code cloud.token}, tells the cloud its games, asks for the data of the players
 * who join and tells the cloud who left a match-making server. Without a token it stays closed.
 */
public class ServerCloudConnection<M extends MatchContext<?, ?, ?>> extends AbstractCloudClient<M> {
    @NotNull
    private final UUID serverId;
    @NotNull
    private final String token;
    /** What the last game status sent to the cloud held (0: none sent on this login). */
    private int sentStatus;

    public ServerCloudConnection(@NotNull M host, @NotNull UUID serverId) {
        super(host);
        this.serverId = serverId;
        this.token = CloudAddress.setting("cloud.token", "");
    }

    public void onPlayerJoined(@NotNull UUID player) {
        this.getPacketHandler().request(RequestType.PLAYER_DATA, player);
        this.getPacketHandler().request(RequestType.PLAYER_INVENTORY, player);
    }

    /**
     * Updates the link; once logged in, the cloud hears of the server's games (one match each, with
     * its players) whenever a game is added or changed, a player comes or goes or a post-game begins or
     * ends, so that it can schedule players into them (not into a game in its post-game).
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        if (!this.getStatus().isVerified()) {
            this.sentStatus = 0;
            return;
        }
        final ObjectList<MatchData> matches = new ObjectArrayList<>();
        for (GameDefinition definition : this.host.getGameDefinitions().values()) {
            final Game<?, ?, ?> game = definition.getGame();
            final GameAssetType type = GameAssetType.of(game);
            if (type == null) continue;
            // A game without teams (traitors, infected) takes the players a match holds at most.
            final int teamSizes = game.getMap().getTeams().stream().mapToInt(Team::getMaxSize).sum();
            final int maxPlayers = teamSizes > 0 ? teamSizes : MatchLimits.MAX_PLAYERS;
            final MatchData match = new MatchData(game.getMap().getPlayers(), game.getUUID(), game.getMap().getName(),
                    SearchGame.fromId(type.getId()), maxPlayers, game.getMatchSettings(),
                    definition.isEnabled() && game.getPhase() != GamePhase.POST_GAME);
            match.addSpectators(game.getMap().getSpectators());
            matches.add(match);
        }
        final int status = 31 * this.host.getContentRegistry().getVersion() + matches.stream()
                .mapToInt(match -> Objects.hash(match.getUUID(), match.getPlayers(), match.getSpectators(),
                        match.isAcceptingPlayers())).sum() + 1;
        if (status != this.sentStatus) {
            this.sentStatus = status;
            this.sendPacket(new PacketServerGameStatus(matches, SearchRegion.ALL));
        }
    }

    public void onPlayerLeft(@NotNull UUID player, boolean matchMaking) {
        if (matchMaking) {
            this.sendPacket(new PacketMMPlayerLeft(player, this.serverId, false));
        }
    }

    @NotNull
    @Override
    protected CloudPacketHandler<M> createPacketHandler(M host) {
        return new CloudPacketHandler<>(host);
    }

    @Override
    public void sendPacket(@NotNull IPacket packet) {
        if (this.getStatus().isConnected()) {
            this.getConnection().sendPacket(packet);
        }
    }

    @NotNull
    @Override
    public UUID getPlayerUuid() {
        return this.serverId;
    }

    /** The server's name on the cloud: the first 16 hex digits of its cloud id (a name is 2 to 16 letters, digits or _). */
    @NotNull
    @Override
    public String getUsername() {
        return this.serverId.toString().replace("-", "").substring(0, 16);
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
        // No build hash is known to a dedicated server; it is reported as the client reports a missing one.
        return "Unknown";
    }

    @NotNull
    @Override
    public ConnectionType getType() {
        return ConnectionType.SERVER;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @NotNull
    @Override
    public String getSessionToken() {
        return this.token;
    }

    @NotNull
    @Override
    public String getAuthKey() {
        return this.token;
    }

    /**
     * The game port players join on, which the cloud lists for this server.
     */
    @Override
    public int getPort() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.getPort() : -1;
    }

    @Override
    public boolean isReadyToConnect() {
        return !this.token.isEmpty() && ServerLifecycleHooks.getCurrentServer() != null;
    }
}
