/*
 * Gives out preview players that all share one fake environment, which is built only when first
 * needed from the supplied Minecraft instance. Each public method first makes sure the environment
 * and the default player exist, so callers may use them in any order. The default player is made
 * from the profile given to the constructor. Other players are cached by profile id and ticked
 * together with the default one.
 */
package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * Creates and ticks fake players that share one lazily created fake environment.
 */
public final class FakePlayerManager {
    /**
     * Keyed by GameProfile id. Entries are added by getFakePlayer and never removed in this class.
     */
    private final Object2ObjectMap<UUID, PreviewPlayer> fakePlayers = new Object2ObjectOpenHashMap<>();
    @NotNull
    private final GameProfile profile;
    private FakeEnvironment fakeEnvironment;
    private PreviewPlayer defaultFakePlayer;

    public FakePlayerManager(@NotNull GameProfile profile) {
        this.profile = profile;
    }

    /**
     * Ticks the cached players first, then the default one. On the first call the map is still
     * empty, because getFakePlayer also initializes before it adds anything.
     */
    public void tick(@NotNull Minecraft minecraft) {
        this.fakePlayers.values().forEach(PreviewPlayer::tick);
        // Must run before the next line, since defaultFakePlayer is null until initialize has run
        // once.
        this.ensureInitialized(minecraft);
        this.defaultFakePlayer.tick();
    }

    private void ensureInitialized(@NotNull Minecraft minecraft) {
        // Rebuilds both fields if either one is null, so the default player is always bound to the
        // current environment.
        if (this.fakeEnvironment == null || this.defaultFakePlayer == null) {
            this.initialize(minecraft);
        }
    }

    private void initialize(@NotNull Minecraft minecraft) {
        Log.log("Initializing fake player environment...");
        this.fakeEnvironment = new FakeEnvironment(minecraft);
        this.defaultFakePlayer = new PreviewPlayer(this.fakeEnvironment, this.profile);
        Log.log("Finished initializing fake player environment.");
    }

    public PreviewPlayer getDefaultFakePlayer(@NotNull Minecraft minecraft) {
        this.ensureInitialized(minecraft);
        return this.defaultFakePlayer;
    }

    public PreviewPlayer getFakePlayer(@NotNull Minecraft minecraft, @NotNull GameProfile profile) {
        this.ensureInitialized(minecraft);
        // Only the id is the key: a later call with a different profile that has the same id
        // returns the player built from the first profile.
        return this.fakePlayers.computeIfAbsent(profile.getId(), id -> new PreviewPlayer(this.fakeEnvironment, profile));
    }
}
