package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Gun game: every player for himself on the free-for-all game ({@link ConquestMap}: its spawns, warmup,
 * round and post-game), each holding the weapon of his place on the ladder; every kill moves the killer
 * one weapon on (his slot, see {@link SlotMachine}), and the first kill made with the last weapon wins.
 */
public final class GunGameMode extends ConquestMap implements SlotProvider {
    /**
     * List order is the weapon progression, starting with the Colt and ending with the
     * Panzerschreck. The index helpers depend on this order.
     */
    final static List<DeferredHolder<Item, ? extends GunItem>> weapons;

    /**
     * Gun Game (mode id "gg"); games are made by reflection with the host's match context.
     */
    public GunGameMode(@Nonnull MatchContext<?, ?, ?> context) {
        super(context);
    }

    /**
     * Throws for an index outside the weapon list. Use getNextWeapon or getPreviousWeapon when
     * bounds are uncertain.
     */
    public GunItem getWeapon(int index) {
        return weapons.get(index).get();
    }

    @Nullable
    public GunItem getNextWeapon(int index) {
        index += 1;
        return index >= weapons.size() ? null : weapons.get(index).get();
    }

    @Nullable
    public GunItem getPreviousWeapon(int index) {
        index -= 1;
        return index < 0 ? null : weapons.get(index).get();
    }

    @Override
    public int getSlotCount() {
        return weapons.size();
    }

    /** The player's place on the ladder: his kills, up to the last weapon. */
    public int getWeaponIndex(@Nonnull UUID uuid) {
        return Math.min(InteractionRules.getStat(this, uuid, MessageKind.KILLS), weapons.size() - 1);
    }

    /** The player holds the weapon of his place on the ladder as his only gun; the rest of his loadout (his knife) stays. */
    public void equip(@Nonnull ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).getItem() instanceof GunItem) {
                player.getInventory().setItem(slot, ItemStack.EMPTY);
            }
        }
        player.getInventory().add(new ItemStack(this.getWeapon(this.getWeaponIndex(player.getUUID()))));
        InteractionRules.refreshPlayer(player);
    }

    @Override
    @Nonnull
    protected ConquestMode createMapProvider(@Nonnull PlayerContext<?> playerContext) {
        return new ConquestMode(this, playerContext) {
            /** A kill with the last weapon wins at once; when the time is up, the most kills win. */
            @Override
            @Nullable
            public TargetContext2 findWinner(@Nonnull ServerLevel level, @Nonnull Set<UUID> participants, @Nullable CountdownTimer timer) {
                for (UUID uuid : participants) {
                    if (InteractionRules.getStat(this.game, uuid, MessageKind.KILLS) >= weapons.size()) {
                        return new TargetContext2(null, Collections.singleton(uuid));
                    }
                }
                if (timer != null && !timer.isExpired()) {
                    return null;
                }
                final Set<UUID> leaders = InteractionRules.getTopPlayers(this.game, 1, MessageKind.KILLS, participants);
                return new TargetContext2(null, leaders.isEmpty() ? null : leaders);
            }

            @Override
            public void onPlayerSpawn(@Nonnull MatchContext host, @Nonnull PlayerContext<?> ctx, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull Team team) {
                super.onPlayerSpawn(host, ctx, level, player, uuid, team);
                GunGameMode.this.equip(player);
            }

            @Override
            public void handlePlayerAction(@Nonnull MatchContext host, @Nonnull PlayerContext<?> ctx, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
                super.handlePlayerAction(host, ctx, level, player, uuid);
                GunGameMode.this.equip(player);
            }

            /** Kills in the round count; the killer moves on to his next weapon. */
            @Override
            public void onPlayerKilled(@Nonnull MatchContext host, @Nonnull ServerLevel level, @Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nullable ServerPlayer attacker, @Nullable UUID attackerUUID, @Nonnull DamageSource damageSource, @Nonnull Set<UUID> assists) {
                super.onPlayerKilled(host, level, player, uuid, attacker, attackerUUID, damageSource, assists);
                if (attacker != null && attackerUUID != null && !attacker.equals(player) && this.game.getPhase() == GamePhase.GAME) {
                    InteractionRules.addStat(host, this.game, attackerUUID, MessageKind.KILLS, 1);
                    GunGameMode.this.equip(attacker);
                }
            }
        };
    }

    @Override
    public int getMinPlayers() {
        return 2;
    }

    @Nonnull
    public CloudAchievement getWinAchievement() {
        return CloudAchievements.ACH_MATCH_WIN_GG;
    }

    static {
        weapons = new ObjectArrayList<>();
        weapons.add(BlockfrontItems.gunColt);
        weapons.add(BlockfrontItems.gunWaltherP38);
        weapons.add(BlockfrontItems.gunM1Carbine);
        weapons.add(BlockfrontItems.gunM1Garand);
        weapons.add(BlockfrontItems.gunKar98k);
        weapons.add(BlockfrontItems.gunM1928a1Thompson);
        weapons.add(BlockfrontItems.gunMp40);
        weapons.add(BlockfrontItems.gunStg44);
        weapons.add(BlockfrontItems.gunBar);
        weapons.add(BlockfrontItems.gunBrowning30);
        weapons.add(BlockfrontItems.gunMg42);
        weapons.add(BlockfrontItems.gunTrenchgun);
        weapons.add(BlockfrontItems.gunBazooka);
        weapons.add(BlockfrontItems.gunPanzerschreck);
    }
}
