/*
 * Keeps one smoke trail per entity id in static state. Callers report the latest emission point
 * with addPoint, and each render call turns each entity's latest point into one new point on that
 * entity's emitter. tickCounter counts render calls, not game ticks, and it ties the two steps
 * together: a point counts only if it was stamped with the counter value the current render sees.
 * The held gun's ammo sets each point's intensity, and a per-entity flag picks between the full
 * smoke look and a narrower, fainter alternate look.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmokeTrailManager {
   private static final int TRAIL_SEGMENTS = 50;
   private static final float START_WIDTH = 0.03F;
   private static final float END_WIDTH = 0.14F;
   private static final float START_OPACITY = 1.0F;
   private static final int LIGHT_COLOR = -1260593956;
   private static final float WIDTH_DECAY = 0.012F;
   private static final float LENGTH = 6.0F;
   private static final float FADE_START = 0.5F;
   private static final int FRAME_COUNT = 4;
   private static final float SPEED_STEP = 0.03F;
   private static final int FRAME_RATE = 2;
   private static final float JITTER = 0.15F;
   private static final float SPREAD = 0.6F;
   private static final float MIN_SCALE = 0.5F;
   private static final float MAX_SCALE = 0.9F;
   private static final float LIFETIME = 1.5F;
   private static final float RISE_SPEED = 0.5F;
   public static final double MAX_DISTANCE_SQ = 2304.0;
   private static final int STALE_TICKS = 5;
   @NotNull
   private static final ResourceLocation TEXTURE = ResourceLocations.bfLocation("textures/misc/trail/heat_smoke_trail.png");
   @NotNull
   private static final Int2ObjectMap<SmokeTrailManager.TrailState> trails = new Int2ObjectOpenHashMap<>();
   /**
    * Stored for other callers and returned to them; here only clear() resets it.
    */
   @Nullable
   private static Entity trackedEntity;
   private static long tickCounter;

   private SmokeTrailManager() {
   }

   public static void setTrackedEntity(@Nullable Entity entity) {
      trackedEntity = entity;
   }

   @Nullable
   public static Entity getTrackedEntity() {
      return trackedEntity;
   }

   public static float getDefaultOpacity() {
      return 0.5F;
   }

   @NotNull
   private static TrailSettings createSmokeSettings() {
      // These values match the constants above, and the colour passed is LIGHT_COLOR.
      return new TrailSettings(TEXTURE, 50, 0.03F, 0.14F, 1.0F, -1260593956)
         .setWidthDecay(0.012F)
         .setLength(6.0F)
         .setJitter(0.15F, 0.6F)
         .setFadeStart(0.5F)
         .setFrameCount(4)
         .setSpeedStep(0.03F)
         .setFrameRate(2)
         .setAdditive(true);
   }

   @NotNull
   private static TrailSettings createHeatSettings() {
      float opacity = 0.5F;
      // The alternate look uses 75% of the base widths and half the base width decay, jitter and
      // speed step. It also sets opacity 0.5, alternate mode and a max scale of 1.8.
      return new TrailSettings(TEXTURE, 50, 0.03F * 0.75F, 0.14F * 0.75F, 0.5F, -1260593956)
         .setWidthDecay(0.012F / 2.0F)
         .setLength(6.0F)
         .setJitter(0.15F * 0.5F, 0.6F * 0.5F)
         .setFadeStart(0.5F)
         .setFrameCount(4)
         .setSpeedStep(0.03F / 2.0F)
         .setFrameRate(2)
         .setAdditive(true)
         .setAlternate(true)
         .setMaxScale(1.8F);
   }

   public static void addPoint(@NotNull Entity entity, double x, double y, double z, boolean force, boolean alternate) {
      SmokeTrailManager.TrailState state = trails.computeIfAbsent(entity.getId(), id -> new SmokeTrailManager.TrailState());
      // A forced point always overwrites the stored point, and then blocks unforced points for the
      // rest of that counter value. Unforced points overwrite each other freely, so the last one
      // before render wins.
      if (force || state.lastAddedTick != tickCounter) {
         state.posX = x;
         state.posY = y;
         state.posZ = z;
         state.alternate = alternate;
         state.lastSeenTick = tickCounter;
         if (force) {
            state.lastAddedTick = tickCounter;
         }
      }
   }

   public static void render(@NotNull ClientModManager modManager, @NotNull ClientLevel level) {
      if (trails.isEmpty()) {
         // The counter still advances when there are no trails, so stamps taken earlier keep
         // ageing.
         tickCounter++;
      } else {
         TrailRenderManager trailRenderer = modManager.getTrailRenderer();
         // Both settings objects are rebuilt on every call, so reusing an emitter below depends on
         // TrailSettings.equals rather than on identity.
         TrailSettings smokeSettings = createSmokeSettings();
         TrailSettings heatSettings = createHeatSettings();
         ObjectIterator<Int2ObjectMap.Entry<SmokeTrailManager.TrailState>> iterator = trails.int2ObjectEntrySet().iterator();

         while(iterator.hasNext()) {
            Int2ObjectMap.Entry<SmokeTrailManager.TrailState> entry = iterator.next();
            SmokeTrailManager.TrailState state = entry.getValue();
            // Take an entry stamped at counter 10. It is skipped but kept at counters 11 to 15,
            // and removed at 16, once the gap exceeds 5.
            if (state.lastSeenTick != tickCounter) {
               // Drop entries that have not been updated for a few ticks
               if (tickCounter - state.lastSeenTick > 5L) {
                  iterator.remove();
               }
            } else {
               Entity shooter = level.getEntity(entry.getIntKey());
               if (shooter instanceof LivingEntity) {
                  LivingEntity living = (LivingEntity)shooter;
                  ItemStack stack = living.getMainHandItem();
                  if (stack.getItem() instanceof GunItem) {
                     GunItem item = (GunItem)stack.getItem();
                     int ammo = GunItem.getAmmo(stack, level);
                     // An empty gun adds no point, but the entry and its emitter are kept.
                     if (ammo <= 0) {
                        continue;
                     }

                     float threshold = item.getWeaponData().getCapacity() * 0.5F;
                     // Intensity is full at half the capacity or more. Capacity 30 gives a
                     // threshold of 15, so 6 rounds give 0.4 and 20 rounds clamp to 1. A capacity
                     // of 0 gives 1.
                     float intensity = threshold > 0.0F ? Mth.clamp((float)ammo / threshold, 0.0F, 1.0F) : 1.0F;
                     TrailSettings settings = state.alternate ? heatSettings : smokeSettings;
                     // A new emitter is made and registered when none exists, when the old one is
                     // no longer active, or when the look has switched between smoke and
                     // alternate.
                     if (state.emitter == null || !state.emitter.isActive() || !state.emitter.getSettings().equals(settings)) {
                        state.emitter = new Trail(settings);
                        trailRenderer.register(state.emitter);
                     }

                     BlockPos pos = BlockPos.containing(living.getEyePosition());
                     // Light is sampled at the block holding the shooter's eyes, not at the trail
                     // point.
                     int light = LevelRenderer.getLightColor(level, pos);
                     state.emitter.addPoint(new Vec3(state.posX, state.posY, state.posZ), light, intensity);
                  }
               }
            }
         }

         tickCounter++;
      }
   }

   public static void clear() {
      trails.clear();
      trackedEntity = null;
   }

   private static final class TrailState {
      private double posX;
      private double posY;
      private double posZ;
      private boolean alternate;
      /**
       * -1 never equals the counter, which starts at 0 and only grows. A new state therefore takes
       * its first point whatever its force flag.
       */
      private long lastSeenTick = -1L;
      private long lastAddedTick = -1L;
      @Nullable
      private Trail emitter;

      private TrailState() {
      }
   }
}
