// Stand-in for the host's net.minecraft.client.resources.model.ModelManager: holds the
// baked models by location; an unknown location gives the missing model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final Map<BlockState, BakedModel> blockModels = new HashMap<>();
    private final Map<Item, BakedModel> itemModels = new HashMap<>();
    private final BakedModel missingModel = (state, random, data) -> ChunkRenderTypeSet.of();

    public void register(ModelResourceLocation location, BakedModel model) {
        this.models.put(location, model);
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return this.models.getOrDefault(location, this.missingModel);
    }

    public void registerBlockModel(BlockState state, BakedModel model) {
        this.blockModels.put(state, model);
    }

    public void registerItemModel(Item item, BakedModel model) {
        this.itemModels.put(item, model);
    }

    public BakedModel getBlockModel(BlockState state) {
        return this.blockModels.getOrDefault(state, this.missingModel);
    }

    public BakedModel getItemModel(ItemStack stack) {
        return this.itemModels.getOrDefault(stack.getItem(), this.missingModel);
    }
}
