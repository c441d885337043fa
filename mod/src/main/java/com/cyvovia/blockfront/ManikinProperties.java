/*
 * Holds the shared block-state properties for a manikin block: body and head rotation, texture
 * choice and a sparking flag.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.NotNull;

public class ManikinProperties {
   public static final int ROTATION_COUNT = 8;
   @NotNull
   public static final IntegerProperty BODY_ROTATION = IntegerProperty.create("body_rotation", 0, 7);
   @NotNull
   public static final IntegerProperty HEAD_ROTATION = IntegerProperty.create("head_rotation", 0, 7);
   /**
    * Unlike the rotations, this range has 9 values, 0 to 8.
    */
   @NotNull
   public static final IntegerProperty TEXTURE_INDEX = IntegerProperty.create("texture_index", 0, 8);
   /**
    * Plain on/off state flag named "sparking".
    */
   @NotNull
   public static final BooleanProperty SPARKING = BooleanProperty.create("sparking");
}
