package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;

import java.util.Set;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.List;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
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
import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Manages the Allies and Axis teams for the Movie Studio game mode.
 */
public final class MovieTeamManager extends MapProvider<MovieStudioGame> {
    @Nonnull private static final Loadout DEFAULT_KIT = new Loadout();

    /**
     * Constructs a new MovieTeamManager and initializes the teams.
     *
     * @param game The game instance this team manager is attached to.
     */
    public MovieTeamManager(@Nonnull MovieStudioGame game, @Nonnull PlayerContext<?> playerContext) {
        super(game, playerContext);

        // Each team gets half of getMaxTeamSize: 512 / 2 = 256 players.
        int teamSize = this.getMaxTeamSize() / 2;
        Style alliedStyle = Style.EMPTY.withColor(TextColor.fromRgb(7633224));
        Style alliedText = Style.EMPTY.withColor(TextColor.fromRgb(14540755));
        Style axisStyle = Style.EMPTY.withColor(TextColor.fromRgb(8271921));
        Style axisText = Style.EMPTY.withColor(TextColor.fromRgb(14996948));
        // Teams are added Allies first, then Axis; the HUD looks both up by these exact names.
        this.addTeam(new Team(game, "Allies", alliedStyle, alliedText, teamSize));
        this.addTeam(new Team(game, "Axis", axisStyle, axisText, teamSize));
    }

    /**
     * Movie Studio is free play: no team or player ever wins, so the game goes on until it is
     * reset.
     */
    @Override
    @Nullable
    public TargetContext2 findWinner(@Nonnull ServerLevel level, @Nonnull Set<UUID> players, @Nullable CountdownTimer timer) {
        return null;
    }

    protected boolean canUseTeams(@Nonnull ServerPlayer player) {
        return true;
    }

    public void assignTeam(@Nonnull final ServerPlayer player, @Nonnull final UUID uuid, @Nonnull final Team team) {
        // On assignment the player receives the team's kit and a chat line naming the team in its
        // style.
        GameUtil.giveKit(player, this.getDefaultKit());
        InteractionRules.sendMessage(player, Component.literal(team.getName() + " Team").setStyle(team.getStyle()));
    }

    @Override
    public void onPlayerLeave(@Nonnull ServerPlayer player) {
    }

    public void onPlayerStat(@Nonnull ServerPlayer player, @Nonnull PlayerState stat) {
    }

    @Override
    public void onPlayerKilled(@Nonnull MatchContext context, @Nonnull ServerLevel level, @Nonnull ServerPlayer victim, @Nonnull UUID victimUUID, @CheckForNull @Nullable ServerPlayer killer, @CheckForNull @Nullable UUID killerUUID, @Nonnull DamageSource source, @Nonnull Set<UUID> assists) {
    }

    @Override
    public void handlePlayerAction(@Nonnull MatchContext context, @Nonnull PlayerContext<?> playerContext, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // Every spawn starts at full health.
        player.setHealth(player.getMaxHealth());

        Team team = this.getTeamOf(uuid);

        GameUtil.giveKit(player, this.getDefaultKit());
        InteractionRules.refreshPlayer(player);

        // Players without a team skip the teleport and stay where they are.
        if (team != null) {
            // Teleport to spawn!
            GameUtil.spawnOnTeam(this.game, player, team);
        }
    }

    @Override
    public boolean allowDamage(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull DamageSource source, Entity entity) {
        // Any non-player source, including a null entity, falls through to the default and may
        // deal damage.
        if (entity instanceof Player otherPlayer) {
            UUID otherUuid = otherPlayer.getUUID();

            // Self-inflicted damage only applies for the two tagged damage types.
            if (player.getScoreboardName().equalsIgnoreCase(otherPlayer.getScoreboardName())) {
                return source.is(DamageTypeTags.IS_EXPLOSION) || source.is(DamageTypeTags.IS_FIRE);
            }

            Team team = this.getTeamOf(uuid);
            Team otherTeam = this.getTeamOf(otherUuid);

            // Determine if our current and other player's teams are not the same or if either of them is null.
            return team == null || otherTeam == null || !team.getName().equalsIgnoreCase(otherTeam.getName());
        }

        // Default case.
        return true;
    }

    @Override
    public boolean allowDamage(@Nonnull LivingEntity entity, @Nonnull DamageSource source) {
        return true;
    }

    public int getMaxTeamSize() {
        // This value also sets the per-team capacity in the constructor.
        return 512;
    }

    @Override
    @Nullable
    public List<ItemEntity> filterDrops(@Nonnull Player player, @Nonnull List<ItemEntity> drops) {
        return null;
    }

    @Override
    public boolean canUseItem(@Nonnull Player player, @Nonnull ItemStack itemStack) {
        return true;
    }

    public boolean canDropItems(@Nonnull Player player) {
        return true;
    }

    @Override
    public boolean canBreakBlock(@Nonnull Player player, @Nonnull Block block) {
        // Blocks can be neither broken nor placed in this mode, though block interaction stays
        // allowed.
        return false;
    }

    @Override
    public boolean canPlaceBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canRightClickBlock(@Nonnull PlayerContext<?> context, @Nonnull Level level, @Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos pos) {
        return true;
    }

    /**
     * Determines whether team selection is available in this game mode.
     *
     * @return always {@code true}.
     */
    public boolean hasTeamSelection() {
        return true;
    }

    /** The Movie Studio kit: nothing, so every spawn starts with an empty inventory and props are handed out on set. */
    @Nonnull
    public Loadout getDefaultKit() {
        return DEFAULT_KIT;
    }

    @Nullable
    public Team getTeamOf(@Nonnull UUID uuid) {
        return this.getTeam(uuid);
    }

}
