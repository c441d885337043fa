// Stand-in for the host's net.minecraft.world.entity.Entity; size and mount changes post the
// loader's events, as the host does.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    protected Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private float xRot;
    private float yRot;
    public double xOld;
    public double yOld;
    public double zOld;
    public double xo;
    public double yo;
    public double zo;
    public float xRotO;
    public float yRotO;
    public int tickCount;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public float fallDistance;
    public float walkDist;
    public float walkDistO;
    public float moveDist;
    private boolean onGround;
    private boolean invisible;
    private boolean silent;
    private boolean noGravity;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean glowing;
    private boolean swimming;
    private boolean addedToWorld;
    private Component customName;
    private RemovalReason removalReason;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this, serverEntity);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public void tick() { baseTick(); }

    public void baseTick() {
        walkDistO = walkDist;
        walkDist = moveDist;
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        xRotO = xRot;
        yRotO = yRot;
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    /** Out of the world (below its bottom): removed. */
    protected void onBelowWorld() { discard(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public int getBlockX() { return (int) Math.floor(position.x); }
    public int getBlockY() { return (int) Math.floor(position.y); }
    public int getBlockZ() { return (int) Math.floor(position.z); }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    /** The block the entity looks at within the distance (outline shapes; fluids count when asked). */
    public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                hitFluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }

    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void setPosRaw(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    /** A position update from the server: applied at once (no client-side smoothing here). */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }

    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(position.add(delta));
            return;
        }
        Vec3 to = position.add(delta);
        horizontalCollision = false;
        // Falling onto a block stops on the top of its collision shape under the entity's box (the host's collisions, vertical only).
        double floor = delta.y < 0.0 ? landingHeight(bb.move(delta.x, 0.0, delta.z), delta.y) : Double.NaN;
        verticalCollision = !Double.isNaN(floor);
        if (verticalCollision) {
            to = new Vec3(to.x, floor, to.z);
            deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
            onGround = true;
        }
        setPos(to);
        moveDist += (float) delta.horizontalDistance() * 0.6F;
    }

    /** The highest top of a block's collision shape that the box, falling by dy, meets on the way down; NaN when it meets none. */
    private double landingHeight(AABB box, double dy) {
        double floor = Double.NaN;
        net.minecraft.world.phys.shapes.CollisionContext context = net.minecraft.world.phys.shapes.CollisionContext.of(this);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY + dy, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.minY, box.maxZ - 1.0E-7))) {
            for (AABB part : level.getBlockState(pos).getCollisionShape(level, pos, context).toAabbs()) {
                part = part.move(pos);
                if (part.maxX > box.minX && part.minX < box.maxX && part.maxZ > box.minZ && part.minZ < box.maxZ
                        && part.maxY <= box.minY + 1.0E-7 && part.maxY >= box.minY + dy && !(part.maxY <= floor)) floor = part.maxY;
            }
        }
        return floor;
    }

    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(getYRot()); }
    public net.minecraft.core.Direction getMotionDirection() { return net.minecraft.core.Direction.getNearest(getDeltaMovement()); }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float rot) { }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * ((float) Math.PI / 180F), y = -yRot * ((float) Math.PI / 180F);
        float yc = (float) Math.cos(y), ys = (float) Math.sin(y), pc = (float) Math.cos(p), ps = (float) Math.sin(p);
        return new Vec3(ys * pc, -ps, yc * pc);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { this.deltaMovement = deltaMovement.add(v); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        double x = xo + (getX() - xo) * partialTick, y = yo + (getY() - yo) * partialTick + getEyeHeight(), z = zo + (getZ() - zo) * partialTick;
        return new Vec3(x, y, z);
    }

    /** The size for the pose, as the EntityEvent.Size handlers leave it. */
    public void refreshDimensions() {
        EntityDimensions size = getDimensions(pose);
        EntityEvent.Size event = NeoForge.EVENT_BUS.post(new EntityEvent.Size(this, pose, size, size.eyeHeight()));
        this.dimensions = event.getNewEyeHeight() == event.getNewSize().eyeHeight() ? event.getNewSize() : event.getNewSize().withEyeHeight(event.getNewEyeHeight());
        this.bb = dimensions.makeBoundingBox(position);
    }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public net.minecraft.world.damagesource.DamageSources damageSources() { return level.damageSources(); }

    public boolean isInWater() {
        net.minecraft.world.level.material.FluidState fluid = level.getFluidState(blockPosition());
        return fluid.is(net.minecraft.world.level.material.Fluids.WATER) || fluid.is(net.minecraft.world.level.material.Fluids.FLOWING_WATER);
    }
    /** Whether the eyes are in water. */
    public boolean isUnderWater() {
        net.minecraft.world.level.material.FluidState fluid = level.getFluidState(BlockPos.containing(getEyePosition()));
        return fluid.is(net.minecraft.world.level.material.Fluids.WATER) || fluid.is(net.minecraft.world.level.material.Fluids.FLOWING_WATER);
    }
    /** Whether the eyes are in a fluid of the given type (the stand-in's one type is water, still or flowing). */
    public boolean isEyeInFluidType(net.neoforged.neoforge.fluids.FluidType type) {
        net.minecraft.world.level.material.FluidState fluid = level.getFluidState(BlockPos.containing(getEyePosition()));
        return type == net.neoforged.neoforge.common.NeoForgeMod.WATER_TYPE.value()
                && (fluid.is(net.minecraft.world.level.material.Fluids.WATER) || fluid.is(net.minecraft.world.level.material.Fluids.FLOWING_WATER));
    }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    /** Lets each block the box overlaps act on this entity. */
    protected void checkInsideBlocks() {
        AABB box = bb.deflate(1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            net.minecraft.world.level.block.state.BlockState state = level.getBlockState(p);
            state.entityInside(level, p, this);
        }
    }

    /** A player's right click on this entity; plain entities do nothing with it. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** A player touches this entity (the player's box reaches it); plain entities do nothing. */
    public void playerTouch(net.minecraft.world.entity.player.Player player) { }

    /** Acts on a status byte the server broadcast for this entity; plain entities have none. */
    public void handleEntityEvent(byte id) { }

    /** Whether blasts leave this entity alone; none do by default. */
    public boolean ignoreExplosion(net.minecraft.world.level.Explosion explosion) { return false; }

    /** Whether this entity bumps into the other: never into itself or a rider of its own vehicle. */
    public boolean canCollideWith(Entity other) { return other != this && (vehicle == null || vehicle != other.vehicle); }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void unsetRemoved() { this.removalReason = null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
        stopRiding();
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }

    public Entity getVehicle() { return vehicle; }
    public List<Entity> getPassengers() { return passengers; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    /** Mounts the vehicle unless an EntityMountEvent handler cancels it. */
    public boolean startRiding(Entity v) {
        if (v == this || vehicle == v) return false;
        stopRiding();
        if (vehicle != null || NeoForge.EVENT_BUS.post(new EntityMountEvent(this, v, level, true)).isCanceled()) return false;
        this.vehicle = v;
        v.passengers.add(this);
        return true;
    }

    /** How a vehicle moves a rider it places. */
    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    /** Places the passenger on top of this vehicle, through callback. */
    protected void positionRider(Entity passenger, MoveFunction callback) {
        callback.accept(passenger, getX(), getY() + getBbHeight(), getZ());
    }

    /** Dismounts unless an EntityMountEvent handler cancels it. */
    public void stopRiding() {
        if (vehicle != null && !NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false)).isCanceled()) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isInvisible() { return invisible; }
    public boolean isInvisibleTo(net.minecraft.world.entity.player.Player player) { return isInvisible() && !player.isSpectator(); }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean isSpectator() { return false; }
    /** Whether the crosshair can pick the entity (living ones can). */
    public boolean isPickable() { return false; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isAddedToWorld() { return addedToWorld; }
    public void onAddedToLevel() { this.addedToWorld = true; }
    public void onRemovedFromLevel() { this.addedToWorld = false; }
    public net.minecraft.world.phys.Vec2 getRotationVector() { return new net.minecraft.world.phys.Vec2(xRot, yRot); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }

    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }
    public String getScoreboardName() { return getStringUUID(); }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
