package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;

/**
 * The traitor game: each round a quarter of the players (at least one) are secretly traitors; the
 * innocents win when every traitor is dead (or time runs out), the traitors when every innocent is.
 */
public final class RandomatContext extends Game<RandomatContext, PlayerRoster, Object> {
    public static final int PLAYERS_PER_TRAITOR = 4;

    @NotNull public final Map<UUID, PlayerRole> roles = new Object2ObjectOpenHashMap<>();
    /** Rounds finished in this game. */
    public int roundCount;
    private boolean roundActive;
    /** The randomats set off in the running round. */
    @NotNull private final List<Randomat> randomats = new ObjectArrayList<>();
    @NotNull private final RoundResults roundResults = new RoundResults();

    public RandomatContext(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected PlayerRoster createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new PlayerRoster(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<RandomatContext, PlayerRoster> createInitialStage() {
        return new LobbyGameMode();
    }

    @Override
    public void removePlayer(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID uuid) {
        super.removePlayer(context, uuid);
        this.roles.remove(uuid);
    }

    /** A new game: no round played yet, no roles. */
    @Override
    public void reset(@NotNull MatchContext<?, ?, ?> context) {
        super.reset(context);
        this.roundCount = 0;
        this.roundResults.clear();
        this.roles.clear();
    }

    @NotNull
    public RoundResults getRoundResults() {
        return this.roundResults;
    }

    /**
     * The client's copy learns the rounds played and who won each; the roles stay secret.
     */
    @Override
    public void writeData(@NotNull FDSTagCompound data) {
        super.writeData(data);
        data.setInteger("roundCount", this.roundCount);
        this.roundResults.writeData(data);
    }

    /**
     * A player's own client learns his role; a traitor's also the other traitors (as the traitors'
     * radar shows them to each other).
     */
    @Override
    public void writePrivateData(@NotNull FDSTagCompound data, @NotNull UUID viewer) {
        final PlayerRole own = this.getRole(viewer);
        final FDSTagCompound known = new FDSTagCompound("roles");
        known.setString(viewer.toString(), own.name());
        if (own == PlayerRole.TRAITOR) {
            this.filterByRole(PlayerRole.TRAITOR, this.roles.keySet()).forEach(uuid -> known.setString(uuid.toString(), own.name()));
        }
        data.setTagCompound("roles", known);
    }

    @Override
    public void readData(@NotNull FDSTagCompound data) {
        super.readData(data);
        this.roundCount = data.getInteger("roundCount", this.roundCount);
        this.roundResults.readData(data);
        if (data.hasTag("roles")) {
            this.roles.clear();
            data.getTagCompound("roles").getValue().forEach((uuid, role) ->
                    this.roles.put(UUID.fromString(uuid), PlayerRole.valueOf(role.getValue().toString())));
        }
    }

    /**
     * The winner of each finished round, in order.
     */
    public static final class RoundResults {
        @NotNull private final List<String> winners = new ObjectArrayList<>();
        @NotNull private final List<Integer> rounds = new ObjectArrayList<>();
        @NotNull private final List<Integer> scores = new ObjectArrayList<>();

        public void addResult(int round, @NotNull String winner, int score) {
            this.rounds.add(round);
            this.winners.add(winner);
            this.scores.add(score);
        }

        void clear() {
            this.rounds.clear();
            this.winners.clear();
            this.scores.clear();
        }

        /** The side that won the last finished round, or null before any. */
        @Nullable
        public WinningTeam getLastWinner() {
            for (WinningTeam team : WinningTeam.values()) {
                if (!this.winners.isEmpty() && team.getName().equals(this.winners.getLast())) return team;
            }
            return null;
        }

        void writeData(@NotNull FDSTagCompound data) {
            data.setIntegerArrayList("resultRounds", this.rounds);
            data.setStringArrayList("resultWinners", this.winners);
            data.setIntegerArrayList("resultScores", this.scores);
        }

        void readData(@NotNull FDSTagCompound data) {
            if (!data.hasTag("resultRounds")) return;
            this.rounds.clear();
            this.rounds.addAll(data.getIntegerArrayList("resultRounds"));
            this.winners.clear();
            this.winners.addAll(data.getStringArrayList("resultWinners"));
            this.scores.clear();
            this.scores.addAll(data.getIntegerArrayList("resultScores"));
        }
    }

    @NotNull
    public Component getDisplayName() {
        return Component.literal(this.getName());
    }

    /** No kill feed: a death becomes known when its body is found. */
    @Override
    public boolean hasKillFeed() {
        return false;
    }

    @NotNull
    public PlayerRole getRole(@NotNull UUID uuid) {
        return this.roles.getOrDefault(uuid, PlayerRole.PENDING);
    }

    public void setRole(@NotNull UUID uuid, @NotNull PlayerRole role) {
        this.roles.put(uuid, role);
    }

    @NotNull
    public Set<UUID> filterByRole(@NotNull PlayerRole role, @NotNull Set<UUID> players) {
        final Set<UUID> matching = new ObjectOpenHashSet<>();
        for (UUID uuid : players) {
            if (this.getRole(uuid) == role) matching.add(uuid);
        }
        return matching;
    }

    /**
     * Before the roles are dealt: no round runs.
     */
    public void resetRound() {
        this.roundActive = false;
    }

    /**
     * The waiting time before the roles are dealt begins.
     */
    public void startRound(@NotNull MatchContext<?, ?, ?> manager) {
        this.roundActive = false;
        this.broadcast(Component.translatable("bf.message.gamemode.ttt.round.prepare").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Deals the roles: a shuffled quarter of the players become traitors, the rest innocents, and
     * each learns his own role.
     */
    public void startRound(@NotNull MatchContext<?, ?, ?> manager, @NotNull Set<UUID> players) {
        final List<UUID> order = new ObjectArrayList<>(players);
        Collections.shuffle(order);
        final int traitors = Math.max(1, order.size() / PLAYERS_PER_TRAITOR);
        for (int i = 0; i < order.size(); i++) {
            this.setRole(order.get(i), i < traitors ? PlayerRole.TRAITOR : PlayerRole.INNOCENT);
        }
        this.roundActive = true;
        final ServerLevel level = this.getLevel();
        if (level == null) return;
        for (UUID uuid : order) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player == null) continue;
            final PlayerRole role = this.getRole(uuid);
            final MutableComponent roleName = Component.literal(role.getKey()).withColor(role.getColor());
            player.sendSystemMessage(Component.translatable("bf.message.gamemode.ttt.role", roleName).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * The side that has won, or null while both still have living players; between rounds, the side
     * that won the last one (null before any).
     */
    @Nullable
    public WinningTeam checkWinner() {
        final ServerLevel level = this.getLevel();
        if (!this.roundActive) return this.roundResults.getLastWinner();
        if (level == null) return null;
        int traitors = 0;
        int innocents = 0;
        for (UUID uuid : this.getMap().getPlayers()) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player == null || !player.isAlive() || player.isSpectator()) continue;
            final PlayerRole role = this.getRole(uuid);
            if (role == PlayerRole.TRAITOR) traitors++;
            else if (role == PlayerRole.INNOCENT) innocents++;
        }
        if (traitors == 0) return WinningTeam.GOOD;
        if (innocents == 0) return WinningTeam.BAD;
        return null;
    }

    /**
     * After a round the players who sat it out as spectators come back into play.
     */
    public void updatePlayers(@NotNull MatchContext<?, ?, ?> manager, @NotNull Set<UUID> players) {
        final ServerLevel level = this.getLevel();
        if (level == null) return;
        for (UUID uuid : players) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null && player.isSpectator()) {
                player.setGameMode(GameType.ADVENTURE);
            }
        }
    }

    /**
     * A player sets off a randomat in the running round: a random one starts for all the round's
     * players and is announced. False when no round runs.
     */
    public boolean startRandomat(@NotNull ServerPlayer player) {
        if (!this.roundActive) return false;
        final Randomat randomat = RandomatRegistry.pickRandom();
        randomat.onStart(this, player, player.level(), this.getMap().getPlayers());
        this.randomats.add(randomat);
        InteractionRules.playSound(this.getMap().getPlayers(), Sounds.itemRandomatActivateAll.get(), SoundSource.MASTER, 1.0F, 1.0F);
        this.broadcast(Component.translatable(randomat.getName()).withStyle(ChatFormatting.GOLD));
        this.broadcast(Component.translatable(randomat.getDescription()).withStyle(ChatFormatting.GRAY));
        return true;
    }

    /** The running randomats tick with the game while the round runs. */
    @Override
    public void update(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level) {
        super.update(context, level);
        if (this.roundActive) {
            this.randomats.forEach(randomat -> randomat.onTick(this, context.getHost(), level, this.getMap().getPlayers()));
        }
    }

    /**
     * The round is decided: every role is revealed to all, and the round's randomats end.
     */
    public void finishRound() {
        this.roundActive = false;
        final ServerLevel endLevel = this.getLevel();
        if (endLevel != null) this.randomats.forEach(randomat -> randomat.onEnd(this, endLevel, this.getMap().getAllMembers()));
        this.randomats.clear();
        for (Map.Entry<UUID, PlayerRole> entry : this.roles.entrySet()) {
            if (entry.getValue() != PlayerRole.TRAITOR) continue;
            final ServerLevel level = this.getLevel();
            final ServerPlayer traitor = level == null ? null : level.getServer().getPlayerList().getPlayer(entry.getKey());
            if (traitor != null) {
                this.broadcast(Component.translatable("bf.message.gamemode.ttt.role.reveal", traitor.getScoreboardName(),
                        Component.literal(PlayerRole.TRAITOR.getKey()).withColor(PlayerRole.TRAITOR.getColor())).withStyle(ChatFormatting.GRAY));
            }
        }
    }

    /** The message to all the game's members, the dead (spectators) too. */
    private void broadcast(@NotNull Component message) {
        final ServerLevel level = this.getLevel();
        if (level == null) return;
        for (UUID uuid : this.getMap().getAllMembers()) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null) player.sendSystemMessage(message);
        }
    }
}
