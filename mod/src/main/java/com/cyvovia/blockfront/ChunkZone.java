/*
 * Base for client-side map effects that are active only while the chunk containing their position
 * is loaded. Each update call counts down a shared timer, and on every sixth call it polls
 * isChunkLoaded. On a change it fires onActivate or onDeactivate once. While the cached state is
 * loaded, onActiveTick runs on every call, including the call that activated it. reset drops the
 * state back to unloaded without calling onDeactivate, so a later check fires onActivate again if
 * the chunk is still present.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base class for map effects that are active while the chunk at their position is loaded on the client.
 * <p>
 * Handles chunk-based activation state, triggering {@code onActivate} and {@code onDeactivate}
 * when the chunk status changes.
 */
public abstract class ChunkZone extends MapEffectData {
    /**
     * Because of the post-decrement test in update, a check happens once every UPDATE_INTERVAL + 1
     * calls, which is 6.
     */
    private static final int UPDATE_INTERVAL = 5;

    /**
     * A random start of 0 to 4 gives each zone its first check within its first five calls, so
     * many zones spread their chunk lookups across different ticks.
     */
    private int ticksUntilCheck;
    /**
     * Caches the last polled result. It can lag the real chunk state by up to six calls, so
     * onActiveTick may still run briefly after the chunk unloads.
     */
    private boolean chunkLoaded = false;

    public ChunkZone() {
        this.ticksUntilCheck = ThreadLocalRandom.current().nextInt(UPDATE_INTERVAL);
    }

    public ChunkZone(@NotNull Vec3 pos) {
        super(pos);
        this.ticksUntilCheck = ThreadLocalRandom.current().nextInt(UPDATE_INTERVAL);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public final void update(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                             @NotNull RandomSource rand, @NotNull SessionInfo<?, ?, ?> sessionInfo,
                             @NotNull LocalPlayer localPlayer,
                             @NotNull ClientLevel clientLevel, float partialTicks) {
        // Tracing from 5: the calls see 5, 4, 3, 2 and 1, which skip, then see 0, which checks and
        // resets to 5.
        if (this.ticksUntilCheck-- <= 0) {
            this.ticksUntilCheck = UPDATE_INTERVAL;
            boolean nowLoaded = this.isChunkLoaded(clientLevel);
            // Callbacks fire only on edges, so a chunk that stays loaded gets a single onActivate.
            if (nowLoaded != this.chunkLoaded) {
                this.chunkLoaded = nowLoaded;
                if (nowLoaded) {
                    this.onActivate(minecraft, modManager, sessionInfo, localPlayer, clientLevel);
                } else {
                    this.onDeactivate(minecraft, modManager, sessionInfo, localPlayer, clientLevel);
                }
            }
        }
        if (this.chunkLoaded) {
            this.onActiveTick(minecraft, modManager, rand, sessionInfo, localPlayer, clientLevel, partialTicks);
        }
    }

    @OnlyIn(Dist.CLIENT)
    protected boolean isChunkLoaded(@NotNull ClientLevel clientLevel) {
        // containing floors each coordinate, so a position of -0.5 maps to block -1 and chunk
        // lookups follow the block the point sits in.
        BlockPos pos = BlockPos.containing(this.position);
        return clientLevel.hasChunkAt(pos);
    }
    /**
     * Called once per unloaded-to-loaded transition, before that tick's onActiveTick.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                              @NotNull SessionInfo<?, ?, ?> sessionInfo, @NotNull LocalPlayer localPlayer,
                              @NotNull ClientLevel clientLevel) {
    }
    /**
     * Called once when a check finds the chunk gone. onActiveTick stops from that same call.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                                @NotNull SessionInfo<?, ?, ?> sessionInfo, @NotNull LocalPlayer localPlayer,
                                @NotNull ClientLevel clientLevel) {
    }
    /**
     * Runs every update call while the cached state is loaded, not only on check ticks.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onActiveTick(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                                @NotNull RandomSource rand, @NotNull SessionInfo<?, ?, ?> sessionInfo,
                                @NotNull LocalPlayer localPlayer,
                                @NotNull ClientLevel clientLevel, float partialTicks) {
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                             @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> output) {
        super.addDebugInfo(minecraft, modManager, localPlayer, clientLevel, output);
        // Reports the cached state from the last check, not a fresh chunk lookup.
        output.add(Component.literal(String.format("Chunk: %s", this.chunkLoaded ? "loaded" : "unloaded")));
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource rand) {
        super.reset(minecraft, rand);
        // Clearing the flag without onDeactivate means subclasses must not rely on paired activate
        // and deactivate calls across a reset.
        this.chunkLoaded = false;
        // Re-randomizes the countdown with the supplied source, keeping the first check within
        // five calls.
        this.ticksUntilCheck = rand.nextInt(UPDATE_INTERVAL);
    }
}
