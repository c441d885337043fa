/*
 * Rules for a two-team deathmatch between Allies and Axis, both created with the value 8. Spawns
 * and respawns hand out a team loadout. Friendly fire is blocked, and so is self-damage other than
 * explosion or fire. Block breaking, block placing, item use and pickup are all refused. Kills
 * during the GAME phase raise the killer's team KILLS resource, and findWinner ends the match at
 * 50 kills or when the timer runs out.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

public final class TeamDeathmatch extends GameState<MatchSettings> {
    public TeamDeathmatch(@NotNull final MatchSettings settings, @NotNull final PlayerContext<?> ctx) {
        super(settings, ctx);
        final Style alliesPrimaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES));
        final Style alliesSecondaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES_CHAT));
        final Style axisPrimaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS));
        final Style axisSecondaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS_CHAT));
        // These team names must match the strings that findWinner looks up, "Allies" and "Axis".
        this.addTeam(new Team(settings, "Allies", alliesPrimaryStyle, alliesSecondaryStyle, 8));
        this.addTeam(new Team(settings, "Axis", axisPrimaryStyle, axisSecondaryStyle, 8));
    }

    @Override
    protected boolean canRespawn(@NotNull final ServerPlayer player) {
        return true;
    }

    @Override
    public void onPlayerSpawn(@NotNull final MatchContext host, @NotNull final PlayerContext<?> ctx, @NotNull final ServerLevel level, @NotNull final ServerPlayer player, @NotNull final UUID uuid, @NotNull final Team team) {
        final LoadOut info = BlockUtil.pickTeamLoadout(this.game, team);
        BlockUtil.giveLoadout(ctx, player, info);
    }

    @Override
    public void onPlayerLeave(@NotNull final ServerPlayer player) {
    }

    @Override
    public boolean allowDamage(@NotNull final Player player, @NotNull final UUID uuid, @NotNull final DamageSource source, final Entity entity) {
        // Only player attackers are filtered; damage from any other entity, or with no entity, is
        // allowed.
        if (entity instanceof final Player attacker) {
            final UUID attackerUuid = attacker.getUUID();
            // A player hurting himself, matched by scoreboard name ignoring case, takes only
            // explosion or fire damage.
            if (player.getScoreboardName().equalsIgnoreCase(attacker.getScoreboardName())) return source.is(DamageTypeTags.IS_EXPLOSION) || source.is(DamageTypeTags.IS_FIRE);

            final Team team = this.getTeam(uuid);
            final Team attackerTeam = this.getTeam(attackerUuid);
            // Damage is blocked only when both players have a team and the team names match
            // ignoring case. A player without a team can hurt and be hurt by anyone.
            return team == null || attackerTeam == null || !team.getName().equalsIgnoreCase(attackerTeam.getName());
        }

        return true;
    }

    @Override
    public boolean allowDamage(@NotNull final LivingEntity target, @NotNull final DamageSource source) {
        return true;
    }

    @Override
    public boolean canBreakBlock(@NotNull final Player player, @NotNull final Block block) {
        return false;
    }

    @Override
    public boolean canPlaceBlock(@NotNull final Player player, @NotNull final Block block) {
        return false;
    }

    @Override
    public boolean canRightClickBlock(@NotNull final PlayerContext<?> ctx, @NotNull final Level level, @NotNull final Player player, @NotNull final Block block, @NotNull final BlockPos pos) {
        return true;
    }

    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull final ServerLevel level, @NotNull final Set<UUID> participants, @Nullable final CountdownTimer timer) {
        final Team axis = this.getTeam("Axis");
        final Team allies = this.getTeam("Allies");
        // The asserts run only when assertions are enabled. Without them, a missing team throws
        // NullPointerException at getResource.
        assert axis != null;
        assert allies != null;

        final int axisKills = axis.getResource(MessageKind.KILLS);
        // Axis is checked first, so if both teams have 50 kills, Axis wins.
        if (axisKills >= 50) return new TargetContext2(axis, null);

        final int alliesKills = allies.getResource(MessageKind.KILLS);
        if (alliesKills >= 50) return new TargetContext2(allies, null);

        if (timer == null || timer.isExpired()) {
            // A null or expired timer forces a result. Ties go to Allies because the comparison is
            // strict: 30 to 30 returns Allies.
            return axisKills > alliesKills ? new TargetContext2(axis, null) : new TargetContext2(allies, null);
        }

        // Null means no winner yet, and the match continues.
        return null;
    }

    @Override
    @Nullable
    public List<ItemEntity> filterDrops(@NotNull final Player player, @NotNull final List<ItemEntity> items) {
        return null;
    }

    @Override
    public void handleLifeLoss(@NotNull final ServerPlayer player, @NotNull final PlayerData<?, ?, ?, ?> state) {
    }

    @Override
    public void onPlayerKilled(@NotNull final MatchContext host, @NotNull final ServerLevel level, @NotNull final ServerPlayer victim, @NotNull final UUID victimUUID, @CheckForNull @Nullable final ServerPlayer killer, @CheckForNull @Nullable final UUID killerUUID, @NotNull final DamageSource source, @NotNull final Set<UUID> participants) {
        // Deaths with no killer are ignored entirely.
        if (killer == null || killerUUID == null) return;

        // Each non-empty stack in the killer's main inventory goes to BlockUtil.clearItem. This
        // runs before the phase and self-kill checks, so it happens for every kill that has a
        // killer.
        for (final ItemStack stack : killer.getInventory().items) if (!stack.isEmpty()) BlockUtil.clearItem(stack);

        // Kills outside the GAME phase, and self-kills, score nothing.
        if (this.game.getPhase() != GamePhase.GAME || victim.equals(killer)) return;

        final Team team = this.getTeam(killerUUID);
        if (team != null) {
            final int old = team.getResource(MessageKind.KILLS);
            // The team total is read and written back, so 49 becomes 50 and findWinner reports the
            // team on its next call.
            team.setResource(MessageKind.KILLS, old + 1);
        }

        // The per-player stat is added even when the killer has no team.
        InteractionRules.addStat(host, this.game, killerUUID, MessageKind.KILLS, 1);
    }

    @Override
    public boolean canUseItem(@NotNull final Player player, @NotNull final ItemStack itemStack) {
        return false;
    }

    @Override
    public boolean canPickUp(@NotNull final Player player, @NotNull final ItemEntity item, @NotNull final ItemStack itemStack) {
        return false;
    }

    @Override
    public void handlePlayerAction(@NotNull final MatchContext host, @NotNull final PlayerContext<?> ctx, @NotNull final ServerLevel level, @NotNull final ServerPlayer player, @NotNull final UUID uuid) {
        // The reset comes before the team check, so a player with no team is reset but gets no
        // loadout and is not moved.
        BlockUtil.resetPlayer(ctx, level, player);

        final Team team = this.getTeam(uuid);
        if (team == null) return;

        final LoadOut loadoutInfo = BlockUtil.pickTeamLoadout(this.game, team);
        BlockUtil.giveLoadout(ctx, player, loadoutInfo);

        InteractionRules.refreshPlayer(player);

        // The loadout and refresh come before placement at the team spawn.
        InteractionRules.placeAtSpawn(level, player, this.game, team);
    }

    @Override
    public boolean isBuyPhaseActive() {
        return true;
    }
}
