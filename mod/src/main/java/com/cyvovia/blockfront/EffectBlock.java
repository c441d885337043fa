/*
 * An abstract waterloggable block that sets its default state and draws block effects on the
 * client while its emitting flag is set. Its default state faces north, is dry and lit, and is not
 * emitting. Each client animation tick checks that flag and hands off to BlockEffectRenderer.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class EffectBlock extends ModBlock implements SimpleWaterloggedBlock {
  @NotNull
  private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

  @NotNull
  private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

  @NotNull
  private static final BooleanProperty LIT = BlockStateProperties.LIT;

  /**
   * This flag is stored under the SPARKING property, and animateTick reads it to decide whether to
   * render.
   */
  @NotNull
  private static final BooleanProperty EMITTING = ManikinProperties.SPARKING;

  public EffectBlock(@NotNull BlockBehaviour.Properties properties) {
    super(properties);
    // setValue throws for properties absent from the state definition, so the parent definition
    // must already register FACING and WATERLOGGED. That works here because the Block constructor
    // builds the definition before this line runs.
    this.<BlockState>registerDefaultState(this.getStateDefinition()
        .any()
        .<Direction, Direction>setValue(FACING, Direction.NORTH)
        .<Boolean, Boolean>setValue(WATERLOGGED, false)
        .setValue(LIT, true)
        .<Boolean, Boolean>setValue(EMITTING, false));
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void animateTick(
      @NotNull BlockState state,
      @NotNull Level level,
      @NotNull BlockPos pos,
      @NotNull RandomSource random) {
    // The pattern match checks that this is a client level and gives the typed reference that the
    // renderer takes.
    if (level instanceof ClientLevel clientLevel) {
      // Blocks that are not emitting skip the renderer entirely.
      if (!state.getValue(EMITTING)) return;

      var client = Minecraft.getInstance();
      var manager = ClientModManager.getInstance();
      assert manager != null : "Client mod manager is null!";

      BlockEffectRenderer.render(client, manager, clientLevel, pos, random);
    }
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    super.createBlockStateDefinition(builder);
    // Only LIT and EMITTING are added here. The super call must come first, so the parent's
    // properties are kept.
    builder.add(new Property[]{LIT, EMITTING});
  }
}
