package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Environmental ambiance command that plays rumbling and distant airstrike sounds.
 * Purely auditory — no entities or zones are involved.
 *
 * <p>Plays {@code matchEventAvalancheRumble} every 5 ticks and, with a 30%
 * chance per emission, also plays {@code matchEventAirstrikeFire}.</p>
 */
public final class AmbientSoundCommand extends RadioCommand {
    /**
     * Incremented before the check, so the first rumble plays on the fifth active tick and then on
     * every fifth tick after.
     */
    private int tickCount = 0;

    public AmbientSoundCommand(int startDelay, int duration) {
        // There is no owner. The command only plays sounds to the given players.
        super(null, startDelay, duration);
    }

    @Override
    void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    /**
     * {@inheritDoc}
     *
     * <p>Emission occurs every 5 ticks. Each emission also has a 30% chance to play
     * the airstrike-fire sound.</p>
     */
    @Override
    void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        ++this.tickCount;
        if (this.tickCount % 5 != 0) {
            return;
        }
        InteractionRules.playSound(set, Sounds.matchEventAvalancheRumble.get(), SoundSource.AMBIENT);
        // ~30% chance to mix in a distant airstrike-fire sound
        if (level.random.nextFloat() < 0.3F) {
            InteractionRules.playSound(set, Sounds.matchEventAirstrikeFire.get(), SoundSource.AMBIENT, 1.0F, 0.5F);
        }
    }

    @Override
    void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    /** Ambient sound commands have no name. */
    @Override
    @Nullable
    public Component getCommandName() {
        return null;
    }
}
