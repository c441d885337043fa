/*
 * A capture point with fixed rules: any living entity can capture, progress is kept, and each gain
 * adds exactly one toward 30. In a WarGame only the current capturing team may own it, while other
 * sessions allow any team.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThrownGrenade extends CapturePoint<TeamBattleMode> {
    private static final int REQUIRED_PROGRESS = 30;

    public ThrownGrenade(@NotNull TeamBattleMode game, @NotNull PositionRotation pose, @NotNull String name) {
        super(game, pose, name);
    }

    public ThrownGrenade(@NotNull TeamBattleMode game) {
        super(game);
    }

    public ThrownGrenade(@NotNull TeamBattleMode game, @NotNull ByteBuf byteBuf) throws IOException {
        super(game, byteBuf);
    }

    public ThrownGrenade(@NotNull TeamBattleMode game, @NotNull Player entity, @NotNull String id) {
        super(game, entity, id);
    }

    @Override
    protected boolean canCapture(@NotNull LivingEntity entity) {
        return true;
    }

    @Override
    protected boolean canOwn(@NotNull Team team, @NotNull Game<?, ?, ?> session) {
        if (session instanceof WarGame warGame) {
            Team linkedTeam = warGame.getCapturingTeam();
            return linkedTeam != null && linkedTeam.equals(team);
        }

        return true;
    }

    @Override
    protected boolean keepsProgress() {
        return true;
    }

    @Override
    protected int adjustGain(int gain) {
        // Ignores the incoming gain, so a capture always takes thirty gain steps whatever the
        // rate.
        return 1;
    }

    @Override
    public int getRequiredProgress() {
        return REQUIRED_PROGRESS;
    }

    @Override
    @Nullable
    public Team getContender() {
        // With no contender, any leftover progress is attributed to the session's capturing team;
        // at zero progress the result is null.
        Team contender = this.contender;
        if (contender != null) {
            return contender;
        }

        return this.progress > 0 ? this.getGame().getSession().getCapturingTeam() : null;
    }
}
