/*
 * A thin facing panel that joins same-facing copies of itself into small vertical groups, each
 * sharing one team value. On placement, and on sideways or vertical neighbour changes, computePart
 * scans up to MAX_SCAN cells each way, maps the rectangle to a Part, and falls back to SINGLE. A
 * new panel takes its team from the first matching neighbour. In creative mode, using the block
 * cycles TEAM, and setTeamOfAllParts writes the new team to every cell of the group, located from
 * the stored Part's size and offset.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamBlock extends ModBlock {
   @NotNull
   private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
   @NotNull
   public static final EnumProperty<TeamBlock.Part> PART = EnumProperty.create("part", TeamBlock.Part.class);
   @NotNull
   public static final EnumProperty<TeamBlock.Team> TEAM = EnumProperty.create("team", TeamBlock.Team.class);
   /**
    * Caps how far countConnectedCells walks in one direction, so a scanned rectangle spans at most
    * 5 cells per side before Part lookup.
    */
   private static final int MAX_SCAN = 2;
   @NotNull
   private static final DirectionalShapes SHAPE = new DirectionalShapes(0.0F, 0.0F, 15.0F, 16.0F, 16.0F, 16.0F);

   public TeamBlock(@NotNull BlockBehaviour.Properties properties) {
      super(properties);
      // New blocks start as a lone neutral panel; placement then overwrites both values.
      this.registerDefaultState(this.defaultBlockState().setValue(PART, TeamBlock.Part.SINGLE).setValue(TEAM, TeamBlock.Team.NEUTRAL));
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(PART, TEAM);
   }

   @Nullable
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      BlockState state = super.getStateForPlacement(context);
      if (state != null) {
         Level level = context.getLevel();
         BlockPos pos = context.getClickedPos();
         Direction facing = state.getValue(FACING);
         // Part and team both come from neighbours with the facing chosen by the superclass, so a
         // panel facing another way never joins them or inherits from them.
         TeamBlock.Part part = this.computePart(level, pos, facing);
         TeamBlock.Team team = this.getNeighborTeam(level, pos, facing);
         state = state.setValue(PART, part).setValue(TEAM, team);
      }

      return state;
   }

   @NotNull
   public InteractionResult useWithoutItem(
      @NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult
   ) {
      if (!player.isCreative()) {
         return InteractionResult.PASS;
      } else {
         if (!level.isClientSide()) {
            // The team changes only on the server, and the order of the Team constants defines the
            // cycle. For example, AXIS has ordinal 2 and (2+1)%3 is 0, so it wraps to NEUTRAL.
            TeamBlock.Team[] teams = TeamBlock.Team.values();
            TeamBlock.Team currentTeam = state.getValue(TEAM);
            TeamBlock.Team nextTeam = teams[(currentTeam.ordinal() + 1) % teams.length];
            // Passes the clicked state so every cell of its group switches together, not just this
            // one.
            setTeamOfAllParts(level, pos, state, nextTeam);
         }

         // sidedSuccess reports success on the client and consume on the server, so both sides
         // treat the interaction as handled.
         return InteractionResult.sidedSuccess(level.isClientSide());
      }
   }

   @NotNull
   private TeamBlock.Team getNeighborTeam(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull Direction facing) {
      Direction left = facing.getCounterClockWise();
      // Order matters: vertical neighbours are checked before side ones, and the first same-block,
      // same-facing match supplies the team. With no match, the panel is NEUTRAL.
      Direction[] neighbors = new Direction[]{Direction.UP, Direction.DOWN, left, left.getOpposite()};

      for (Direction neighbor : neighbors) {
         BlockPos neighborPos = pos.relative(neighbor);
         BlockState neighborState = level.getBlockState(neighborPos);
         if (neighborState.is(this) && neighborState.getValue(FACING) == facing) {
            return neighborState.getValue(TEAM);
         }
      }

      return TeamBlock.Team.NEUTRAL;
   }

   public static void setTeamOfAllParts(@NotNull Level level, @NotNull BlockPos anchor, @NotNull BlockState state, @NotNull TeamBlock.Team newTeam) {
      Direction facing = state.getValue(FACING);
      Direction left = facing.getCounterClockWise();
      TeamBlock.Part part = state.getValue(PART);
      // Part.column and Part.row give this cell's offset inside its group, so moving column steps
      // against left and row steps up reaches the group corner. For BOTTOM_1X2, with row 1, the
      // corner is the block above the anchor.
      BlockPos bottomLeft = anchor.relative(left.getOpposite(), part.column).above(part.row);

      // Walks width columns toward left and height rows downward from the corner, the same
      // traversal computePart uses.
      for (int c = 0; c < part.width; c++) {
         for (int r = 0; r < part.height; r++) {
            BlockPos cellPos = bottomLeft.relative(left, c).below(r);
            BlockState cellState = level.getBlockState(cellPos);
            // Cells of another block or another facing are skipped, as are cells already on the
            // target team, so a broken group only rewrites matching cells.
            if (cellState.is(state.getBlock()) && cellState.getValue(FACING) == facing && cellState.getValue(TEAM) != newTeam) {
               level.setBlockAndUpdate(cellPos, cellState.setValue(TEAM, newTeam));
            }
         }
      }
   }

   @NotNull
   public BlockState updateShape(
      BlockState state, @NotNull Direction direction, @NotNull BlockState neighborState, @NotNull LevelAccessor level, @NotNull BlockPos pos, @NotNull BlockPos neighborPos
   ) {
      BlockState newState = super.updateShape(state, direction, neighborState, level, pos, neighborPos);
      // Neighbours in front or behind lie on the facing axis and cannot change the group, so only
      // vertical or sideways changes trigger a rescan. newState.is(this) guards against the
      // superclass returning some other state.
      if (newState.is(this) && direction.getAxis() != state.getValue(FACING).getAxis()) {
         TeamBlock.Part part = this.computePart(level, pos, newState.getValue(FACING));
         return newState.setValue(PART, part);
      } else {
         return newState;
      }
   }

   @NotNull
   private TeamBlock.Part computePart(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull Direction facing) {
      Direction left = facing.getCounterClockWise();
      // leftExt counts cells in the direction opposite to left, and rightExt counts toward left;
      // each is capped at MAX_SCAN.
      int leftExt = this.countConnectedCells(level, pos, left.getOpposite(), facing);
      int aboveExt = this.countConnectedCells(level, pos, Direction.UP, facing);
      int rightExt = this.countConnectedCells(level, pos, left, facing);
      int belowExt = this.countConnectedCells(level, pos, Direction.DOWN, facing);
      int width = leftExt + 1 + rightExt;
      int height = aboveExt + 1 + belowExt;
      // For example, one match below and none above or beside gives width 1, height 2, column 0,
      // row 0, which is TOP_1X2. One match above gives row 1 and BOTTOM_1X2. Three stacked panels
      // give height 3, match no Part and fall back to SINGLE.
      TeamBlock.Part part = TeamBlock.Part.byCell(width, height, leftExt, aboveExt);
      if (part == null) {
         return TeamBlock.Part.SINGLE;
      } else {
         // every cell of the detected rectangle must be filled, otherwise fall back to a single block
         BlockPos bottomLeft = pos.relative(left.getOpposite(), leftExt).above(aboveExt);

         for (int c = 0; c < width; c++) {
            for (int r = 0; r < height; r++) {
               BlockPos cell = bottomLeft.relative(left, c).below(r);
               if (!this.isSameBlockFacing(level, cell, facing)) {
                  return TeamBlock.Part.SINGLE;
               }
            }
         }

         return part;
      }
   }

   private int countConnectedCells(@NotNull BlockGetter level, @NotNull BlockPos start, @NotNull Direction step, @NotNull Direction facing) {
      int count = 0;
      BlockPos pos = start.relative(step);

      // Stops at the first cell that is not this block with this facing, so any gap ends the run.
      while (count < MAX_SCAN && this.isSameBlockFacing(level, pos, facing)) {
         count++;
         pos = pos.relative(step);
      }

      return count;
   }

   private boolean isSameBlockFacing(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull Direction facing) {
      BlockState state = level.getBlockState(pos);
      // Requires both the exact block and the same facing, so other TeamBlock instances or rotated
      // copies do not connect.
      return state.is(this) && state.getValue(FACING) == facing;
   }

   @NotNull
   public VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
      return SHAPE.getShape(state.getValue(FACING));
   }

   public static enum Part implements StringRepresentable {
      SINGLE("single", 1, 1, 0, 0),
      TOP_1X2("1x2_top", 1, 2, 0, 0),
      BOTTOM_1X2("1x2_bottom", 1, 2, 0, 1);

      @NotNull
      private static final TeamBlock.Part[] VALUES = values();
      @NotNull
      private final String name;
      /**
       * width and height are the group size in cells. column and row are this cell's index within
       * the group, counted from the corner toward left and downward.
       */
      private final int width;
      private final int height;
      private final int column;
      private final int row;

      private Part(@NotNull String pName, int width, int height, int column, int row) {
         this.name = pName;
         this.width = width;
         this.height = height;
         this.column = column;
         this.row = row;
      }

      @Nullable
      public static TeamBlock.Part byCell(int width, int height, int column, int row) {
         for (TeamBlock.Part part : VALUES) {
            if (part.width == width && part.height == height && part.column == column && part.row == row) {
               return part;
            }
         }

         return null;
      }

      @NotNull
      public String getSerializedName() {
         // This string is the property value written into block state data, so changing it changes
         // the stored and modelled value names.
         return this.name;
      }
   }

   public static enum Team implements StringRepresentable {
      /**
       * Declaration order is the creative cycle order used in useWithoutItem, starting from
       * NEUTRAL as the default.
       */
      NEUTRAL("neutral"),
      ALLIES("allies"),
      AXIS("axis");

      @NotNull
      private final String name;

      private Team(@NotNull String pName) {
         this.name = pName;
      }

      @NotNull
      public String getSerializedName() {
         return this.name;
      }
   }
}
