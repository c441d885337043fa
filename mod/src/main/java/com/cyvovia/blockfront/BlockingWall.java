/*
 * A wall block with entity-selective collision. It is built from fixed properties plus stored
 * flags and a filter. When m_5939_ gets an entity context, shouldBlock passes the entity to the
 * filter; a false answer yields Shapes.m_83040_(), while true, or a non-entity context, keeps the
 * WallBlock shape. m_7357_ returns the pathable flag. On the client, m_7514_ shows the model only
 * while f_91074_ is present with m_7500_() true.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class BlockingWall extends WallBlock {
   public final boolean blockingEnabled;
   public final boolean pathable;
   /**
    * Must be non-null, because each entity collision query calls through it.
    */
   public final EntityBlockFilter filter;

   public BlockingWall(boolean blockingEnabled, boolean pathable, EntityBlockFilter filter) {
      // The three predicate lambdas passed to the properties answer false for all states and
      // positions.
      super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_60955_().m_60960_((state, getter, pos) -> false).m_60924_((state, getter, pos) -> false).m_60922_((state, getter, pos, type) -> false));
      this.blockingEnabled = blockingEnabled;
      this.pathable = pathable;
      this.filter = filter;
   }

   public boolean shouldBlock(Entity entity) {
      return this.filter.shouldBlock(entity);
   }

   public boolean m_7357_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull PathComputationType type) {
      // The same answer for every path type and position: whatever was passed to the constructor.
      return this.pathable;
   }

   @OnlyIn(Dist.CLIENT)
   public float m_7749_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos) {
      return 1.0F;
   }

   public boolean m_7420_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos) {
      // Always true, independent of state and location.
      return true;
   }

   @Override
   @Nonnull
   public VoxelShape m_5939_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
      // The pattern binding ec exists only when the context is an EntityCollisionContext, so the
      // filter is never asked about other contexts.
      return context instanceof EntityCollisionContext ec && !this.shouldBlock(ec.m_193113_()) ? Shapes.m_83040_() : super.m_5939_(state, getter, pos, context);
   }

   @Nonnull
   @OnlyIn(Dist.CLIENT)
   public RenderShape m_7514_(@Nonnull BlockState state) {
      Minecraft minecraft = Minecraft.m_91087_();
      // Evaluated on each call rather than cached, so the render shape switches as soon as
      // f_91074_ or its m_7500_() answer changes.
      return minecraft.f_91074_ != null && minecraft.f_91074_.m_7500_() ? RenderShape.MODEL : RenderShape.INVISIBLE;
   }
}
