/*
 * Holds a world position with a pitch and yaw, and works as the base pose type for spatial queries
 * and serialisation. Rotation is stored as a Vec2 with x as pitch and y as yaw, both in the codec
 * and on the wire. areaAround builds the search box that the players, vehicles and game entities
 * near the pose are looked up in. Distance helpers take square roots in float precision. There are
 * two byte layouts, for ByteBuf and FriendlyByteBuf, and both write the same three doubles
 * followed by two floats.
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
     * The record fields are x, y and z from position, then pitch from rotation.x and yaw from
     * rotation.y. Decoding goes through the five-argument constructor.
     */
    @NotNull
    public static final Codec<PositionRotation> PC = RecordCodecBuilder.create((instance) -> instance.group(Codec.DOUBLE.fieldOf("x").forGetter((pose) -> pose.position.x), Codec.DOUBLE.fieldOf("y").forGetter((pose) -> pose.position.y), Codec.DOUBLE.fieldOf("z").forGetter((pose) -> pose.position.z), Codec.FLOAT.fieldOf("pitch").forGetter((pose) -> pose.rotation.x), Codec.FLOAT.fieldOf("yaw").forGetter((pose) -> pose.rotation.y)).apply(instance, PositionRotation::new));
    /** The same codec under the name the spawn entries use. */
    public static final Codec<PositionRotation> CODEC = PC;

    @NotNull
    public Vec3 position;

    /**
     * x holds the pitch and y holds the yaw.
     */
    @NotNull
    public Vec2 rotation;

    public PositionRotation() {
        this.position = new Vec3(0.0, 0.0, 0.0);
        this.rotation = new Vec2(0.0F, 0.0F);
    }

    public PositionRotation(final double x, final double y, final double z, final float pitch, final float yaw) {
        this.position = new Vec3(x, y, z);
        this.rotation = new Vec2(pitch, yaw);
    }

    public PositionRotation(final double x, final double y, final double z) {
        this(x, y, z, 0.0F, 0.0F);
    }

    public PositionRotation(@NotNull final BlockPos pos, final float pitch, final float yaw) {
        this(pos.getX(), pos.getY(), pos.getZ(), pitch, yaw);
    }

    public PositionRotation(@NotNull final Vec3 vec, final float pitch, final float yaw) {
        this(vec.x, vec.y, vec.z, pitch, yaw);
    }

    public PositionRotation(@NotNull final Player player, final float pitch, final float yaw) {
        this(player.getX(), player.getY(), player.getZ(), pitch, yaw);
    }

    public PositionRotation(@NotNull final Player player) {
        // Takes the head yaw rather than the body yaw, so the pose faces where the player is
        // looking.
        this(player, player.getXRot(), player.getYHeadRot());
    }

    public PositionRotation(@NotNull final ByteBuf buf) throws IOException {
        this.readFrom(buf);
    }

    public void set(@NotNull PositionRotation pose) {
        // The references are shared rather than copied. This class only ever replaces these fields
        // and never changes the immutable vectors in place.
        this.position = pose.position;
        this.rotation = pose.rotation;
    }

    public float getPitch() {
        return this.rotation.x;
    }

    public float getYaw() {
        return this.rotation.y;
    }

    @NotNull
    public List<@NotNull Player> findPlayersNear(@NotNull Level level, int radius, @NotNull Set<@NotNull UUID> targets) {
        return this.findPlayersInBox(level, this.areaAround(radius), targets);
    }

    @NotNull
    public List<@NotNull Player> findPlayersInBox(@NotNull Level level, @NotNull AABB aabb, @NotNull Set<@NotNull UUID> targets) {
        // A player is only included when alive, at least 20 ticks old and listed in targets. An
        // empty target set always gives an empty list.
        return level.getEntitiesOfClass(Player.class, aabb, (p) -> p.isAlive() && p.tickCount >= 20 && targets.contains(p.getUUID()));
    }

    @NotNull
    public List<@NotNull ServerPlayer> findServerPlayersNear(@NotNull ServerLevel level, int radius, @NotNull Set<@NotNull UUID> targets) {
        return this.findServerPlayersInBox(level, this.areaAround(radius), targets);
    }

    @NotNull
    public List<@NotNull ServerPlayer> findServerPlayersInBox(@NotNull ServerLevel level, @NotNull AABB aabb, @NotNull Set<@NotNull UUID> targets) {
        // Uses the same filter as findPlayersInBox but queries ServerPlayer, so the results come
        // back as that type.
        return level.getEntitiesOfClass(ServerPlayer.class, aabb, (p) -> p.isAlive() && p.tickCount >= 20 && targets.contains(p.getUUID()));
    }

    @NotNull
    public List<@NotNull Vehicle> findVehiclesNear(@NotNull Level level, int radius) {
        return level.getEntitiesOfClass(Vehicle.class, this.areaAround(radius));
    }

    @NotNull
    public List<@NotNull BotEntity> findGameEntitiesNear(@NotNull Game<?, ?, ?> session, @NotNull ServerLevel level, int radius) {
        return this.findGameEntitiesInBox(session, level, this.areaAround(radius));
    }

    @NotNull
    public List<@NotNull BotEntity> findGameEntitiesInBox(@NotNull Game<?, ?, ?> session, @NotNull ServerLevel level, @NotNull AABB aabb) {
        // Matches bots whose game is this exact session object, compared by reference. The cast
        // assumes each bot found is a GameEntity.
        return level.getEntitiesOfClass(BotEntity.class, aabb, (npcEntity) -> ((GameEntity) npcEntity).getGame() == session);
    }

    public boolean isWithin(@NotNull Entity entity, int distance) {
        // The comparison is inclusive, so an entity exactly distance blocks away counts as within.
        return this.distanceToEntity(entity) <= distance;
    }

    public float distanceToEntity(@NotNull Entity entity) {
        // The squared distance is cast to float before the root, so very large distances lose
        // precision.
        return Mth.sqrt((float) entity.distanceToSqr(this.position));
    }

    public double distanceToPose(@NotNull PositionRotation pos) {
        return Mth.sqrt((float) pos.squaredDistanceTo(this));
    }

    public double distanceToVec(@NotNull Vec3 vec) {
        return Mth.sqrt((float) vec.distanceToSqr(this.position));
    }

    public double squaredDistanceTo(@NotNull PositionRotation pos) {
        double x = pos.position.x - this.position.x;
        double y = pos.position.y - this.position.y;
        double z = pos.position.z - this.position.z;
        // Squared distance avoids a square root. For example, poses at (0,0,0) and (3,4,0) give 9
        // + 16 = 25.
        return x * x + y * y + z * z;
    }

    public double distanceToBlock(@NotNull BlockPos pos) {
        // Measures to the block's minimum corner, not to its centre.
        return Mth.sqrt((float) pos.distToLowCornerSqr(this.position.x, this.position.y, this.position.z));
    }

    @Nullable
    public Player findNearestPlayer(@NotNull Level level, int distance) {
        // Returns null when no player qualifies within the given distance.
        return level.getNearestPlayer(this.position.x, this.position.y, this.position.z, distance, false);
    }

    @NotNull
    public PositionRotation copy() {
        // Builds a fresh Vec3 and Vec2 from the components, so the copy shares no vector objects
        // with this pose.
        return new PositionRotation(new Vec3(this.position.x, this.position.y, this.position.z), this.rotation.x, this.rotation.y);
    }

    /** A copy of the same kind: map objects ({@link MapData}) copy as themselves. */
    @NotNull
    public PositionRotation copy2() {
        return this.copy();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check accepts subclasses, and only position and rotation are compared.
        if (!(o instanceof PositionRotation)) return false;
        else {
            PositionRotation pose = (PositionRotation) o;
            return pose.position.equals(this.position) && pose.rotation.equals(this.rotation);
        }
    }

    @Override
    public int hashCode() {
        // The hash combines the position's hash with pitch and yaw using the usual 31 multiplier.
        int i = this.position.hashCode();
        i = 31 * i + Float.hashCode(this.rotation.x);
        i = 31 * i + Float.hashCode(this.rotation.y);
        return i;
    }

    @NotNull
    public AABB areaAround(int radius) {
        // The box starts as a point, grows by radius in x and z but not in y, then extends 2
        // upward. For example, radius 5 at (10,64,10) gives x 5..15, y 64..66 and z 5..15.
        return (new AABB(this.position, this.position)).inflate(radius, 0.0, radius).expandTowards(0.0, 2.0, 0.0);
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

    @NotNull
    public BlockPos toBlockPos() {
        // Each coordinate is floored. For example, (1.7, -0.2, 3.0) becomes block (1, -1, 3).
        return BlockPos.containing(this.position);
    }

    @OverridingMethodsMustInvokeSuper
    public void readFrom(@NotNull ByteBuf buf) throws IOException {
        this.position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.rotation = new Vec2(buf.readFloat(), buf.readFloat());
    }

    @OverridingMethodsMustInvokeSuper
    public void writeTo(@NotNull ByteBuf buf) throws IOException {
        buf.writeDouble(this.position.x);
        buf.writeDouble(this.position.y);
        buf.writeDouble(this.position.z);
        buf.writeFloat(this.rotation.x);
        buf.writeFloat(this.rotation.y);
    }

    /**
     * Reads the same five-value layout as write, into a new pose.
     */
    public static PositionRotation read(@NotNull FriendlyByteBuf buf) {
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        float pitch = buf.readFloat();
        float yaw = buf.readFloat();
        return new PositionRotation(x, y, z, pitch, yaw);
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeDouble(this.position.x);
        buf.writeDouble(this.position.y);
        buf.writeDouble(this.position.z);
        buf.writeFloat(this.rotation.x);
        buf.writeFloat(this.rotation.y);
    }

    /** The same layout as writeTo, under the name the team packets use. */
    public void encode(@NotNull ByteBuf buf) throws IOException {
        this.writeTo(buf);
    }

    /** The same layout as readFrom, under the name the team packets use. */
    public void decode(@NotNull ByteBuf buf) throws IOException {
        this.readFrom(buf);
    }
}
