package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A plank block of one wood, registered under {@code name_textured_planks}, whose model shows the
 * given plank texture (the mod's own coloured planks or a vanilla wood's).
 */
public final class TexturedPlankBlock {
    /** Every textured plank, in the order they were made. */
    @NotNull public static final List<TexturedPlankBlock> ALL = new ObjectArrayList<>();

    @NotNull public final ResourceLocation texture;
    @NotNull public final DeferredHolder<Block, Block> block;

    public TexturedPlankBlock(@NotNull String name, @NotNull ResourceLocation texture, @NotNull MapColor mapColor) {
        this.texture = texture;
        this.block = ModBlocks.BLOCKS.register(name + "_textured_planks", () -> new Block(BlockBehaviour.Properties.of().mapColor(mapColor).sound(SoundType.WOOD).strength(-1, 3600000.0F)));
        ALL.add(this);
    }
}
