// Stand-in for the host's net.minecraft.client.resources.model.BakedModel.
package net.minecraft.client.resources.model;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
    /** The render types the model draws its block in. */
    ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data);
}
