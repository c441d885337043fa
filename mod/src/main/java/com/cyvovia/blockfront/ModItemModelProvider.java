package com.cyvovia.blockfront;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Provides item models for the mod's block groups, block variants, item types, and wood blocks.
 * This class is used during the data generation phase to generate item models for the mod's items and blocks.
 */
public class ModItemModelProvider extends ItemModelProvider {
    /**
     * Constructs a new {@link ModItemModelProvider} with the specified output and existing file helper.
     *
     * @param output       The output for the generated models.
     * @param existingFileHelper A helper for checking existing files.
     */
    public ModItemModelProvider(@NotNull final PackOutput output, @NotNull final ExistingFileHelper existingFileHelper) {
        // "bf" sets the namespace of the generated model paths and must match the mod id for the
        // models to resolve.
        super(output, "bf", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        for (final BasicBlockGroup group : BasicBlockGroup.ALL_GROUPS) {
            group.generateModel(this);
        }

        for (final BlockEntityVariant group : BlockEntityVariant.ALL_VARIANTS) {
            group.generateModel(this);
        }

        for (final EntityBlockGroup group : EntityBlockGroup.ALL_GROUPS) {
            group.generateModel(this);
        }

        for (final ItemTypeF itemType : ItemTypeF.ALL_ITEM_TYPES) {
            itemType.generateModel(this);
        }

        for (final ColoredWoodBlock group : ColoredWoodBlock.ALL_WOODS) {
            group.generateModel(this);
        }
    }
}
