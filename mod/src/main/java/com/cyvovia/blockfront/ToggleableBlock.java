/*
 * Thin wall block with an extra SPARKING boolean in its state. When SPARKING is true, the client
 * spawns ambient particles at the block on each animation tick. The property is added to the state
 * definition, defaults to false and is cleared on placement, so sparking only appears after a
 * later state change.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class ToggleableBlock extends ThinWallBlock {

    public ToggleableBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);

        // SPARKING is already in the state definition at this point, because
        // createBlockStateDefinition runs inside the parent Block constructor.
        this.registerDefaultState(stateDefinition.any().setValue(ManikinProperties.SPARKING, false));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void animateTick(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos blockPos, @NotNull RandomSource randomSource) {
        // Particles need a client level, so any other level skips the parent animation as well.
        if (!(level instanceof ClientLevel clientLevel))
            return;
        super.animateTick(state, level, blockPos, randomSource);

        // Spawn sparks.
        if (state.getValue(ManikinProperties.SPARKING)) {
            Minecraft minecraft = Minecraft.getInstance();
            ClientModManager clientModManager = ClientModManager.getInstance();

            assert clientModManager != null : "Client mod manager is null!";
            // Particles are spawned only while the state has SPARKING set, once per animation
            // tick.
            BlockEffectRenderer.spawnAmbientParticles(minecraft, clientModManager, clientLevel, blockPos, randomSource);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are kept before SPARKING is added, so the parent's own state
        // values stay valid.
        super.createBlockStateDefinition(builder);
        builder.add(ManikinProperties.SPARKING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Whatever state the parent chooses for placement, SPARKING is forced to false.
        return super.getStateForPlacement(context).setValue(ManikinProperties.SPARKING, false);
    }
}
