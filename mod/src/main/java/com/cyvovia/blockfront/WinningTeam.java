package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * The side that won a traitor round: the innocents (GOOD) or the traitors (BAD).
 */
public enum WinningTeam {
    GOOD("Innocents", 0x55FF55, PlayerRole.INNOCENT),
    BAD("Traitors", 0xFF5555, PlayerRole.TRAITOR);

    @NotNull private final String name;
    private final int color;
    @NotNull private final PlayerRole role;

    WinningTeam(@NotNull String name, int color, @NotNull PlayerRole role) {
        this.name = name;
        this.color = color;
        this.role = role;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    public int getColor() {
        return this.color;
    }

    /** The role whose players won. */
    @NotNull
    public PlayerRole getRole() {
        return this.role;
    }

    @NotNull
    public DeferredHolder<SoundEvent, SoundEvent> getWinSound() {
        return this == GOOD ? Sounds.matchGamemodeTttWinInnocent : Sounds.matchGamemodeTttWinTraitor;
    }
}
