/*
 * Game rules for a two-team Allies-versus-Axis match: the constructor registers both teams with
 * their styles, and the overrides decide respawning, spawn equipment, life loss, kill credit,
 * damage and what players may do with items and blocks. Players never respawn; losing a life while
 * immobile first drains shield points and then turns the player into a spectator. Kills are
 * credited only during the GAME phase, and damage between players on the same team is refused.
 * Every item and block action is allowed.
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
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

public final class TeamBattleMode extends GameState<WarGame> {

    public TeamBattleMode(@NotNull WarGame game, @NotNull PlayerContext<?> context) {
        super(game, context);

        // Add default roles: Allies vs Axis
        final Style alliesStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES));
        final Style alliesSecondaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES_CHAT));
        
        final Style axisStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS));
        final Style axisSecondaryStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS_CHAT));

        // Allies are added before Axis; each gets a primary style and a secondary style built from
        // its chat colour reference.
        this.addTeam(new Team(game, "Allies", alliesStyle, alliesSecondaryStyle, 8));
        this.addTeam(new Team(game, "Axis", axisStyle, axisSecondaryStyle, 8));
    }

    @Override
    public @Nullable TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> uuids,
                                   @Nullable CountdownTimer roundTimer) {
        // Ignores the level, players and round timer and reports whatever target context the game
        // currently holds as the winner.
        return game.getTargetContext();
    }

    // ==================== Player Lifecycle ====================

    @Override
    protected boolean canRespawn(@NotNull ServerPlayer player) {
        // Always false, so no player in this mode is allowed to respawn.
        return false;
    }

    @Override
    public void onPlayerSpawn(@NotNull MatchContext matchContext, @NotNull PlayerContext<?> roundContext,
                             @NotNull ServerLevel level, @NotNull ServerPlayer player,
                             @NotNull UUID uuid, @NotNull Team team) {
        // The mode equips him (spawnOnTeam then places him at a spawn of his side).
        InteractionRules.giveTeamLoadout(level, player, game, team);
    }

    @Override
    public void onPlayerLeave(@NotNull ServerPlayer player) {
    }

    @Override
    public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
        this.game.updatePlayer(player);

        // Past the update, only immobile players are affected. With 3 shield points, two losses
        // take them to 2 and then 1; the next loss finds 1, which is not above 1, so the player is
        // reset and switched to spectator.
        if (data.isImmobile()) {
            // Players already spectating are released
            if (player.isSpectator()) {
                data.setImmobile(false);
                return;
            }

            if (data.getShieldPoints() > 1) {
                data.damageShield(1);
                return;
            }

            InteractionRules.resetPlayer(this.getPlayerContext(), player.serverLevel(), player);
            player.setGameMode(GameType.SPECTATOR);
        }
    }

    @Override
    public void onPlayerKilled(@NotNull MatchContext matchContext, @NotNull ServerLevel level, @NotNull ServerPlayer player,
                            @NotNull UUID uuid, @CheckForNull @Nullable ServerPlayer killer,
                            @Nullable UUID killerUuid, @NotNull DamageSource damageSource,
                            @NotNull Set<UUID> alive) {
        // No credit without a known killer who belongs to a team.
        if (killer == null || killerUuid == null) return;

        final Team killerTeam = this.getTeam(killerUuid);
        if (killerTeam == null) return;

        if (this.game.getTickers() == GamePhase.GAME) {
            // Killing oneself, for example with one's own explosion, adds no KILL stat.
            if (!killer.equals(player)) {
                InteractionRules.addStat(matchContext, this.game, killerUuid, MessageKind.KILL, 1);
            }
        }
    }

    @Override
    public void handlePlayerAction(@NotNull MatchContext matchContext, @NotNull PlayerContext<?> roundContext,
                                 @NotNull ServerLevel level, @NotNull ServerPlayer player,
                                 @NotNull UUID uuid) {
        InteractionRules.resetPlayer(roundContext, level, player);

        final Team team = this.getTeam(uuid);
        // A player without a team is still reset but is not moved, refreshed or placed.
        if (team == null) return;

        final PositionRotation spawn = team.pickRandomSpawn(this.game);
        // A null spawn leaves the player where they are.
        if (spawn != null) InteractionRules.teleportPlayer(roundContext, player, spawn);

        // Refresh and placeAtSpawn run whether or not a random spawn was found.
        InteractionRules.refreshPlayer(player);
        InteractionRules.placeAtSpawn(level, player, this.game, team);
    }

    @Override
    public boolean allowDamage(@NotNull Player player, @NotNull UUID uuid,
                             @NotNull DamageSource damageSource, Entity entity) {
        // Prevent friendly fire
        if (entity instanceof Player otherPlayer) {
            final UUID otherUuid = otherPlayer.getUUID();

            // Self-damage only from explosions and fire
            if (uuid.equals(otherUuid)) {
                return damageSource.is(DamageTypeTags.IS_EXPLOSION) || damageSource.is(DamageTypeTags.IS_FIRE);
            }

            // Check if same role (team)
            final Team team = this.getTeam(uuid);
            // When the damaged player has no team, damage is allowed; otherwise it is refused only
            // when the other player is listed on that team.
            return team == null || !team.getPlayers().contains(otherUuid);
        }

        // Damage from non-player entities is never blocked here.
        return true;
    }

    @Override
    public boolean allowDamage(@NotNull LivingEntity livingEntity, @NotNull DamageSource damageSource) {
        // Damage to non-player living entities is always allowed.
        return true;
    }

    // ==================== Item Drops ====================

    @Override
    public @Nullable List<ItemEntity> filterDrops(@NotNull Player entity, @NotNull List<ItemEntity> drops) {
        return null;
    }

    @Override
    public boolean canUseItem(@NotNull Player entity, @NotNull ItemStack itemStack) {
        // Item use and pickup are not restricted by this mode.
        return true;
    }

    @Override
    public boolean canPickUp(@NotNull Player player, @NotNull ItemEntity item, @NotNull ItemStack itemStack) {
        return true;
    }

    // ==================== Block Interactions ====================

    @Override
    public boolean canBreakBlock(@NotNull Player player, @NotNull Block block) {
        // Breaking, placing and right-clicking blocks are all permitted without checking phase or
        // team.
        return true;
    }

    @Override
    public boolean canPlaceBlock(@NotNull Player player, @NotNull Block block) {
        return true;
    }

    @Override
    public boolean canRightClickBlock(@NotNull PlayerContext<?> context, @NotNull Level level,
                             @NotNull Player breaker, @NotNull Block block, @NotNull BlockPos pos) {
        return true;
    }

    @Override
    public boolean isBuyPhaseActive() {
        // Reports buying as open regardless of phase or round.
        return true;
    }
}
