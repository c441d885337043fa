/*
 * Defines an unbreakable stair variant with no drops that is shaped from a base block state. Its
 * shape, collision and pathing answers depend on an EntityCollisionFilter. Blocked entities
 * collide with it and see it as BLOCKED in path finding, and others pass through an empty
 * collision shape. Fixed flags answer isSolid and isPathfindable, and the client draws the model
 * only for a creative-mode player.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BarrierStairBlock extends StairBlock implements StateSolidity {
   private final boolean enabled;
   private final boolean pathfindable;
   @NotNull
   private final EntityCollisionFilter collisionFilter;

   public BarrierStairBlock(BlockState baseState, boolean enabled, boolean pathfindable, @NotNull EntityCollisionFilter collisionFilter) {
      // baseState goes to StairBlock, which uses it for the stair's base appearance and behaviour.
      // Hardness -1 makes the block unbreakable, and the huge blast resistance keeps explosions
      // from removing it. It has no loot, no suffocation, no redstone conduction and no spawning.
      super(
         baseState,
         Properties.of()
            .strength(-1.0F, 3.6E6F)
            .noOcclusion()
            .noLootTable()
            .noTerrainParticles()
            .isSuffocating((state, getter, pos) -> false)
            .isRedstoneConductor((state, getter, pos) -> false)
            .isValidSpawn((state, getter, pos, type) -> false)
      );
      this.enabled = enabled;
      this.pathfindable = pathfindable;
      this.collisionFilter = collisionFilter;
   }

   public boolean blocksEntity(@Nullable Entity entity) {
      // Every shape, path and solidity decision below goes through this single filter call.
      return this.collisionFilter.shouldBlockCollision(entity);
   }

   protected boolean isPathfindable(@NotNull BlockState state, @NotNull PathComputationType type) {
      // Ignores state and computation type and returns the constructor flag.
      return this.pathfindable;
   }

   @Override
   @Nullable
   public PathType getBlockPathType(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @Nullable Mob mob) {
      // A null mob, or one the filter does not block, gets the stair's normal path type; blocked
      // mobs get BLOCKED.
      return mob != null && this.blocksEntity(mob) ? PathType.BLOCKED : super.getBlockPathType(state, getter, pos, mob);
   }

   public float getShadeBrightness(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos) {
      // With a value of 1.0, the stair adds no ambient-occlusion shading to neighbouring faces.
      return 1.0F;
   }

   public boolean propagatesSkylightDown(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos) {
      // Skylight passes down through the stair as if it were open air.
      return true;
   }

   @Override
   @NotNull
   public VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
      // The outline becomes empty only for an entity the filter blocks; other contexts keep the
      // stair shape, which depends on facing, half and shape properties.
      if (context instanceof EntityCollisionContext entityContext && this.blocksEntity(entityContext.getEntity())) {
         return Shapes.empty();
      }

      return super.getShape(state, getter, pos, context);
   }

   @Override
   @NotNull
   public VoxelShape getCollisionShape(
      @NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context
   ) {
      // Entities the filter does not block get an empty collision shape and pass through. Blocked
      // entities and contexts with no entity get the full stair outline.
      if (context instanceof EntityCollisionContext entityContext && !this.blocksEntity(entityContext.getEntity())) {
         return Shapes.empty();
      }

      return super.getShape(state, getter, pos, context);
   }

   @OnlyIn(Dist.CLIENT)
   @NotNull
   public RenderShape getRenderShape(@NotNull BlockState state) {
      Minecraft minecraft = Minecraft.getInstance();
      // The model shows only while the local player is in creative mode; with no player, or in
      // other modes, the stair is invisible.
      return minecraft.player != null && minecraft.player.isCreative() ? RenderShape.MODEL : RenderShape.INVISIBLE;
   }

   @Override
   public boolean isSolid() {
      return this.enabled;
   }

   @Override
   public boolean isSolidFor(BlockState state, @Nullable Entity entity) {
      // Solidity for an entity needs a solid state and permission from the filter to collide.
      return this.isSolidState(state) && this.collisionFilter.canCollideWith(entity);
   }
}
