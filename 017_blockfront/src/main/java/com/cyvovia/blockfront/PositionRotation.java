/*
 * Holds a world position plus a pitch/yaw rotation and answers spatial questions around that
 * point. Constructors and CODEC build it from raw numbers, block positions, vectors, players or a
 * byte buffer. The find methods query a Level inside a box from getSearchBox, and the distance
 * methods measure from the stored position. read/write and fromBuffer/writeToBuffer share one
 * binary layout: x, y, z as doubles, then pitch and yaw as floats, 32 bytes in all.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PositionRotation {
   /**
    * Pitch is kept in rotation.x and yaw in rotation.y; getPitch, getYaw and the buffer methods
    * rely on the same mapping.
    */
   @NotNull
   public static final Codec<PositionRotation> CODEC = RecordCodecBuilder.create(
      b -> b.group(
            Codec.DOUBLE.fieldOf("x").forGetter(posRot -> posRot.position.x),
            Codec.DOUBLE.fieldOf("y").forGetter(posRot -> posRot.position.y),
            Codec.DOUBLE.fieldOf("z").forGetter(posRot -> posRot.position.z),
            Codec.FLOAT.fieldOf("pitch").forGetter(posRot -> posRot.rotation.x),
            Codec.FLOAT.fieldOf("yaw").forGetter(posRot -> posRot.rotation.y)
         )
         .apply(b, (x, y, z, pitch, yaw) -> new PositionRotation(x, y, z, pitch, yaw))
   );
   @NotNull
   public Vec3 position;
   @NotNull
   public Vec2 rotation;

   public PositionRotation() {
      this.position = new Vec3(0.0, 0.0, 0.0);
      this.rotation = new Vec2(0.0F, 0.0F);
   }

   public PositionRotation(double x, double y, double z, float pitch, float yaw) {
      this.position = new Vec3(x, y, z);
      this.rotation = new Vec2(pitch, yaw);
   }

   public PositionRotation(double x, double y, double z) {
      this(x, y, z, 0.0F, 0.0F);
   }

   public PositionRotation(@NotNull BlockPos blockPos, float pitch, float yaw) {
      this(blockPos.getX(), blockPos.getY(), blockPos.getZ(), pitch, yaw);
   }

   public PositionRotation(@NotNull Vec3 pos, float pitch, float yaw) {
      this(pos.x, pos.y, pos.z, pitch, yaw);
   }

   public PositionRotation(@NotNull Player player, float pitch, float yaw) {
      this(player.getX(), player.getY(), player.getZ(), pitch, yaw);
   }

   /**
    * Takes the player's head yaw rather than body yaw, with pitch from getXRot.
    */
   public PositionRotation(@NotNull Player player) {
      this(player, player.getXRot(), player.getYHeadRot());
   }

   /**
    * Delegates to read, so buf must already hold all five values at its reader index.
    */
   public PositionRotation(@NotNull ByteBuf buf) throws IOException {
      this.read(buf);
   }

   /**
    * Assigns the other object's vector references instead of building new vectors; copy is the
    * method that constructs a fresh Vec3.
    */
   public void copyFrom(@NotNull PositionRotation posRot) {
      this.position = posRot.position;
      this.rotation = posRot.rotation;
   }

   public float getPitch() {
      return this.rotation.x;
   }

   public float getYaw() {
      return this.rotation.y;
   }

   @NotNull
   public List<Player> findPlayers(@NotNull Level level, int range, @NotNull Set<UUID> uuidSet) {
      return this.findPlayers(level, this.getSearchBox(range), uuidSet);
   }

   /**
    * Keeps only players that are alive, have existed for at least 20 ticks and whose UUID is in
    * uuidSet; an empty uuidSet yields an empty list.
    */
   @NotNull
   public List<Player> findPlayers(@NotNull Level level, @NotNull AABB boundingBox, @NotNull Set<UUID> uuidSet) {
      return level.getEntitiesOfClass(
         Player.class,
         boundingBox,
         player -> player.isAlive() && player.tickCount >= 20 && uuidSet.contains(player.getUUID())
      );
   }

   @NotNull
   public List<ServerPlayer> findServerPlayers(@NotNull ServerLevel level, int range, @NotNull Set<UUID> uuidSet) {
      return this.findServerPlayers(level, this.getSearchBox(range), uuidSet);
   }

   /**
    * Same filter as findPlayers, typed to ServerPlayer on a ServerLevel.
    */
   @NotNull
   public List<ServerPlayer> findServerPlayers(@NotNull ServerLevel level, @NotNull AABB boundingBox, @NotNull Set<UUID> uuidSet) {
      return level.getEntitiesOfClass(
         ServerPlayer.class,
         boundingBox,
         player -> player.isAlive() && player.tickCount >= 20 && uuidSet.contains(player.getUUID())
      );
   }

   @NotNull
   public List<MountedEntity> findEntities(@NotNull Level level, int range) {
      return level.getEntitiesOfClass(MountedEntity.class, this.getSearchBox(range));
   }

   @NotNull
   public List<GameEntity2> findGameEntities(@NotNull Game<?, ?, ?> game, @NotNull ServerLevel level, int range) {
      return this.findGameEntities(game, level, this.getSearchBox(range));
   }

   /**
    * Keeps entities whose getGame is the same instance as game, compared by reference.
    */
   @NotNull
   public List<GameEntity2> findGameEntities(@NotNull Game<?, ?, ?> game, @NotNull ServerLevel level, @NotNull AABB boundingBox) {
      return level.getEntitiesOfClass(GameEntity2.class, boundingBox, entity -> entity.getGame() == game);
   }

   /**
    * Inclusive: an entity exactly range blocks away counts as within.
    */
   public boolean isWithin(@NotNull Entity entity, int range) {
      return this.distanceTo(entity) <= (float)range;
   }

   /**
    * The squared distance is narrowed to float before the square root, so every distanceTo
    * overload carries float precision even where it returns double.
    */
   public float distanceTo(@NotNull Entity entity) {
      return Mth.sqrt((float)entity.distanceToSqr(this.position));
   }

   public double distanceTo(@NotNull PositionRotation posRot) {
      return Mth.sqrt((float)posRot.distanceSqrTo(this));
   }

   public double distanceTo(@NotNull Vec3 pos) {
      return Mth.sqrt((float)pos.distanceToSqr(this.position));
   }

   /**
    * Plain squared Euclidean distance with no square root, enough for ordering comparisons.
    */
   public double distanceSqrTo(@NotNull PositionRotation posRot) {
      double d0 = posRot.position.x - this.position.x;
      double d1 = posRot.position.y - this.position.y;
      double d2 = posRot.position.z - this.position.z;
      return d0 * d0 + d1 * d1 + d2 * d2;
   }

   /**
    * Measures to the block's low corner (its minimum x, y, z), not its centre.
    */
   public double distanceTo(@NotNull BlockPos pos) {
      return Mth.sqrt((float)pos.distToLowCornerSqr(this.position.x, this.position.y, this.position.z));
   }

   @Nullable
   public Player getNearestPlayer(@NotNull Level level, int range) {
      return level.getNearestPlayer(this.position.x, this.position.y, this.position.z, range, false);
   }

   @NotNull
   public PositionRotation copy() {
      // Builds a new Vec3 so the copy shares no position reference with this object.
      return new PositionRotation(new Vec3(this.position.x, this.position.y, this.position.z), this.rotation.x, this.rotation.y);
   }

   @Override
   public boolean equals(Object object) {
      if (object instanceof PositionRotation cast) {
         return cast.position.equals(this.position) && cast.rotation.equals(this.rotation);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Combines the same three parts that equals compares, so equal objects hash equally.
      int pos = this.position.hashCode();
      pos = 31 * pos + Float.hashCode(this.rotation.x);
      return 31 * pos + Float.hashCode(this.rotation.y);
   }

   /**
    * Starts from a zero-size box at the position, grows it by range on x and z only, then extends
    * it 2 blocks upward. Example: position (10, 64, 10) with range 5 gives (5, 64, 5) to (15, 66,
    * 15).
    */
   @NotNull
   public AABB getSearchBox(int range) {
      return new AABB(this.position, this.position).inflate(range, 0.0, range).expandTowards(0.0, 2.0, 0.0);
   }

   public final double getX() {
      return this.position.x;
   }

   public final double getY() {
      return this.position.y;
   }

   public final double getZ() {
      return this.position.z;
   }

   /**
    * BlockPos.containing floors each coordinate, so (1.7, 64.2, -0.3) becomes (1, 64, -1).
    */
   @NotNull
   public BlockPos getBlockPos() {
      return BlockPos.containing(this.position);
   }

   /**
    * Reads in the order write emits; overrides must call this so the base fields stay first in the
    * stream.
    */
   @OverridingMethodsMustInvokeSuper
   public void read(@NotNull ByteBuf buf) throws IOException {
      this.position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
      this.rotation = new Vec2(buf.readFloat(), buf.readFloat());
   }

   @OverridingMethodsMustInvokeSuper
   public void write(@NotNull ByteBuf buf) throws IOException {
      buf.writeDouble(this.position.x);
      buf.writeDouble(this.position.y);
      buf.writeDouble(this.position.z);
      buf.writeFloat(this.rotation.x);
      buf.writeFloat(this.rotation.y);
   }

   /**
    * Same layout as read/write, for callers holding a FriendlyByteBuf; writeToBuffer is its
    * counterpart.
    */
   public static PositionRotation fromBuffer(@NotNull FriendlyByteBuf buf) {
      double x = buf.readDouble();
      double y = buf.readDouble();
      double z = buf.readDouble();
      float pitch = buf.readFloat();
      float yaw = buf.readFloat();
      return new PositionRotation(x, y, z, pitch, yaw);
   }

   public void writeToBuffer(@NotNull FriendlyByteBuf buf) {
      buf.writeDouble(this.position.x);
      buf.writeDouble(this.position.y);
      buf.writeDouble(this.position.z);
      buf.writeFloat(this.rotation.x);
      buf.writeFloat(this.rotation.y);
   }
}
