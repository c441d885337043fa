/*
 * Keeps one lazily built FakePlayerEnvironment shared by a local FakePlayer and by further
 * FakePlayer instances keyed by profile UUID. Each public method calls ensureInitialized first, so
 * the environment and local player are created on first use from the Minecraft instance passed in.
 * tick advances the keyed players and then the local player.
 */
package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * The FakePlayerManager is responsible for handling the local {@link FakePlayer} player.
 * It provides a mechanism to get and init the player
 *
 */
public final class FakePlayerManager {

    /**
     * Players made by getOrCreatePlayer, one per profile id; the local player is held apart and is
     * not put in this map.
     */
    private final Object2ObjectMap<UUID, FakePlayer> fakePlayers = new Object2ObjectOpenHashMap<>();
    private FakePlayer localPlayer;
    private FakePlayerEnvironment environment;

    /**
     * Constructs a new instance of {@link FakePlayerManager}.
     */
    public FakePlayerManager(@NotNull GameProfile profile) {
        this.profile = profile;
    }

    /**
     * Profile used for the local player built in initialize.
     */
    private final @NotNull GameProfile profile;

    /**
     * Ticks all of the {@link #fakePlayers} invoking their {@link FakePlayer#tick()}
     * method.
     */
    public void tick(@NotNull Minecraft minecraft) {
        this.fakePlayers.values().forEach(FakePlayer::tick);
        // Needed before the next line, because on the first tick localPlayer is still null.
        this.ensureInitialized(minecraft);
        this.localPlayer.tick();
    }

    private void ensureInitialized(@NotNull Minecraft minecraft) {
        // Either field missing leads to a full rebuild that replaces both the environment and the
        // local player.
        if (this.environment == null || this.localPlayer == null) {
            this.initialize(minecraft);
        }
    }

    private void initialize(@NotNull Minecraft minecraft) {
        Logger2.log("Initializing fake player environment...");

        this.environment = new FakePlayerEnvironment(minecraft);
        this.localPlayer = new FakePlayer(this.environment, this.profile);

        Logger2.log("Finished initializing fake player environment.");
    }

    public FakePlayer getLocalPlayer(@NotNull Minecraft minecraft) {
        this.ensureInitialized(minecraft);
        return this.localPlayer;
    }

    public FakePlayer getOrCreatePlayer(@NotNull Minecraft minecraft, @NotNull GameProfile profile) {
        this.ensureInitialized(minecraft);
        // A repeated id returns the existing player even if the given profile differs in other
        // fields; new players share the single environment.
        return this.fakePlayers.computeIfAbsent(profile.getId(), id -> new FakePlayer(this.environment, profile));
    }
}
