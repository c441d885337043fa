/*
 * Sets the rules of a last-one-standing match with a single Allies team. Joining players are
 * teleported to a spawn point kept clear of others, and killed players leave the players and
 * become spectators. The match is decided once at most one player remains. Spawn points live in a
 * shared list, and their mean serves as the centre for the border, the warning cannons and
 * fallback teleports. On the server, damage between players, pickups and chest looting are gated
 * on the GAME phase, and a chest is looted only while the match reports its position free. Blocks
 * can never be broken or placed.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.phys.Vec3;

public final class SurvivalGamesMode extends MapProvider<SurvivalGames> {

    /**
     * Loadout with only the third of its eight slots filled, holding a melee knife; every other
     * slot is null.
     */
    public static final Loadout DEFAULT_KIT = new Loadout(
            null, null,
            new ItemStack(FeatureRegistry.meleeKnifeM1905.get()),
            null, null, null, null, null
    );
    /**
     * Spawn points for the arena, empty at construction. getSpawn, pickSpawnPoint and
     * pickRandomSpawn read this list, and nothing here adds to it.
     */
    public final List<PositionRotation> spawnPoints;
    /** The game, as its own type (the base keeps it as the type parameter). */
    @Nonnull private final SurvivalGames match;

    public SurvivalGamesMode(@Nonnull SurvivalGames match, @Nonnull PlayerContext<?> playerContext) {
        super(match, playerContext);
        this.spawnPoints = new ObjectArrayList<>();
        this.match = match;
        final Style allyStyle = Style.EMPTY.withColor(TextColor.fromRgb(7633224));
        final Style allyAccentStyle = Style.EMPTY.withColor(TextColor.fromRgb(14540755));
        // This is the only team. getDefaultTeam and AlliesScoreboard find it by the name "Allies",
        // so that string must stay in step, and its capacity comes from getMaxTeamSize.
        this.addTeam(new Team(match, "Allies", allyStyle, allyAccentStyle, this.getMaxTeamSize()));
    }

    @Override
    protected boolean canRespawn(@Nonnull ServerPlayer player) {
        // No player of this mode respawns.
        return false;
    }

    public void playWarningSound(Collection<UUID> players) {
        Vec3 pos = this.getSpawn().position;
        for (UUID uuid : players) {
            // Each player hears the cannon twice at the arena centre, plus once as a
            // non-positional stereo sound.
            MatchUtil.playSoundAt(uuid, ModSounds.MATCH_GAMEMODE_SG_CANNON, 100.0f, pos);
            MatchUtil.playSoundAt(uuid, ModSounds.MATCH_GAMEMODE_SG_CANNON, 100.0f, pos);
            MatchUtil.playSound(uuid, ModSounds.MATCH_GAMEMODE_SG_CANNON_STEREO);
        }
    }

    @Override
    public void onPlayerSpawn(@Nonnull MatchContext context, @Nonnull PlayerContext<?> playerContext, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID playerId, @Nonnull Team team) {
        // The spawn point is chosen against the player's own level, so clearance is measured among
        // players there.
        InteractionRules.teleportPlayer(player, this.pickSpawnPoint(player.level()));
        InteractionRules.sendMessage((Player) player, (Component) Component.translatable("bf.message.gamemode.survivalgames.welcome").withStyle(ChatFormatting.RED));
    }

    /**
     * Last one standing: the game is decided once at most one of the mode's players is left, and
     * that player (if any) is the winner.
     */
    @Override
    @Nullable
    public TargetContext2 findWinner(@Nonnull ServerLevel level, @Nonnull Set<UUID> players, @Nullable CountdownTimer timer) {
        // The set is copied so that retainAll does not shrink the mode's own player set. With
        // players {A, B, C} and only A in the given set, survivors is {A} and a context holding A
        // is returned. With A and B left, null means play goes on, and an empty result also ends
        // the match.
        final Set<UUID> survivors = new ObjectLinkedOpenHashSet<>(this.getPlayers());
        survivors.retainAll(players);
        return survivors.size() <= 1 ? new TargetContext2(null, survivors) : null;
    }

    public Team getDefaultTeam() {
        return this.getTeam("Allies");
    }

    public boolean canJoin(@Nonnull Player player) {
        return true;
    }

    public void onPlayerSpawn(@Nonnull ServerPlayer player) {
    }

    public void onPlayerEquip(@Nonnull ServerPlayer player, @Nonnull PlayerState state) {
    }

    @Override
    public void onPlayerKilled(@Nonnull MatchContext context, @Nonnull ServerLevel level, @Nonnull ServerPlayer deadPlayer, @Nonnull UUID deadId, @CheckForNull @Nullable ServerPlayer killer, @Nullable UUID killerId, @Nonnull DamageSource source, @Nonnull Set<UUID> assists) {
        // The death message and the warning sound go to every member from getAllMembers, while the
        // count shown is the size of getPlayers at this moment.
        final Set<UUID> players = this.getAllMembers();
        int playerCount = this.getPlayers().size();
        MutableComponent deadName = Component.literal(deadPlayer.getScoreboardName()).withStyle(ChatFormatting.DARK_RED);
        MutableComponent playersLeft = Component.literal(String.valueOf(playerCount)).withStyle(ChatFormatting.DARK_RED);
        InteractionRules.broadcast(players, Component.translatable("bf.message.gamemode.survivalgames.death", new Object[]{deadName, playersLeft}).withStyle(ChatFormatting.RED));
        this.playWarningSound(players);
        // The effect is placed at the bottom centre of the block under the dead player.
        MatchUtil.playEffect(deadPlayer.level(), Vec3.atBottomCenterOf(deadPlayer.getOnPos()));
    }

    /** The fallen leave the players (they watch the rest of the match) before their death is told. */
    @Override
    public void onDeath(@Nonnull MatchContext context, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID uuid,
                        @Nullable ServerPlayer killer, @Nullable UUID killerUuid, @Nonnull DamageSource source, @Nonnull Set<Player> assists) {
        this.getPlayers().remove(uuid);
        this.addSpectator(uuid);
        super.onDeath(context, level, player, uuid, killer, killerUuid, source, assists);
    }

    @Override
    public void handleLifeLoss(@Nonnull ServerPlayer player, @Nonnull PlayerData<?, ?, ?, ?> data) {
        // Health is topped up to the maximum before the teleport and the switch to spectator.
        player.setHealth(player.getMaxHealth());
        PositionRotation point = this.getSpawn();
        Set<UUID> remainingPlayers = this.getPlayers();
        if (!remainingPlayers.isEmpty()) {
            // The set is copied to a list so it can be indexed. nextInt(size) gives 0 to size - 1,
            // so with 3 players left, each of indices 0, 1 and 2 can be picked.
            UUID randomId = new ObjectArrayList<>(remainingPlayers).get(ThreadLocalRandom.current().nextInt(remainingPlayers.size()));
            ServerPlayer randomPlayer = MatchUtil.getPlayer(randomId);
            // If getPlayer returns null for that id, the arena centre is kept.
            if (randomPlayer != null) {
                point = new PositionRotation(randomPlayer);
            }
        }
        InteractionRules.teleportPlayer(player, point);
        // Spectator mode is set after the teleport, at the chosen player or at the centre.
        player.setGameMode(GameType.SPECTATOR);
    }

    @Override
    public boolean allowDamage(@Nonnull Player attacker, @Nonnull UUID target, @Nonnull DamageSource source, Entity entity) {
        if (this.match.getPhase() != GamePhase.GAME) return false;
        // Attacks need the GAME phase and a closed grace period. InGamePhase2.endGracePeriod sets
        // open to false.
        return !this.match.open;
    }

    @Override
    public boolean allowDamage(@Nonnull LivingEntity entity, @Nonnull DamageSource source) {
        // This overload has no phase check, so damage to any living entity is allowed at all
        // times.
        return true;
    }

    public int getMaxTeamSize() {
        // This cap is passed to the Allies team when the constructor builds it.
        return 128;
    }

    @Override
    public boolean canUseItem(@Nonnull Player player, @Nonnull ItemStack stack) {
        return true;
    }

    @Override
    public boolean canPickUp(@Nonnull Player player, @Nonnull ItemEntity entity, @Nonnull ItemStack stack) {
        // Item pickups are allowed only during GAME.
        return this.match.getPhase() == GamePhase.GAME;
    }

    @Override
    public boolean canBreakBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canPlaceBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canRightClickBlock(@Nonnull PlayerContext<?> context, @Nonnull Level level, @Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos blockPos) {
        // The client always allows the click; the server-side checks below decide.
        if (player.level().isClientSide) return true;
        if (this.match.getPhase() != GamePhase.GAME) return false;
        // The click is refused when InteractionRules.isRestricted is true for the player's data.
        if (InteractionRules.isRestricted(player, context.getPlayerData(player))) return false;
        if (block instanceof ChestBlock) {
            // A chest that the match reports as not free gets the cancel sound, a red action-bar
            // message and a refusal.
            if (!this.match.isFree(blockPos)) {
                MatchUtil.playSound(player, ModSounds.GUI_LOBBY_CANCEL);
                InteractionRules.sendActionBar(player, Component.translatable("bf.message.gamemode.survivalgames.loot.fail.empty").withStyle(ChatFormatting.RED));
                return false;
            }
            MatchUtil.playSound(player, ModSounds.MATCH_AMMOPOINT_REFILL);
            // The success sound plays before spawnLoot records this position.
            this.match.spawnLoot(player, blockPos);
        }
        // Blocks other than chests pass through, and so do chests that were just looted.
        return true;
    }

    public boolean isPreGame() {
        // Same test as AlliesScoreboard.isPregame: any phase but GAME.
        return this.match.getPhase() != GamePhase.GAME;
    }

    /**
     * The arena's centre, where the border is held and the signals go off: the mean of the spawn
     * points, turned as the first one (the origin while none is set).
     */
    @Nonnull
    public PositionRotation getSpawn() {
        if (this.spawnPoints.isEmpty()) {
            return new PositionRotation();
        }
        // Coordinates are summed in doubles. Two points at (0, 64, 0) and (10, 70, 20) give the
        // centre (5, 67, 10).
        double x = 0.0, y = 0.0, z = 0.0;
        for (PositionRotation point : this.spawnPoints) {
            x += point.getX();
            y += point.getY();
            z += point.getZ();
        }
        final int n = this.spawnPoints.size();
        final PositionRotation first = this.spawnPoints.get(0);
        // Pitch and yaw are taken from the first point only, not averaged.
        return new PositionRotation(x / n, y / n, z / n, first.getPitch(), first.getYaw());
    }

    @Nonnull
    public PositionRotation getCenter() {
        // Another name for getSpawn, returning the same value.
        return this.getSpawn();
    }

    public PositionRotation pickSpawnPoint(Level level) {
        PositionRotation point = null;
        // Starting clearance. Each empty round lowers it by 5, so rounds run at 50, 45, and so on
        // down to 0, eleven in all.
        int clearance = 50;
        // Shuffling a copy leaves spawnPoints in its stored order.
        List<PositionRotation> points = new ObjectArrayList<>(this.spawnPoints);
        Collections.shuffle(points);
        // Lower the required clearance step by step; fall back to a random point
        while (point == null) {
            // A point qualifies when findNearestPlayer returns null. The loop does not break, so the
            // last qualifying point in shuffled order is kept.
            for (PositionRotation spawn : points) {
                if (spawn.findNearestPlayer(level, clearance) != null) continue;
                point = spawn.copy();
            }
            if (point != null) continue;
            if (clearance > 0) {
                // For example, if every point has a player within 50, the next round tries 45.
                clearance -= 5;
                continue;
            }
            // Reached only after the clearance-0 round also found nothing. This point is returned from
            // the list itself, not copied.
            if (points.isEmpty()) {
                // With no spawn points at all, eleven rounds pass and then the origin from
                // getSpawn is returned.
                return this.getSpawn();
            }
            // Random index from the level's generator, in the range 0 to size - 1.
            int index = level.random.nextInt(points.size());
            point = points.get(index);
        }
        return point;
    }

    public PositionRotation pickRandomSpawn(Random random) {
        // spawnPoints must not be empty, because Random.nextInt(0) throws
        // IllegalArgumentException. The returned point is the list's own instance.
        int index = random.nextInt(this.spawnPoints.size());
        return this.spawnPoints.get(index);
    }

    public void assignSpawns() {
        // Each member draws independently, so two members can land on the same point.
        for (UUID id : this.getAllMembers()) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            InteractionRules.teleportPlayer(id, this.pickRandomSpawn(random));
        }
    }
}
