/*
 * ItemAbility for the attack/defend mode whose overrides tie it to the attacking team. Inside an
 * AttackDefendGame only that team is affected, and an unassigned beacon reports that team as its
 * own while ticks remain.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SquadBeaconEntity extends ItemAbility<AttackDefendState> {
    private static final int LIFETIME_TICKS = 30;

    public SquadBeaconEntity(@NotNull AttackDefendState ctx) {
        super(ctx);
    }

    public SquadBeaconEntity(@NotNull AttackDefendState ctx, @NotNull ByteBuf buf) throws IOException {
        super(ctx, buf);
    }

    public SquadBeaconEntity(@NotNull AttackDefendState ctx, @NotNull Player player, @NotNull String displayName) {
        super(ctx, player, displayName);
    }

    @Override
    protected boolean canTarget(@NotNull LivingEntity ent) {
        return true;
    }

    @Override
    protected boolean isAffectedBy(@NotNull DefusalTeam team, @NotNull Game<?, ?, ?> game) {
        // Outside an AttackDefendGame every team is affected. Inside one, only the attacking team
        // is, and no team is while the game has no attacking team.
        if (!(game instanceof AttackDefendGame gamemode)) return true;
        DefusalTeam attackerTeam = gamemode.getAttackingTeam();
        return attackerTeam != null && attackerTeam.equals(team);
    }

    @Override
    protected boolean isPersistent() {
        return true;
    }

    @Override
    protected int getRequiredCount(int playerCount) {
        // One player is enough, whatever playerCount is.
        return 1;
    }

    @Override
    public int getMaxAge() {
        return LIFETIME_TICKS;
    }

    @Override
    @Nullable
    public DefusalTeam getTeam() {
        if (this.team != null) return this.team; // An assigned team takes precedence
        // Without an assigned team, the beacon counts as the attackers' while remainingTicks is
        // positive and has no team once it reaches zero.
        if (this.remainingTicks > 0) return this.getState().getGame().getAttackingTeam();
        return null;
    }
}
