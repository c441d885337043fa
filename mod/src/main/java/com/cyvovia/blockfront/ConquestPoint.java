package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * A capture point of a {@link ConquestMatch}: players and bots on a team take it by standing in
 * it; while a team owns it the team scores.
 */
public class ConquestPoint extends CapturePoint<ConquestSession> {
    public ConquestPoint(@NotNull ConquestSession session, @NotNull PositionRotation pose, @NotNull String name) {
        super(session, pose, name);
    }

    public ConquestPoint(@NotNull ConquestSession session, @NotNull Player entity, @NotNull String name) {
        super(session, entity, name);
    }

    @Override
    protected boolean canCapture(@NotNull LivingEntity entity) {
        if (entity instanceof Player player) {
            return !player.isSpectator() && this.getGame().getTeam(player.getUUID()) != null;
        }
        return entity instanceof BotEntity bot && bot.getGameTeam() != null;
    }

    /** One capture step among the match's players, in the running match context. */
    public void tick(@NotNull ServerLevel level, @NotNull Set<UUID> players) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            this.tickCapture(context, this.getGame().getPlayerContext(), this.getGame().getGame(), level, players);
        }
    }
}
