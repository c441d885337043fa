// Stand-in for the host's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One block with one value per property of its StateDefinition. */
public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return this.owner;
    }

    public boolean is(Block block) {
        return this.owner == block;
    }

    public boolean isAir() {
        return this.owner instanceof AirBlock;
    }

    public boolean canOcclude() {
        return this.owner.properties().canOcclude;
    }

    public boolean liquid() {
        return this.owner.properties().liquid;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return this.owner.canSurvive(this, level, pos);
    }

    public void entityInside(net.minecraft.world.level.Level level, BlockPos pos, Entity entity) {
        this.owner.entityInside(this, level, pos, entity);
    }

    /** A player's right click on the block with nothing to use on it. */
    public net.minecraft.world.InteractionResult useWithoutItem(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
                                                               net.minecraft.world.phys.BlockHitResult hitResult) {
        return this.owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public SoundType getSoundType() {
        return this.owner.properties().soundType;
    }

    public boolean canBeReplaced() {
        return this.owner.properties().replaceable || this.isAir();
    }

    public boolean isSolid() {
        return this.owner.properties().hasCollision && !this.liquid() && !this.isAir();
    }

    public boolean hasBlockEntity() {
        return this.owner instanceof EntityBlock;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return this.owner.properties().destroyTime;
    }

    public int getLightEmission() {
        return this.owner.properties().lightEmission.applyAsInt(this);
    }

    /** The block's sounds here (the entity may be null). */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return this.owner.properties().soundType;
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        return this.owner.properties().mapColor;
    }

    public PushReaction getPistonPushReaction() {
        return this.owner.properties().pushReaction;
    }

    public RenderShape getRenderShape() {
        return this.owner.getRenderShape(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return this.getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.owner.getCollisionShape(this, level, pos, context);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return Block.isShapeFullBlock(this.getCollisionShape(level, pos));
    }

    public FluidState getFluidState() {
        return this.owner.getFluidState(this);
    }

    /** A number fixed by the position, to vary a block's look from place to place. */
    public long getSeed(BlockPos pos) {
        long h = pos.getX() * 3129871L ^ pos.getZ() * 116129781L ^ pos.getY();
        h = h * h * 42317861L + h * 11L;
        return h >> 16;
    }

    public BlockState rotate(Rotation rotation) {
        return this.owner.rotate(this, rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return this.owner.mirror(this, mirror);
    }
}
