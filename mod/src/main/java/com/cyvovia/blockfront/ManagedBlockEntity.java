/*
 * Server-side ticking item holder that periodically looks up the nearest game within 512 blocks
 * through the mod's match context and caches the result. If the cached game implements
 * ActionHandler, it fires that handler's action on a cooldown whose length the handler itself
 * returns. The block entity type is not passed in but resolved by name from BlockEntityRegistry's
 * dynamic holders.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ManagedBlockEntity extends ItemBlockEntity {

    private static final int SCAN_INTERVAL = 200;
    private static final float SCAN_RADIUS = 512.0f;

    private int ticksUntilFire = 0;
    private int ticksUntilScan = 0;
    @Nullable
    private Game<?, ?, ?> cachedTarget = null;

    public ManagedBlockEntity(String name, @NotNull BlockPos pPos, @NotNull BlockState pBlockState) {
        // The name must already have an entry in dynamicHolders, and the holder must hold a block
        // entity type.
        super((BlockEntityType<?>) ((DeferredHolder<?, ?>) BlockEntityRegistry.dynamicHolders.get(name)).get(), pPos, pBlockState);
    }

    public static void tick(@NotNull Level level, @NotNull ManagedBlockEntity blockEntity) {
        if (level.isClientSide()) return;

        MatchContext<?, ?, ?> modManager = BlockFrontMod.getInstance().getMatchContext();
        // The assert only runs when assertions are enabled; otherwise a null context fails on the
        // next call.
        assert modManager != null : "Mod manager is null";

        // Periodic re-scan for the nearest game
        if (blockEntity.ticksUntilScan-- <= 0) {
            blockEntity.ticksUntilScan = SCAN_INTERVAL;
            // A null result clears the cache, so no action fires until a later scan finds a game.
            blockEntity.cachedTarget = modManager.findNearestGame(blockEntity.getBlockPos(), SCAN_RADIUS);
        }

        if (blockEntity.cachedTarget instanceof ActionHandler actionHandler) {
            // The countdown runs only while the cached game is an ActionHandler. A priority of p
            // returned here means the next action fires p + 1 ticks later.
            if (blockEntity.ticksUntilFire-- <= 0) {
                blockEntity.ticksUntilFire = actionHandler.getPriority(blockEntity);
                actionHandler.onAction(blockEntity);
            }
        }
    }

    @Nullable
    public Game<?, ?, ?> findTarget() {
        MatchContext<?, ?, ?> modManager = BlockFrontMod.getInstance().getMatchContext();
        assert modManager != null : "Mod manager is null";
        return modManager.findNearestGame(this.getBlockPos(), SCAN_RADIUS);
    }
}
