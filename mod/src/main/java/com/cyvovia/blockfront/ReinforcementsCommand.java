/*
 * Sends a stream of reinforcements to the caller's team during a radio command. Each tick counts a
 * cooldown down, and whenever it runs out, one reinforcement is requested from the conquest match,
 * up to 15 in total. Starting and ending do nothing.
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

public final class ReinforcementsCommand extends RadioCommand {

    private static final int CALL_COOLDOWN = 2;

    private int cooldown = 0;
    /**
     * Decremented on each cooldown expiry. Once it reaches 0, later expiries send nothing and the
     * value keeps going negative.
     */
    private int remaining = 15;

    public ReinforcementsCommand(ServerPlayer player, int id) {
        super(player, id, 40);
    }

    @Override
    void onStart(@Nonnull ServerLevel level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> uuids) {
    }

    @Override
    void onTick(@Nonnull ServerLevel level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> uuids) {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        // Send a reinforcement each time the cooldown runs out, while any remain
        if (this.cooldown-- <= 0) {
            // Starting from 0, the first tick fires. The cooldown then passes 2, 1 and 0 before
            // the next call, so calls go out on ticks 1, 4, 7 and so on, and the fifteenth goes
            // out on tick 43.
            this.cooldown = CALL_COOLDOWN;
            if (this.remaining-- > 0) {
                sendReinforcement(level, game);
            }
        }
    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?> game, @Nonnull Set<UUID> players) {

    }

    @Override
    public MutableComponent getCommandName() {
        return Component.translatable("bf.message.gamemode.radio.command.reinforcements");
    }

    private void sendReinforcement(Level level, Game<?, ?, ?> game) {
        // A command without an owner has no team to look up, so the reinforcement is dropped.
        if (this.owner == null) return;

        Team team = game.getMap().getTeam(this.owner.getUUID());

        // Reinforcements only work in a ConquestMatch; other games get nothing.
        if (team != null && game instanceof ConquestMatch conquest) {
            conquest.addReinforcements(level, team, false);
        }

    }
}
