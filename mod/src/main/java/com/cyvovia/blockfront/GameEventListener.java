package com.cyvovia.blockfront;

import java.util.UUID;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;

/**
 * What one game hears of the host's events about its players and entities: the death handler
 * passes each death in the game on, and the game counts its players' deaths, in its stats and in the
 * match's record.
 */
public final class GameEventListener {
    @NotNull private final Game<?, ?, ?> game;

    GameEventListener(@NotNull Game<?, ?, ?> game) {
        this.game = game;
    }

    public void onEvent(@NotNull MatchContext<?, ?, ?> context, @NotNull Event event) {
        if (event instanceof LivingDeathEvent death) {
            final UUID uuid = death.getEntity().getUUID();
            if (this.game.getMap().hasPlayer(uuid)) {
                InteractionRules.addStat(context, this.game, uuid, EndReason.DEATHS, 1);
            }
        }
    }
}
