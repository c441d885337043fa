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
 * Sends a reinforcement every few ticks until 15 have been used; feed is fixed at 40.
 */
public final class ReinforcementsCommand extends ObjectiveTypes {

    private static final int MAX_CALLS = 2;

    private int cooldown = 0;
    private int remaining = 15;

    public ReinforcementsCommand(Player player, int id) {
        super(player, id, 40);
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull List<UUID> uuids) {
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull List<UUID> uuids, @Nonnull ThreadLocalRandom random) {
        // Send a reinforcement each time the cooldown runs out, while any remain
        if (this.cooldown-- <= 0) {
            // Cooldown starts at 0, so the first call is on the first tick, then every third tick
            // (2, 1, 0).
            this.cooldown = MAX_CALLS;
            // Post-decrement allows exactly 15 calls; remaining keeps falling below zero
            // afterwards with no effect.
            if (this.remaining-- > 0) {
                sendReinforcement(level, game);
            }
        }
    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?> game) {

    }

    @Override
    public MutableComponent getDisplayName() {
        return Component.translatable("bf.message.gamemode.radio.command.reinforcements");
    }

    private void sendReinforcement(Level level, Game<?, ?, ?> game) {
        // With no player or no team, the call is still counted against remaining.
        if (this.player == null) return;

        Team team = game.getMap().getTeam(this.player.getUUID());

        // Reinforcements only work in a DominationGame; other games get nothing.
        if (team != null && game instanceof DominationGame domination) {
            domination.addReinforcements(level, team, false);
        }

    }
}
