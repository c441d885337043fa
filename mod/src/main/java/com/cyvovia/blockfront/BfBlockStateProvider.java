/*
 * Generates blockstates and block models under the "bf" namespace by passing this provider to each
 * BlockVariantSet entry in turn. Each entry then writes its own states and models through the
 * provider's generator methods.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BfBlockStateProvider extends BlockStateProvider {

    public BfBlockStateProvider(@Nonnull PackOutput output, @Nonnull ExistingFileHelper helper) {
        super(output, "bf", helper);
    }

    @Override
    protected void registerStatesAndModels() {
        for (BlockVariantSet variant : BlockVariantSet.ENTRIES) {
            variant.generateBlockStates(this);
        }
    }
}
