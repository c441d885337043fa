/*
 * Calls in a fixed squad through a radio command. When the command starts, it asks the caller's
 * conquest match to add three riflemen with a range argument of 16 and one machine gunner with 48,
 * each from loadout slot 0. Ticking and ending do nothing, so the whole squad is requested at
 * once.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class MachineGunReinforcementsCommand extends RadioCommand {

    private static final int SOLDIER_COUNT = 4;

    public MachineGunReinforcementsCommand(ServerPlayer player, int id) {
        super(player, id, 80);
    }

    @Override
    void onStart(@Nonnull ServerLevel level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> uuids) {
        for (int i = 0; i < 3; i++) this.spawnSoldier(level, game, SoldierClass.CLASS_RIFLEMAN, 0, 16);
        this.spawnSoldier(level, game, SoldierClass.CLASS_MACHINE_GUNNER, 0,48);
    }

    @Override
    void onTick(@Nonnull ServerLevel level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> uuids) {
        final ThreadLocalRandom random = ThreadLocalRandom.current();

    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> players) {

    }

    @Override
    public MutableComponent getCommandName() {
        return Component.translatable("bf.message.gamemode.radio.command.reinforcements.mg");
    }

    private void spawnSoldier(Level level, Game<?, ?, ?> game, SoldierClass cls, int slot, float range) {
        // Without an owner there is no UUID for the team lookup, so the soldier is skipped without
        // any message.
        if (this.owner == null) return;
        Team team = game.getMap().getTeam(this.owner.getUUID());
        // Soldiers join the caller's team, and only in a ConquestMatch.
        if (team != null && game instanceof ConquestMatch conquest) {
            // The soldier class's ordinal selects the faction passed to getLoadoutAt, so the order
            // of the SoldierClass constants decides which loadout is used. A null loadout skips
            // just that soldier, and the others in the loop are still tried.
            LoadOut loadout = team.getTeamIcon(game).getLoadoutAt(Faction.getByIndex(cls.ordinal()), slot);
            if (loadout != null) {
                conquest.addReinforcements(level, team, loadout, false, range);
            }
        }
    }
}
