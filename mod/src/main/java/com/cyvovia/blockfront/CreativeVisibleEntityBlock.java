/*
 * A TypedEntityBlock whose m_5939_ returns Shapes.m_83040_() for every input. Its m_7514_ picks
 * MODEL or INVISIBLE from the client's own local player, so each client decides on its own whether
 * to draw the block.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.RegistryObject;

public class CreativeVisibleEntityBlock extends TypedEntityBlock {

    public CreativeVisibleEntityBlock(BlockBehaviour.Properties properties, RegistryObject<? extends BlockEntityType<? extends BlockEntity>> be_type, int sound) {
        super(properties, be_type, sound);
    }

    /**
     * Every argument is ignored, so state and position never change the result.
     */
    public @Nonnull VoxelShape m_5939_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return Shapes.m_83040_();
    }

    // rendered only for players in creative mode
    @Override
    @OnlyIn(Dist.CLIENT)
    public @Nonnull RenderShape m_7514_(@Nonnull BlockState state) {
        // Client-only because it reads the local player; while that field is null, the check
        // short-circuits and the block is INVISIBLE.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && player.m_7500_() ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }
}
