package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Spawns the whole squad at once on start: three riflemen and one machine gunner.
 */
public final class MachineGunReinforcementsCommand extends ObjectiveTypes {

    private static final int SOLDIER_COUNT = 4;

    public MachineGunReinforcementsCommand(Player player, int id) {
        super(player, id, 80);
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull List<UUID> uuids) {
        // Riflemen use range 16 and the machine gunner range 48, all from loadout slot 0.
        for (int i = 0; i < 3; i++) this.spawnSoldier(level, game, PlayerClass.CLASS_RIFLEMAN, 0, 16);
        this.spawnSoldier(level, game, PlayerClass.CLASS_MACHINE_GUNNER, 0,48);
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull List<UUID> uuids, @Nonnull ThreadLocalRandom random) {

    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?> game) {

    }

    @Override
    public MutableComponent getDisplayName() {
        return Component.translatable("bf.message.gamemode.radio.command.reinforcements.mg");
    }

    private void spawnSoldier(Level level, Game<?, ?, ?> game, PlayerClass cls, int slot, float range) {
        // No owning player means no soldier is spawned.
        if (this.player == null) return;
        Team team = game.getMap().getTeam(this.player.getUUID());
        // Soldiers join the caller's team, and only in a DominationGame.
        if (team != null && game instanceof DominationGame domination) {
            Loadout loadout = team.getFaction(game).getLoadout(cls, slot);
            // A class with no loadout in slot 0 is skipped, so the squad can come out smaller.
            if (loadout != null) {
                domination.addReinforcements(level, team, loadout, false, range);
            }
        }
    }
}
