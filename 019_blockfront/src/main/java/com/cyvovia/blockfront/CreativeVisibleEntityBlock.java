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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Entity block whose getCollisionShape returns Shapes.empty() for every state, and whose model shows only
 * to creative players.
 */
public class CreativeVisibleEntityBlock extends TypedEntityBlock {

    public CreativeVisibleEntityBlock(BlockBehaviour.Properties properties, DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<? extends BlockEntity>> be_type, int sound) {
        super(properties, be_type, sound);
    }

    public @Nonnull VoxelShape getCollisionShape(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return Shapes.empty();
    }

    // rendered only for players in creative mode
    @Override
    @OnlyIn(Dist.CLIENT)
    public @Nonnull RenderShape getRenderShape(@Nonnull BlockState state) {
        // @OnlyIn strips this override from dedicated servers, where the superclass's getRenderShape
        // applies. With no local player yet, as before joining a world, the block renders
        // INVISIBLE.
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.isCreative() ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }
}
