package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * The weapon slot each player of a game stands on. A kill moves the killer one slot on, up to the
 * last slot of a {@link SlotProvider} game; everyone starts on slot 0.
 */
public final class SlotMachine {
    @NotNull private final Object2IntMap<UUID> slots = new Object2IntOpenHashMap<>();

    public int getSlot(@NotNull UUID uuid) {
        return this.slots.getInt(uuid);
    }

    /** The killer of another player moves one slot on; the slot is also kept in his game values. */
    public void awardKill(@NotNull PlayerContext<?> context, @NotNull UUID victim, @NotNull UUID killer, @NotNull Game<?, ?, ?> game) {
        if (victim.equals(killer)) {
            return;
        }
        final int last = game instanceof SlotProvider provider ? provider.getSlotCount() - 1 : Integer.MAX_VALUE;
        final int slot = Math.max(0, Math.min(this.getSlot(killer) + 1, last));
        this.slots.put(killer, slot);
        game.getPlayerData(killer).setInteger("slot", slot);
    }
}
