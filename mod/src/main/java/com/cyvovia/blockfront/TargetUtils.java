package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Who a shooter may aim at: living targets of its own game that are in the fight.
 */
public final class TargetUtils {
    private TargetUtils() {
    }

    /** The target lives, is not the attacker, is not out of the fight and plays in the attacker's game (or both play none). */
    public static boolean canTarget(@NotNull MatchContext<?, ?, ?> match, @NotNull PlayerContext<?> players,
                                    @NotNull LivingEntity attacker, @NotNull LivingEntity target) {
        if (target == attacker || !target.isAlive()) {
            return false;
        }
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        if (attacker instanceof Player && target instanceof Player) {
            return match.getGame(attacker.getUUID()) == match.getGame(target.getUUID());
        }
        return true;
    }

    /** A player is out of the fight (never a target) in creative or spectator mode, on a team (team) or in free play (null). */
    public static boolean isFriendly(@NotNull Player player, @Nullable Team team) {
        return player.isCreative() || player.isSpectator();
    }

    /** The attacker and the player are on one team: a bot's team, or the attacker's team in its game. */
    public static boolean isAllied(@NotNull MatchContext<?, ?, ?> match, @Nullable LivingEntity attacker, @NotNull UUID player) {
        if (attacker == null) {
            return false;
        }
        if (attacker instanceof BotEntity bot) {
            Player target = attacker.level().getPlayerByUUID(player);
            return target != null && bot.isFriendlyWith(target);
        }
        Game<?, ?, ?> game = match.getGame(attacker.getUUID());
        if (game == null || game != match.getGame(player)) {
            return false;
        }
        Team team = game.getTeamManager().getTeam(attacker.getUUID());
        return team != null && team.hasPlayer(player);
    }
}
