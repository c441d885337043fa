/*
 * A data generator that writes block states and models under the bf namespace by passing itself to
 * every entry of five group collections; each entry registers its own states.
 */
package com.cyvovia.blockfront;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;

public class ModBlockStateProvider extends BlockStateProvider {
   public ModBlockStateProvider(@NotNull PackOutput output, @NotNull ExistingFileHelper fileHelper) {
      super(output, "bf", fileHelper);
   }

   /**
    * Groups are visited in this fixed order, and a group kind not looped over here gets no
    * generated states.
    */
   protected void registerStatesAndModels() {
      for (BasicBlockGroup g : BasicBlockGroup.ALL) {
         g.registerStates(this);
      }

      for (BlockEntityVariant g : BlockEntityVariant.ALL) {
         g.registerStates(this);
      }

      for (EntityBlockGroup g : EntityBlockGroup.ALL) {
         g.registerStates(this);
      }

      for (ItemBlockGroup g : ItemBlockGroup.ALL) {
         g.registerStates(this);
      }

      for (ColoredWoodBlock g : ColoredWoodBlock.ALL) {
         g.registerStates(this);
      }
   }
}
