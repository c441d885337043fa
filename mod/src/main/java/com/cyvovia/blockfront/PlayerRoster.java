package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The rules of the traitor game: no teams; everyone may hurt everyone. The round's dead leave a
 * body where they fell, which the living may inspect.
 */
public final class PlayerRoster extends GameState<RandomatContext> {
    /** How far (blocks) from a body a click inspects it. */
    private static final double INSPECT_RANGE = 2.0;
    /** The bodies of the round. */
    @NotNull private final List<MurderDiscoveredPacket> bodies = new ObjectArrayList<>();

    public PlayerRoster(@NotNull RandomatContext game, @NotNull PlayerContext<?> playerContext) {
        super(game, playerContext);
    }

    /**
     * Everyone waiting in the game plays the next round: spectators join the players.
     */
    public void setup(@NotNull PlayerContext<?> playerContext) {
        this.bodies.clear();
        for (UUID uuid : Set.copyOf(this.getSpectators())) {
            this.addPlayer(uuid);
        }
    }

    /**
     * The dead stay out of the round.
     */
    @Override
    protected boolean canRespawn(@NotNull ServerPlayer player) {
        return false;
    }

    /**
     * A kill in the round counts for the killer (not a suicide); a killed player watches the rest of the round as a
     * spectator; the next round's setup takes him back.
     */
    @Override
    public void onPlayerKilled(@NotNull MatchContext context, @NotNull ServerLevel level, @NotNull ServerPlayer player,
                               @NotNull UUID uuid, @Nullable ServerPlayer killer, @Nullable UUID killerUuid,
                               @NotNull DamageSource source, @NotNull Set<UUID> assists) {
        this.bodies.add(new MurderDiscoveredPacket(player.getScoreboardName(), uuid, this.game.getRole(uuid).getKey(),
                player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot()));
        this.getPlayers().remove(uuid);
        this.addSpectator(uuid);
        player.setGameMode(GameType.SPECTATOR);
        if (killer != null && killerUuid != null && !killer.equals(player) && this.game.getPhase() == GamePhase.GAME) {
            InteractionRules.addStat(context, this.game, killerUuid, EndReason.KILLS, 1);
        }
    }

    /** A living player's click next to a body not yet found inspects it: everyone learns who lies there and his role. */
    @Override
    public boolean canRightClickBlock(@NotNull PlayerContext<?> context, @NotNull Level level, @NotNull Player player, @NotNull Block block, @NotNull BlockPos pos) {
        for (MurderDiscoveredPacket body : this.bodies) {
            if (!body.isDiscovered() && !player.isSpectator() && body.position.distanceTo(Vec3.atBottomCenterOf(pos)) <= INSPECT_RANGE) {
                body.announce(this.game, player);
            }
        }
        return true;
    }

    /** The game's clients get its state again (a body was found). */
    public void refresh() {
        PacketDispatcher.sendToTeam(new GameStatePacket(this.game, false), this.game);
    }

    /**
     * The players of the winning role, once a side has won.
     */
    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> players, @Nullable CountdownTimer timer) {
        final WinningTeam winner = this.game.checkWinner();
        return winner == null ? null : new TargetContext2(null, this.game.filterByRole(winner.getRole(), players));
    }
}
