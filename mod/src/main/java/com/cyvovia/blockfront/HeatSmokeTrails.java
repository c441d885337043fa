/*
 * Tracks per-entity emission points for heated-gun smoke trails in static state keyed by entity
 * id, advanced by a frame counter. setPosition records where an entity's trail should emit in the
 * current frame. update, called after those calls, turns each fresh point into a trail point on a
 * RenderableEffect registered with the client's effect manager, then advances the counter. Trail
 * strength grows with rounds fired relative to half the held gun's magazine. Entries left
 * unrefreshed for more than five frames are dropped.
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

public final class HeatSmokeTrails {
    private static final int TRAIL_LENGTH = 50;
    private static final float START_WIDTH = 0.03F;
    private static final float START_LENGTH = 0.14F;
    private static final float START_ALPHA = 1.0F;
    private static final int COLOR = 0xB4DCDCDC;
    private static final float FLOAT_SPEED = 0.012F;
    private static final float FADE_SPEED = 6.0F;
    private static final float SWAY = 0.5F;
    private static final int SEGMENT_SKIP = 4;
    private static final float END_WIDTH = 0.03F;
    private static final int SUBDIVISIONS = 2;
    private static final float NOISE = 0.15F;
    private static final float SIZE_SCALE = 0.6F;
    private static final float ALPHA_SCALE = 0.5F;
    private static final float DAMPING = 0.9F;
    private static final float MAX_SPEED = 1.5F;
    private static final float TAIL_ALPHA = 0.5F;
    /**
     * Equals 2304, a 48-unit radius expressed as a squared distance for comparison without a
     * square root.
     */
    public static final double MAX_DISTANCE_SQUARED = 48.0D * 48.0D;
    private static final int STALE_TICKS = 5;
    private static final @NotNull ResourceLocation SMOKE_TEXTURE = ModResources.location("textures/misc/trail/heat_smoke_trail.png");
    /**
     * Keyed by entity id; entries are created by setPosition and removed only by update's
     * staleness check or by clear.
     */
    private static final @NotNull Int2ObjectMap<TrailState> trails = new Int2ObjectOpenHashMap<>();
    private static @Nullable Entity target;
    /**
     * Starts at 0 and only increases, so the -1 defaults in TrailState never match a real frame.
     */
    private static long frame;

    private HeatSmokeTrails() {
    }

    public static void setTarget(@Nullable Entity entity) {
        target = entity;
    }

    public static @Nullable Entity getTarget() {
        return target;
    }

    public static float getDefaultScale() {
        return 0.5F;
    }

    private static @NotNull TrailSettings createSmokeSettings() {
        return new TrailSettings(SMOKE_TEXTURE, TRAIL_LENGTH, START_WIDTH, START_LENGTH, START_ALPHA, COLOR)
                .withFloatSpeed(FLOAT_SPEED)
                .withFadeSpeed(FADE_SPEED)
                .withNoise(NOISE, SIZE_SCALE)
                .withSway(SWAY)
                .withSegmentSkip(SEGMENT_SKIP)
                .withEndWidth(END_WIDTH)
                .withSubdivisions(SUBDIVISIONS)
                .withFadeOut(true);
    }

    /**
     * Compared with the smoke set, float speed, noise amount, noise size and end width are halved,
     * and start alpha is 0.5 instead of 1. Wisp mode is on, with wisp scale 1.8.
     */
    private static @NotNull TrailSettings createWispSettings() {
        float wispFade = FADE_SPEED;
        float wispNoise = NOISE;
        float wispSize = SIZE_SCALE;
        float wispSway = SWAY;
        float wispAlpha = 0.5F;
        float wispScale = 0.5F;
        return new TrailSettings(SMOKE_TEXTURE, TRAIL_LENGTH, 0.022499999F, 0.105000004F, wispAlpha, COLOR)
                .withFloatSpeed(FLOAT_SPEED * 0.5F)
                .withFadeSpeed(wispFade)
                .withNoise(wispNoise * wispScale, wispSize * wispScale)
                .withSway(wispSway)
                .withSegmentSkip(SEGMENT_SKIP)
                .withEndWidth(END_WIDTH * wispScale)
                .withSubdivisions(SUBDIVISIONS)
                .withFadeOut(true)
                .withWisp(true)
                .withWispScale(1.8F);
    }

    public static void setPosition(@NotNull Entity entity, double x, double y, double z, boolean heat, boolean wisp) {
        TrailState state = trails.computeIfAbsent(entity.getId(), id -> new TrailState());
        // Once a heat call has set startFrame this frame, later non-heat calls in the same frame
        // return here, while a heat call always overwrites. In either order the heat call's
        // position is kept.
        if (!heat && state.startFrame == frame) return;
        state.x = x;
        state.y = y;
        state.z = z;
        // When true, update picks the wisp settings instead of the smoke settings for this entity.
        state.hot = wisp;
        state.lastSeenFrame = frame;
        if (heat) {
            state.startFrame = frame;
        }
    }

    public static void update(@NotNull ClientContext clientContext, @NotNull ClientLevel level) {
        if (trails.isEmpty()) {
            frame++;
            return;
        }

        EffectManager effects = clientContext.getEffectManager();
        // Both sets are rebuilt on every non-empty update, and the emitter check below compares
        // them with equals rather than identity.
        TrailSettings smokeSettings = createSmokeSettings();
        TrailSettings wispSettings = createWispSettings();

        ObjectIterator<Int2ObjectMap.Entry<TrailState>> iterator = trails.int2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            Int2ObjectMap.Entry<TrailState> entry = iterator.next();
            TrailState state = entry.getValue();
            // Entries not refreshed since the last update skip emission. With lastSeenFrame 10, an
            // entry survives at frame 15 (gap 5) and is removed at frame 16 (gap 6).
            if (state.lastSeenFrame != frame) {
                if (frame - state.lastSeenFrame > STALE_TICKS) {
                    // Removal goes through the iterator so the map can shrink during the loop.
                    iterator.remove();
                }
                continue;
            }

            Entity entity = level.getEntity(entry.getIntKey());
            // If the entity is gone from the level or is not living, the entry is kept but emits
            // nothing.
            if (!(entity instanceof LivingEntity livingEntity)) continue;

            ItemStack stack = livingEntity.getMainHandItem();
            if (!(stack.getItem() instanceof GunItem gunItem)) continue;

            int rounds = GunItem.getFiredRounds(stack, level);
            if (rounds <= 0) continue;

            float magRounds = gunItem.getConfig().getMagazineSize();
            float heat = magRounds * 0.5F;
            // Half the magazine counts as full heat. A magazine of 30 gives 15, so 6 rounds give
            // 0.4 and 20 rounds clamp to 1; a magazine size of 0 skips the division and uses 1.
            float progress = heat > 0.0F ? Mth.clamp(rounds / heat, 0.0F, 1.0F) : 1.0F;
            TrailSettings settings = state.hot ? wispSettings : smokeSettings;

            // A new emitter is created and added to the effect manager when none exists, the old
            // one is no longer alive, or its settings no longer equal the chosen set, for example
            // after hot flips.
            if (state.emitter == null || !state.emitter.isAlive() || !state.emitter.getSettings().equals(settings)) {
                state.emitter = new RenderableEffect(settings);
                effects.addEffect(state.emitter);
            }

            // Light is sampled at the block containing the entity's eyes, not at the emission
            // point.
            int light = LevelRenderer.getLightColor(level, BlockPos.containing(livingEntity.getEyePosition()));
            state.emitter.addPoint(new Vec3(state.x, state.y, state.z), light, progress);
        }

        // Incremented last, so setPosition calls made before the next update share the new value
        // and pass its lastSeenFrame check.
        frame++;
    }

    public static void clear() {
        trails.clear();
        // frame keeps counting; only the entries and the target are reset.
        target = null;
    }

    private static final class TrailState {
        private double x;
        private double y;
        private double z;
        private boolean hot;
        /**
         * A value of -1 means never seen, since it can never equal frame.
         */
        private long lastSeenFrame = -1L;
        private long startFrame = -1L;
        private @Nullable RenderableEffect emitter;
    }
}
