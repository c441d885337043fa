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
 * Base class for map effects that only run while the chunk at their position is loaded on the client.
 *
 * <p>The chunk at this effect's block position is checked periodically, using a countdown of
 * {@code CHECK_INTERVAL}. When the chunk transitions between loaded and unloaded,
 * {@link #onActivate} or {@link #onDeactivate} is called exactly once. {@link #renderActive} is
 * only called while the chunk is loaded.</p>
 */
public abstract class ChunkGatedEffect extends MapEffect {

    private static final int CHECK_INTERVAL = 5;

    /**
     * The random start spreads the chunk checks of many effects over different frames, so they do
     * not all query the level on the same render call.
     */
    private int tickCounter = ThreadLocalRandom.current().nextInt( CHECK_INTERVAL );
    private boolean chunkLoaded = false;

    public ChunkGatedEffect() {
    }

    public ChunkGatedEffect(@NotNull Vec3 position) {
        super(position);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public final void render(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull RandomSource random,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level,
        float partialTicks
    ) {
        // Staggered chunk-loaded check: re-evaluated each time the countdown runs out.
        if ( this.tickCounter-- <= 0 )
        {
            // The test is `tickCounter-- <= 0`, so after a reset to 5 the counter runs 5, 4, 3, 2,
            // 1 without firing and fires at 0. That makes one check every 6 render calls.
            this.tickCounter = CHECK_INTERVAL;

            boolean isLoaded = this.isChunkLoaded( level );
            if ( isLoaded != this.chunkLoaded )
            {
                // The state is stored before the callback runs, so hooks and renderActive see the
                // new value.
                this.chunkLoaded = isLoaded;
                if ( this.chunkLoaded ) {
                    this.onActivate( minecraft, context, game, localPlayer, level );
                } else {
                    this.onDeactivate( minecraft, context, game, localPlayer, level );
                }
            }
        }

        // This uses the cached state. Rendering can continue for up to 6 calls after the chunk
        // unloads, and can start up to that late after it loads.
        if ( this.chunkLoaded )
            this.renderActive( minecraft, context, random, game, localPlayer, level, partialTicks );
    }

    /**
     * Whether the chunk at this effect's position is currently loaded on the client.
     * Override to change the gating criterion.
     */
    @OnlyIn(Dist.CLIENT)
    protected boolean isChunkLoaded(@NotNull ClientLevel level) {
        // BlockPos.containing floors each coordinate. For example, (-0.5, 64.2, 3.9) becomes (-1,
        // 64, 3).
        return level.hasChunkAt( BlockPos.containing( this.position ) );
    }

    /**
     * Called once when the containing chunk transitions from unloaded to loaded.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level
    ) {
    }

    /**
     * Called once when the containing chunk transitions from loaded to unloaded.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level
    ) {
    }

    /**
     * Called on every render call while the containing chunk is loaded.
     */
    @OnlyIn(Dist.CLIENT)
    protected void renderActive(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull RandomSource random,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level,
        float partialTicks
    ) {
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void addDebugInfo(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager clientContext,
        @NotNull LocalPlayer clientPlayer,
        @NotNull ClientLevel clientLevel,
        @NotNull List<Component> components
    ) {
        super.addDebugInfo(minecraft, clientContext, clientPlayer, clientLevel, components);
        // This reports the cached state, which can lag behind the level by one check interval.
        components.add( Component.literal( String.format("Chunk: %s", this.chunkLoaded ? "loaded" : "unloaded") ) );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // Forcing false means the next check calls onActivate again if the chunk is loaded. No
        // onDeactivate is called for the activation being discarded.
        this.chunkLoaded = false;
        // This picks a fresh offset in [0, CHECK_INTERVAL) so the stagger survives a reset.
        this.tickCounter = random.nextInt( CHECK_INTERVAL );
    }
}
