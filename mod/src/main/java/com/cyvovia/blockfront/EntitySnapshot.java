package com.cyvovia.blockfront;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a snapshot of an entity's state at a specific time.
 */
public class EntitySnapshot {
  /**
   * Immutable apart from the two lazily built hitbox caches below, which derive only from final
   * fields, so a cached box never goes stale.
   */
  private final long time;
  private final int entityId;

  @NotNull private final Vec3 position;
  @NotNull private final AABB boundingBox;
  @NotNull private final Vec3 velocity;

  private final float yaw;
  private final float pitch;
  private final float bodyYaw;
  private final float eyeHeight;

  private final boolean targetable;
  private final boolean visibleToEnemies;
  private final boolean hasHead;
  private final boolean hasHand;

  /**
   * Null until the first getter call; stays null for good when the matching hasHead/hasHand flag
   * is false.
   */
  @Nullable private AABB headHitbox;
  @Nullable private AABB handHitbox;

  public EntitySnapshot(
      long time,
      int entityId,
      @NotNull Vec3 position,
      @NotNull AABB boundingBox,
      @NotNull Vec3 velocity,
      float yaw,
      float pitch,
      float bodyYaw,
      float eyeHeight,
      boolean targetable,
      boolean visibleToEnemies,
      boolean hasHead,
      boolean hasHand) {
    this.time = time;
    this.entityId = entityId;
    this.position = position;
    this.boundingBox = boundingBox;
    this.velocity = velocity;
    this.yaw = yaw;
    this.pitch = pitch;
    this.bodyYaw = bodyYaw;
    this.eyeHeight = eyeHeight;
    this.targetable = targetable;
    this.visibleToEnemies = visibleToEnemies;
    this.hasHead = hasHead;
    this.hasHand = hasHand;
  }

  /**
   * Head box is centred 0.05 above the eye; with half size 0.31 it spans 0.62 on each axis.
   */
  @NotNull public static final Vec3 HEAD_OFFSET = new Vec3(0.0, 0.05f, 0.0);
  @NotNull public static final Vec3 HAND_OFFSET = new Vec3(0.0, -0.5, 0.0);
  @NotNull public static final Vec3 HAND_SIDE_OFFSET = new Vec3(-0.45, 0.0, 0.0);
  @NotNull public static final Vec3 HEAD_HALF_SIZE = new Vec3(0.31, 0.31, 0.31);
  @NotNull public static final Vec3 HAND_HALF_SIZE = new Vec3(0.31, 0.31, 0.31);

  /**
   * Gets the head hitbox for this snapshot.
   *
   * @return the head AABB, or null if entity doesn't have a head
   */
  @Nullable
  public AABB getHeadHitbox() {
    // Built once and reused, so later calls return the same AABB instance.
    if (this.headHitbox == null && this.hasHead) {
      Vec3 headCenter = getEyePosition().add(HEAD_OFFSET);
      this.headHitbox = new AABB(headCenter.subtract(HEAD_HALF_SIZE), headCenter.add(HEAD_HALF_SIZE));
    }

    return this.headHitbox;
  }

  /**
   * Gets the hand hitbox for this snapshot, placed to the side of the body based on the body yaw.
   *
   * @return the hand AABB, or null if entity doesn't have a hand hitbox
   */
  @Nullable
  public AABB getHandHitbox() {
    if (this.handHitbox == null && this.hasHand) {
      // Body yaw in degrees is turned into radians, then shifted a quarter
      // turn so the side offset lands beside the body. The box centre sits 0.5 below the eye and
      // 0.45 out horizontally.
      Vec3 handCenter = getEyePosition().add(HAND_OFFSET).add(HAND_SIDE_OFFSET.yRot(-this.bodyYaw * Mth.DEG_TO_RAD - Mth.HALF_PI));
      this.handHitbox = new AABB(handCenter.subtract(HAND_HALF_SIZE), handCenter.add(HAND_HALF_SIZE));
    }

    return this.handHitbox;
  }

  /**
   * Gets the eye position for this snapshot.
   *
   * @return the eye position
   */
  @NotNull
  public Vec3 getEyePosition() {
    // Feet position raised by eyeHeight; both hitboxes are measured from this point.
    return this.position.add(0.0, this.eyeHeight, 0.0);
  }

  // Getters

  public long getTime() {
    return time;
  }

  public int getEntityId() {
    return entityId;
  }

  @NotNull
  public Vec3 getPosition() {
    return position;
  }

  @NotNull
  public AABB getBoundingBox() {
    return boundingBox;
  }

  @NotNull
  public Vec3 getVelocity() {
    return velocity;
  }

  public float getYaw() {
    return yaw;
  }

  public float getPitch() {
    return pitch;
  }

  public boolean isTargetable() {
    return targetable;
  }

  public boolean isVisibleToEnemies() {
    return visibleToEnemies;
  }

