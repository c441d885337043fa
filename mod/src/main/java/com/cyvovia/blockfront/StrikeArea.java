/*
 * Models one client-side bullet tracer. Each tick the head moves from origin toward target by
 * speed, and the tail takes the head's previous position. After arrival a travelled counter rises
 * toward travelRange, and the renderer uses it to shorten the visible body until the tracer
 * finishes. tick also lays trail points when a tracker is set, and plays near-miss effects at most
 * once. The static ambientSound is shared by all instances, so each new stereo snap stops the
 * previous one. encode/decode and write/read carry the same six fields in the same order.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StrikeArea {
   /**
    * Near-miss effects start within this many blocks of the player, and spawnImpact scales shake
    * intensity against it.
    */
   private static final float SOUND_DISTANCE = 12.0F;
   private static final float DEFAULT_WIDTH = 2.5F;
   /**
    * This is a squared distance, so arrival means the head is within 0.001 blocks of the target.
    */
   private static final double ARRIVAL_EPSILON = 1.0E-6;
   @NotNull
   private static final ResourceLocation TRAIL_TEXTURE = ModResources.bfLocation("textures/misc/trail/bullet_trail.png");
   private static final float TRAIL_WIDTH = 4.0F;
   private static final double SEGMENT_LENGTH = 5.0;
   private static final float FADE_DURATION = 1.0F;
   private static final float DEFAULT_SPEED = 10.0F;
   /**
    * This is 10 blocks squared. Impact and snap effects fire only when the nearest point is
    * farther than that from the target.
    */
   private static final float SOUND_SKIP_DISTANCE_SQ = 100.0F;
   private static final float AMBIENT_CHANCE = 0.4F;
   public static final float AMBIENT_VOLUME_SCALE = 0.5F;
   public static final float NEAR_RANGE = 10.0F;
   public static final float AMBIENT_RANGE = 15.0F;
   public static final float SOUND_PITCH_KICK = 0.05F;
   private static final float IMPACT_SCALE_MIN = 0.3F;
   private static final float IMPACT_SCALE_MAX = 0.5F;
   private static final float IMPACT_VOLUME = 0.4F;
   private static final float IMPACT_WIDTH = 2.5F;
   @Nullable
   private static SoundInstance ambientSound = null;
   private final float width;
   private final float speed;
   private final int color;
   @NotNull
   private final Vec3 origin;
   /**
    * The range comes from the gun when the weapon is a GunItem, and is 12 otherwise.
    */
   private final double travelRange;
   @NotNull
   private final Holder<Item> weapon;
   @NotNull
   private Vec3 target;
   @NotNull
   private Vec3 head;
   @NotNull
   private Vec3 tail;
   @NotNull
   private Vec3 direction;
   private float totalLength;
   private boolean soundPlayed = false;
   /**
    * Both counters stay at 0 until the head arrives. prevTraveled keeps last tick's value so the
    * renderer can interpolate between the two.
    */
   private double traveled = 0.0;
   private double prevTraveled = 0.0;
   private int age;
   private boolean stopped = false;
   /**
    * This is set only through trackEntity. When it is non-null, tick lays a trail.
    */
   @Nullable
   private ScopeType trackedEntity;
   /**
    * Created on the first spawnTrail call and registered with the context's trail list.
    */
   @Nullable
   private Trail trailBuffer;

   /**
    * Head and tail both start at origin, so the first tick's segment begins there.
    */
   public StrikeArea(@NotNull Holder<Item> weapon, @NotNull Vec3 origin, @NotNull Vec3 target, float width, float speed, int color) {
      this.weapon = weapon;
      this.origin = origin;
      this.head = origin;
      this.tail = origin;
      this.target = target;
      this.width = width;
      this.speed = speed;
      this.color = color;
      this.totalLength = (float)origin.distanceTo(target);
      this.direction = target.subtract(origin).normalize();
      this.travelRange = weapon.value() instanceof GunItem wd ? wd.getRange() : 12.0;
   }

   public StrikeArea(@NotNull Holder<Item> weapon, @NotNull Vec3 origin, @NotNull Vec3 target) {
      // Speed is the distance per tick handed to moveTowards. These shorthand constructors use 20
      // and the shared tracer colour.
      this(weapon, origin, target, DEFAULT_WIDTH, 20.0F, ColorReferences.COLOR_BULLET_TRACER);
   }

   public StrikeArea(@NotNull Holder<Item> weapon, @NotNull Vec3 origin, @NotNull Vec3 target, float width) {
      this(weapon, origin, target, width, 20.0F, ColorReferences.COLOR_BULLET_TRACER);
   }

   public StrikeArea(@NotNull Holder<Item> weapon, @NotNull Vec3 origin, @NotNull Vec3 target, int color) {
      this(weapon, origin, target, DEFAULT_WIDTH, 20.0F, color);
   }

   public StrikeArea(@NotNull Holder<Item> weapon, @NotNull Vec3 origin, @NotNull Vec3 target, float speed, int color) {
      this(weapon, origin, target, DEFAULT_WIDTH, speed, color);
   }

   @NotNull
   public static StrikeArea decode(@NotNull RegistryFriendlyByteBuf buf) {
      Holder<Item> weapon = BufferCodecs.readItemHolder(buf);
      Vec3 origin = buf.readVec3();
      Vec3 target = buf.readVec3();
      float width = buf.readFloat();
      float speed = buf.readFloat();
      int color = buf.readInt();
      return new StrikeArea(weapon, origin, target, width, speed, color);
   }

   @NotNull
   public StrikeArea stop() {
      this.stopped = true;
      return this;
   }

   @NotNull
   public StrikeArea trackEntity(@Nullable Entity entity) {
      if (this.weapon.value() instanceof GunItem wd && wd.getTracker().canTrack(entity)) {
         this.trackedEntity = wd.getTracker();
      }

      return this;
   }

   // The shot's hit is known: the tracer ends where the shot stopped.
   public void onHitResolved(@NotNull Vec3 end) {
      this.setTarget(end);
   }

   /**
    * totalLength and direction are recomputed together. If the head no longer sits at the new
    * target, the next ticks move it again.
    */
   public void setTarget(@NotNull Vec3 target) {
      this.target = target;
      this.totalLength = (float)this.origin.distanceTo(target);
      this.direction = target.subtract(this.origin).normalize();
   }

   @OnlyIn(Dist.CLIENT)
   public boolean tick(@NotNull Minecraft minecraft, @NotNull ClientModManager ctx, @NotNull LocalPlayer player, @NotNull ClientLevel world, @NotNull Random random) {
      this.tail = this.head;
      this.prevTraveled = this.traveled;
      if (this.hasArrived()) {
         this.traveled = Math.min(this.traveled + this.speed, this.travelRange);
      } else {
         this.head = PositionHelper.moveTowards(this.head, this.target, this.speed);
      }

      this.age++;
      if (this.trackedEntity != null) {
         this.spawnTrail(ctx, world, this.trackedEntity);
      }

      if (!this.stopped) {
         this.updateSound(minecraft, ctx, player, world, random);
      }

      return this.isFinished();
   }

   /**
    * On the first call the trail is seeded with the tail point. Each tick then adds ceil(step / 5)
    * evenly spaced points ending at the head. A 12-block step gives 3 points, at 1/3, 2/3 and the
    * head itself.
    */
   private void spawnTrail(@NotNull ClientModManager ctx, @NotNull ClientLevel world, @NotNull ScopeType tracker) {
      if (this.trailBuffer == null) {
         BulletTrailSettings trailData = new BulletTrailSettings(TRAIL_TEXTURE, tracker.getFadeStart(), tracker.getColor(), tracker.getLifetime(), TRAIL_WIDTH, tracker.getMinDistance());
         this.trailBuffer = new Trail(trailData);
         ctx.getTrails().add(this.trailBuffer);
         this.addTrailPoint(this.trailBuffer, world, this.tail);
      }

      double stepDist = this.tail.distanceTo(this.head);
      // Steps under 1e-4 add nothing, which covers ticks after arrival when tail equals head.
      if (!(stepDist < 1.0E-4)) {
         // One trail point per 5 blocks travelled this tick
         int numSteps = Mth.ceil(stepDist / SEGMENT_LENGTH);

         for (int i = 1; i <= numSteps; i++) {
            Vec3 intermediate = this.tail.lerp(this.head, (double)i / numSteps);
            this.addTrailPoint(this.trailBuffer, world, intermediate);
         }
      }
   }

   private void addTrailPoint(@NotNull Trail trail, @NotNull ClientLevel world, @NotNull Vec3 pos) {
      BlockPos blockPos = BlockPos.containing(pos);
      // The light value is sampled at the block that contains the point.
      int light = LevelRenderer.getLightColor(world, blockPos);
      trail.addPoint(pos, light);
   }

   public boolean isFinished() {
      // Finishing waits for prevTraveled rather than traveled, so the last shrink between the two
      // can still be interpolated. Age 200 ends the tracer regardless.
      return this.hasArrived() && this.prevTraveled >= this.travelRange || this.age >= 200;
   }

   public boolean hasArrived() {
      return this.head.distanceToSqr(this.target) < ARRIVAL_EPSILON;
   }

   public double getTravelRange() {
      return this.travelRange;
   }

   public double getInterpolatedTraveled(float partialTick) {
      return this.prevTraveled + (this.traveled - this.prevTraveled) * partialTick;
   }

   public float getFade(float partialTick) {
      // tick increments age before any render, so at age 1 fade runs from 0 to 1 across the
      // partial tick. From age 2 onward it is 1.
      return Mth.clamp(((float)(this.age - 1) + partialTick) / FADE_DURATION, 0.0F, 1.0F);
   }

   @OnlyIn(Dist.CLIENT)
   private void updateSound(@NotNull Minecraft minecraft, @NotNull ClientModManager ctx, @NotNull LocalPlayer player, @NotNull ClientLevel world, @NotNull Random random) {
      SoundManager soundManager = minecraft.getSoundManager();
      Vec3 closest = PositionHelper.closestPointOnSegment(player.position(), this.tail, this.head);
      float distance = Mth.sqrt((float)player.distanceToSqr(closest));
      if (distance <= SOUND_DISTANCE && !this.soundPlayed) {
         this.soundPlayed = true;
         if (closest.distanceToSqr(this.target) > SOUND_SKIP_DISTANCE_SQ) {
            HurtEffectHandler.hurtLerp += 0.05F;
            this.spawnImpact(player, distance, closest);
            if (random.nextFloat() < AMBIENT_CHANCE) {
               this.playAmbientSound(ctx, world, soundManager, random);
            }
         }

         if (this.weapon.value() instanceof GunItem gun) {
            DeferredHolder<SoundEvent, SoundEvent> sound = gun.getFireSounds(new ItemStack(gun)).resolve();
            if (sound != null) {
               // Pitch falls between 0.9 and 1.1.
               float pitch = 0.9F + 0.2F * random.nextFloat();
               soundManager.play(new AttachedSound(this, sound.get(), SoundSource.AMBIENT, pitch, NEAR_RANGE));
            }
         }
      }
   }

   @OnlyIn(Dist.CLIENT)
   private void spawnImpact(@NotNull LocalPlayer player, float distance, @NotNull Vec3 closest) {
      // A distance of 0 gives 0.8, 6 gives 0.55 and 12 gives 0.3.
      float baseIntensity = 0.3F + 0.5F * (1.0F - distance / SOUND_DISTANCE);
      ShakeInstance shake = new ShakeInstance(ShakePresets.IDLE_SWAY).setIntensity(baseIntensity).setStacking(0.4F, 2.5F);
      ScreenShakeManager.applyDirectionalTilt(shake, player, closest);
      ScreenShakeManager.playShake(shake);
   }

   @OnlyIn(Dist.CLIENT)
   private void playAmbientSound(@NotNull ClientModManager ctx, @NotNull ClientLevel world, @NotNull SoundManager soundManager, @NotNull Random random) {
      // Bullet snap sounds at the head position
      SoundEvent snapSound = CollectionUtil.unwrap(Sounds.snapSounds).get();

      for (int i = 0; i < 2; i++) {
         world.playLocalSound(this.head.x, this.head.y, this.head.z, snapSound, SoundSource.AMBIENT, AMBIENT_RANGE, 1.0F, false);
      }

      // Indoor or outdoor stereo snap; the previous one is stopped first
      DeferredHolder<SoundEvent, SoundEvent> variant = ctx.getCoverSampler().getCoverRatio() <= 0.4F
         ? Sounds.itemGunBulletSnapStereoIndoors
         : Sounds.itemGunBulletSnapStereoOutdoors;
      if (ambientSound != null) {
         soundManager.stop(ambientSound);
      }

      // Playing ambient sounds, stored in ambientSound
      float pitch = 0.95F + 0.1F * random.nextFloat();
      ambientSound = SimpleSoundInstance.forLocalAmbience(variant.get(), pitch, AMBIENT_VOLUME_SCALE);
      soundManager.play(ambientSound);
   }

   /**
    * The field order here must match decode.
    */
   public void encode(@NotNull RegistryFriendlyByteBuf buf) {
      BufferCodecs.writeItemHolder(buf, this.weapon);
      buf.writeVec3(this.origin);
      buf.writeVec3(this.target);
      buf.writeFloat(this.width);
      buf.writeFloat(this.speed);
      buf.writeInt(this.color);
   }

   public int getColor() {
      return this.color;
   }

   @NotNull
   public Vec3 getRenderPosition(float partialTick) {
      return PositionHelper.lerpVec3(this.head, this.tail, partialTick);
   }

   @NotNull
   public Vec3 getHead() {
      return this.head;
   }

   @NotNull
   public Vec3 getTail() {
      return this.tail;
   }

   @NotNull
   public Vec3 getTarget() {
      return this.target;
   }

   @NotNull
   public Vec3 getOrigin() {
      return this.origin;
   }

   @NotNull
   public Vec3 getDirection() {
      return this.direction;
   }

   @NotNull
   public Holder<Item> getWeapon() {
      return this.weapon;
   }

   @NotNull
   public Vec3 getStep() {
      // This is the movement made during the last tick.
      return this.head.subtract(this.tail);
   }

   public float getWidth() {
      return this.width;
   }

   public float getProgress() {
      // The result is 0 at the origin and 1 at the target. With a total length of 50 and the head
      // 10 from the target, it gives 0.8.
      return 1.0F - (float)this.head.distanceTo(this.target) / this.totalLength;
   }

   /**
    * Plain-buffer form of decode, for payloads without registry access: the weapon travels as its
    * item id. Reads in the order write writes.
    */
   @NotNull
   public static StrikeArea read(@NotNull FriendlyByteBuf buf) {
      Holder<Item> weapon = BuiltInRegistries.ITEM.wrapAsHolder(BuiltInRegistries.ITEM.get(buf.readResourceLocation()));
      // Java evaluates arguments left to right, so origin, target, width, speed and colour are
      // read in the order write writes them.
      return new StrikeArea(weapon, buf.readVec3(), buf.readVec3(), buf.readFloat(), buf.readFloat(), buf.readInt());
   }

   public void write(@NotNull FriendlyByteBuf buf) {
      // The weapon is sent as its item registry key.
      buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(this.weapon.value()));
      buf.writeVec3(this.origin);
      buf.writeVec3(this.target);
      buf.writeFloat(this.width);
      buf.writeFloat(this.speed);
      buf.writeInt(this.color);
   }
}
