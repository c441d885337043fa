/*
 * Generates item models under the "bf" namespace by passing this provider to each BlockVariantSet
 * entry in turn. Each entry then writes its own item models through the provider's builder
 * methods.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BfItemModelProvider extends ItemModelProvider {
    public BfItemModelProvider(@Nonnull PackOutput output, @Nonnull ExistingFileHelper helper) {
        super(output, "bf", helper);
    }

    @Override
    protected void registerModels() {
        for (BlockVariantSet blockVariantSet : BlockVariantSet.ENTRIES) {
            blockVariantSet.generateItemModels(this);
        }
    }
}