  /**
   * Captures a snapshot of an entity at a specific time.
   *
   * @param host the game host
   * @param time the time of capture
   * @param entity the entity to capture
   * @param attacker the attacker (for targeting checks)
   * @return a new snapshot
   */
  @NotNull
  public static EntitySnapshot capture(@NotNull MatchContext<?, ?, ?> host,
                                       long time,
                                       @NotNull Entity entity,
                                       @Nullable LivingEntity attacker) {
    // Determine targetability
    boolean targetable = true;
    boolean visibleToEnemies = true;

    // Get body yaw
    float bodyYaw = entity.getYRot();
    // Living entities use body rotation; others fall back to their head yaw.
    if (entity instanceof LivingEntity livingEntity) {
      bodyYaw = livingEntity.yBodyRot;
    }

    // Check targetability
    if (attacker != null && entity instanceof LivingEntity livingEntity) {
      // Stays true when there is no attacker or the target is not living.
      targetable = TargetUtils.canTarget(host, host.getHost(), attacker, livingEntity);

      // Dead bots, or bots ignoring the attacking player, can't be targeted by that player
      if (attacker instanceof Player playerAttacker
          && livingEntity instanceof BotEntity botTarget
          && (!botTarget.isAlive() || botTarget.isDeadOrDying() || botTarget.isIgnoring(playerAttacker))) {
        targetable = false;
      }
    }

    // Check visibility to enemies
    if (entity instanceof LivingEntity livingEntity
        && livingEntity instanceof BotEntity botEntity
        && botEntity.isHidden()) {
      visibleToEnemies = false;
    }

    // Additional player checks
    if (entity instanceof Player player) {
      // Friendly or allied players can't be targeted
      if (TargetUtils.isFriendly(player, host.getHost().getTeam(player)) || TargetUtils.isAllied(host, attacker, player.getUUID())) {
        targetable = false;
      }

      // Check the charge time of the held gun
      ItemStack mainHandItem = player.getMainHandItem();
      // Held guns with a charge time above 5 hide the player; exactly 5 stays visible.
      if (mainHandItem.getItem() instanceof GunItem) {
        long chargeTime = GunItem.getChargeTime(mainHandItem, player.level());
        if (chargeTime > 5) {
          visibleToEnemies = false;
        }
      }
    }

    // Head hitboxes exist for players, bots and NPCs; hand hitboxes only for players and bots.
    return new EntitySnapshot(
        time,
        entity.getId(),
        entity.position(),
        entity.getBoundingBox(),
        entity.getDeltaMovement(),
        entity.getYRot(),
        entity.getXRot(),
        bodyYaw,
        entity.getEyeHeight(),
        targetable,
        visibleToEnemies,
        isCombatant(entity),
        isPlayerLike(entity));
  }

  /**
   * Interpolates between two snapshots.
   *
   * @param next the next snapshot
   * @param alpha interpolation factor (0.0 to 1.0)
   * @return interpolated snapshot
   */
  @NotNull
  public EntitySnapshot interpolate(@NotNull EntitySnapshot next, float alpha) {
    // Ids must match or this throws. Alpha is not clamped, so values outside 0..1 extrapolate.
    // Time takes next.time only when alpha > 0.5, so 0.5 keeps this.time. Flags are ANDed, so one
    // false snapshot makes the result false. Hitboxes are rebuilt lazily from the blended values.
    if (this.entityId != next.entityId) {
      throw new IllegalArgumentException("Cannot interpolate between different entities");
    }

    // Interpolate position
    Vec3 pos = this.position.lerp(next.position, alpha);

    // Interpolate velocity
    Vec3 vel = this.velocity.lerp(next.velocity, alpha);

    // Interpolate bounding box
    AABB aabb = new AABB(
        this.boundingBox.minX + (next.boundingBox.minX - this.boundingBox.minX) * alpha,
        this.boundingBox.minY + (next.boundingBox.minY - this.boundingBox.minY) * alpha,
        this.boundingBox.minZ + (next.boundingBox.minZ - this.boundingBox.minZ) * alpha,
        this.boundingBox.maxX + (next.boundingBox.maxX - this.boundingBox.maxX) * alpha,
        this.boundingBox.maxY + (next.boundingBox.maxY - this.boundingBox.maxY) * alpha,
        this.boundingBox.maxZ + (next.boundingBox.maxZ - this.boundingBox.maxZ) * alpha);

    // Interpolate angles
    float yaw = this.yaw + (next.yaw - this.yaw) * alpha;
    float pitch = this.pitch + (next.pitch - this.pitch) * alpha;
    float bodyYaw = this.bodyYaw + (next.bodyYaw - this.bodyYaw) * alpha;

    // Eye height is interpolated
    float eyeHeight = this.eyeHeight + (next.eyeHeight - this.eyeHeight) * alpha;

    // Boolean properties must hold in both snapshots
    return new EntitySnapshot(
        alpha > 0.5f ? next.time : this.time,  // Use the nearer timestamp
        this.entityId,
        pos,
        aabb,
        vel,
        yaw,
        pitch,
        bodyYaw,
        eyeHeight,
        this.targetable && next.targetable,  // Both must be targetable
        this.visibleToEnemies && next.visibleToEnemies,  // Both must be visible
        this.hasHead && next.hasHead,
        this.hasHand && next.hasHand);
  }

  // Helper methods

  private static boolean isCombatant(@NotNull Entity entity) {
    // Controls hasHead in capture.
    return entity instanceof LivingEntity;
  }

  /**
   * Controls hasHand in capture.
   */
  private static boolean isPlayerLike(@NotNull Entity entity) {
    return entity instanceof Player || entity instanceof BotEntity;
  }
}
