package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * The party of a player who is in no cloud party: the local player alone.
 */
public final class LocalParty {
    private LocalParty() {
    }

    @NotNull
    public static List<UUID> getPlayers() {
        return List.of(Minecraft.getInstance().getUser().getProfileId());
    }
}
