package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

/**
 * Server rules for the defusal mode: two teams, no block changes, round-based deaths, filtered
 * drops and slot-based pickups.
 */
public final class ServerDefusalMode extends GameState<DefusalGameState> {

    /** Ticks a kept drop must wait before it can be picked up. */
    private static final int PICKUP_DELAY = 10;
    private static final int RESPAWN_DELAY = 3 * 20; // 60 ticks = 3 seconds

    public ServerDefusalMode(@NotNull DefusalGameState game, @NotNull PlayerContext<?> connection) {
        super(game, connection);

        Style allies = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES));
        Style alliesTag = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES_CHAT));
        Style axis = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS));
        Style axisTag = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_AXIS_CHAT));
        // Team capacity comes from the manager's config, not from the client's TEAM_SIZE.
        int teamSize = game.getConfig().getTeamSize();
        addTeam(new Team(game, "Allies", allies, alliesTag, teamSize));
        addTeam(new Team(game, "Axis", axis, axisTag, teamSize));
    }

    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull ServerLevel serverLevel, @NotNull Set<UUID> set, @Nullable CountdownTimer ignoredCountdown) {
        return this.game.getWinner();
    }

    @Override
    protected boolean canRespawn(@NotNull ServerPlayer player) {
        return false;
    }

    @Override
    public int getRespawnDelay(@NotNull ServerPlayer player) {
        return RESPAWN_DELAY;
    }

    @Override
    public void onPlayerSpawn(@NotNull MatchContext gameManager, @NotNull PlayerContext<?> connection,
                              @NotNull ServerLevel serverLevel, @NotNull ServerPlayer player,
                              @NotNull UUID playerId, @NotNull Team defensiveTeam) {
        this.game.preparePlayer(player, defensiveTeam);
        PositionRotation pos = defensiveTeam.pickRandomSpawn(this.game);
        if (pos != null) {
            InteractionRules.teleportPlayer(connection, player, pos);
        }
    }

    @Override
    public void onPlayerLeave(@NotNull ServerPlayer player) {
        this.game.removePlayer(player.getUUID());
    }

    @Override
    public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
        // Life loss is ignored during warmup.
        if (this.game.getRoundPhase() == DefusalPhase.WARMUP) {
            return;
        }

        // Already dead: nothing to do, so repeated calls don't reset the player again.
        if (!data.isImmobile()) {
            return;
        }

        // A spectator is only marked dead, with no reset or game mode change.
        if (player.isSpectator()) {
            data.setImmobile(false);
            return;
        }

        // With more than one life the count drops straight to 1 and the player stays in; e.g. 3
        // lives leaves 1, and the next loss makes a spectator.
        if (data.getShieldPoints() > 1) {
            data.setShieldPoints(1);
            return;
        }

        // Last life: reset the player and switch to spectator.
        InteractionRules.resetPlayer(getPlayerContext(), player.serverLevel(), player);
        player.setGameMode(GameType.SPECTATOR);
    }

    @Override
    public void onPlayerKilled(@NotNull MatchContext gameManager, @NotNull ServerLevel serverLevel,
                               @NotNull ServerPlayer player, @NotNull UUID playerId,
                               @CheckForNull @Nullable ServerPlayer killer, @Nullable UUID killerId,
                               @NotNull DamageSource source, @NotNull Set<UUID> alivePlayers) {
        this.game.onPlayerDeath(playerId, killer, source);
    }

    @Override
    public void handlePlayerAction(@NotNull MatchContext gameManager, @NotNull PlayerContext<?> connection,
                                @NotNull ServerLevel serverLevel, @NotNull ServerPlayer player,
                                @NotNull UUID playerId) {
        GameUtils.resetPlayer(connection, serverLevel, player);

        Team team = this.getTeam(playerId);
        // Only warmup respawns are teleported and re-equipped; updateWarmup runs after the player
        // is prepared.
        if (team != null && this.game.getRoundPhase() == DefusalPhase.WARMUP) {
            PositionRotation pos = team.pickRandomSpawn(this.game);
            if (pos != null) {
                InteractionRules.teleportPlayer(connection, player, pos);
            }

            this.game.prepareWarmupPlayer(player, team);
            this.game.updateWarmup();
        }
    }

    @Override
    public boolean allowDamage(@NotNull Player attacker, @NotNull UUID victimId,
                             @NotNull DamageSource source, Entity defender) {
        DefusalPhase phase = this.game.getRoundPhase();
        if (phase == DefusalPhase.WARMUP) {
            // In warmup a non-player defender can always be hit; between players only teammate
            // damage is blocked, except when the defender is the victim itself.
            return !(defender instanceof Player other)
                || (other.getUUID().equals(victimId) || !GameUtils.areTeammates(this, other.getUUID(), victimId));
        } else {
            // Outside warmup damage is allowed only in LIVE and ROUND_END, so FREEZE and the later
            // phases block it.
            return phase == DefusalPhase.LIVE || phase == DefusalPhase.ROUND_END;
        }
    }

    @Override
    public boolean allowDamage(@NotNull LivingEntity defender, @NotNull DamageSource source) {
        return true;
    }

    /**
     * Chooses which drops stay in the world on death:
     * <ul>
     *   <li>Bomb</li>
     *   <li>Primary</li>
     *   <li>Secondary (if no primary)</li>
     *   <li>One {@link BombItem2}, reduced to a single item</li>
     * </ul>
     */
    @Override
    @Nullable
    public List<ItemEntity> filterDrops(@NotNull Player player, @NotNull List<ItemEntity> allDrops) {
        // No filtering during warmup.
        if (this.game.getRoundPhase() == DefusalPhase.WARMUP) {
            return null;
        }

        ItemEntity primary = null;
        ItemEntity secondary = null;
        ItemEntity bombItem = null;
        ItemEntity bombDrop = null;

        // With several guns of one kind the last one wins, the first BombItem2 wins, and a later
        // bomb drop replaces an earlier one.
        for (ItemEntity drop : allDrops) {
            ItemStack stack = drop.getItem();
            if (stack.is(ModItems.bomb.get())) {
                bombDrop = drop;
            } else if (stack.getItem() instanceof GunItem gun) {
                if (gun.isPrimary()) primary = drop;
                else secondary = drop;
            } else if (bombItem == null && stack.getItem() instanceof BombItem2) {
                bombItem = drop;
            }
            // anything else is left out of the returned list
        }

        List<ItemEntity> kept = new ObjectArrayList<>();

        // keep only one gun, preferring the primary
        if (primary != null) kept.add(primary);
        else if (secondary != null) kept.add(secondary);

        if (bombItem != null) {
            // Changes the count on the dropped stack itself, so any extra items are lost.
            bombItem.getItem().setCount(1);
            kept.add(bombItem);
        }

        // the dropped bomb must not despawn
        if (bombDrop != null) {
            bombDrop.setUnlimitedLifetime();
            kept.add(bombDrop);
            // The bomb logic is told about the drop only after the entity is kept.
            this.game.getBomb().onCarrierDropped(player, bombDrop);
        }

        // re-arm every kept item's pickup delay so the drop can't be grabbed again at once
        for (ItemEntity e : kept) {
            e.setPickUpDelay(PICKUP_DELAY);
        }

        return kept;
    }

    @Override
    public boolean canUseItem(@NotNull Player player, @NotNull ItemStack stack) {
        return stack.is(ModItems.bomb.get())
                || stack.getItem() instanceof GunItem
                || stack.getItem() instanceof BombItem2;
    }

    /**
     * Handles pickups itself and always returns {@code false}.
     * Guns go to slot 0 (primary) or slot 1 (secondary), the bomb to slot 3; an occupied
     * target slot blocks the pickup. {@link BombItem2} stacks (not the bomb or kit, {@link CustomItem}s) are taken one item at a time.
     */
    @Override
    public boolean canPickUp(@NotNull Player player, @NotNull ItemEntity entity, @NotNull ItemStack stack) {
        // Pickups are only handled on the server; the method always returns false because the item
        // is moved into the inventory here.
        if (!(player instanceof ServerPlayer sp)) return false;
        if (entity.hasPickUpDelay()) return false;

        UUID uuid = player.getUUID();
        if (!this.game.isPlaying(uuid)) {
            return false;
        }

        DefusalGameState state = this.game;
        DefusalPhase phase = state.getRoundPhase();
        // No pickups during half time or after the match.
        if (phase == DefusalPhase.HALF_TIME || phase == DefusalPhase.MATCH_END) {
            return false;
        }

        Inventory inv = sp.getInventory();

        if (stack.getItem() instanceof BombItem2 && !(stack.getItem() instanceof CustomItem)) {
            int picked = 0;
            // Takes one item at a time until the state refuses or the stack runs out; e.g. a stack
            // of 3 refused on the second try gives picked 1 and leaves 2 on the ground.
            while (picked < stack.getCount()) {
                if (!state.tryPickUpOne(sp, stack)) break;
                picked++;
            }
            if (picked > 0) {
                consumeItem(sp, entity, picked);
            }
            return false;
        }

        int targetSlot;
        boolean isBomb = stack.is(ModItems.bomb.get());
        if (isBomb) {
            // only the bomb team may pick up the bomb, and not after the round ended
            if (phase == DefusalPhase.ROUND_END) {
                return false;
            }
            Team team = this.getTeam(uuid);
            // Checked against the bomb team; a player without a team never gets the bomb.
            Team carrier = state.getBombTeam();
            if (team == null || !team.equals(carrier)) {
                return false;
            }
            targetSlot = 3;
        } else if (stack.getItem() instanceof GunItem gun) {
            targetSlot = gun.isPrimary() ? 0 : 1;
        } else {
            return false;
        }

        if (!inv.getItem(targetSlot).isEmpty()) {
            // target slot occupied; do not replace, do not touch
            return false;
        }

        // place a clean copy in the slot, then consume the ground stack
        inv.setItem(targetSlot, stack.copy());
        // The whole ground stack is taken, since the slot receives a full copy.
        consumeItem(sp, entity, stack.getCount());

        if (isBomb) {
            // The bomb logic is notified only after the slot holds the bomb.
            state.getBomb().onBombPickedUp(sp);
        }
        return false;
    }

    private void consumeItem(@NotNull ServerPlayer player, @NotNull ItemEntity entity, int amount) {
        // play the pickup, then remove the taken amount from the ground stack
        player.take(entity, amount);
        ItemStack groundStack = entity.getItem();
        groundStack.shrink(amount);
        // A partial take leaves the entity in the world with the remainder.
        if (groundStack.isEmpty()) {
            entity.discard();
        }
        // Sends the changed slots to the client.
        player.containerMenu.broadcastChanges();
    }

    /**
     * Prevents blocks from being broken.
     * @param player the player breaking blocks.
     * @param block the block being broken.
     * @return {@code false}
     */
    @Override
    public boolean canBreakBlock(@NotNull Player player, @NotNull Block block) {
        return false;
    }

    /**
     * Prevents blocks from being placed.
     * @param player the player placing blocks.
     * @param block the block being placed.
     * @return {@code false}
     */
    @Override
    public boolean canPlaceBlock(@NotNull Player player, @NotNull Block block) {
        return false;
    }

    /**
     * Allows interacting with any block.
     */
    @Override
    public boolean canRightClickBlock(@NotNull PlayerContext<?> connection, @NotNull Level level,
                                    @NotNull Player player, @NotNull Block block, @NotNull BlockPos blockPos) {
        return true;
    }

    @Override
    public boolean isBuyPhaseActive() {
        // Buying is open only during warmup and only while no countdown is running.
        return this.game.getRoundPhase() == DefusalPhase.WARMUP
            && this.game.getCountdown() == null;
    }

}
