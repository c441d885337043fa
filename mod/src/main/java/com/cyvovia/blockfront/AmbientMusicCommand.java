/*
 * Plays avalanche ambience to everyone in the game on a fixed beat. Tick counts ticks and sends a
 * rumble sound every fifth tick, and each rumble has a 30% chance of also sending a rockfall
 * sound. The command has no owning player and returns no display name.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;

public final class AmbientMusicCommand extends ObjectiveTypes {
    private int tickCount = 0;

    public AmbientMusicCommand(int id, int countdown) {
        // no owning player
        super(null, id, countdown);
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> players) {
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> players, @Nonnull ThreadLocalRandom random) {
        // Incrementing before the modulo check makes the first rumble land on tick 5, then 10, 15
        // and so on.
        this.tickCount++;

        // Play an ambient rumble every 5 ticks
        if (this.tickCount % 5 == 0) {
            PacketHandler2.sendToPlayersIn(
                    new PlaySoundMessage(Sounds.MATCH_EVENT_AVALANCHE_RUMBLE.get(), 1.0F), game);

            // Random rockfall accent
            if (random.nextFloat() < 0.3F) {
                PacketHandler2.sendToPlayersIn(
                        new PlaySoundMessage(Sounds.MATCH_EVENT_AVALANCHE_ROCKS.get(), 1.0F, 0.5F), game);
            }
        }
    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game) {
        // nothing to clean up
    }

    @Nullable
    @Override
    public MutableComponent getDisplayName() {
        return null;
    }
}
