/*
 * Client-side map effect that flies block models in straight lines between random points in two
 * sampling boxes and plays a sound that follows each one. The ticking render advances active
 * planes, drops those that have arrived and, on a timer, spawns a random batch. The drawing render
 * and renderDebug only read activePlanes, and applyOnServer does nothing. CODEC and createSettings
 * both read and write the same configuration fields, and new planes take their values at spawn
 * time. reset clears every plane and restarts the timer.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class FlyByEffect extends MapEffect implements ClientEffect {

    /**
     * Reads and writes the configuration. spawnInterval, speed, the four corner vectors and blocks
     * are required, soundDistanceMin defaults to -1 and maxPlanesPerSpawn defaults to 2; blocks
     * are stored as registry locations and resolved back into BlockRefs suppliers.
     */
    @NotNull
    public static final MapCodec<FlyByEffect> CODEC = RecordCodecBuilder.mapCodec(
        (instance) -> instance.group(Codec.INT.fieldOf("spawnInterval").forGetter((r) -> r.spawnInterval), Codec.FLOAT.fieldOf("speed").forGetter((r) -> r.speed), CodecHolder.VEC3_CODEC.fieldOf("min0").forGetter((r) -> r.min0), CodecHolder.VEC3_CODEC.fieldOf("min1").forGetter((r) -> r.min1), CodecHolder.VEC3_CODEC.fieldOf("max0").forGetter((r) -> r.max0), CodecHolder.VEC3_CODEC.fieldOf("max1").forGetter((r) -> r.max1), ResourceLocation.CODEC.optionalFieldOf("soundEvent").forGetter((r) -> Optional.ofNullable(r.soundEvent != null ? BlockRefs.toLocation(r.soundEvent.get()) : null)), Codec.INT.optionalFieldOf("soundDistanceMin", -1).forGetter((r) -> r.soundDistanceMin), ResourceLocation.CODEC.listOf().fieldOf("blocks").forGetter(r -> {
            // Encodes every stored block, although spawnPlane only places the first one.
            ObjectArrayList<ResourceLocation> locations = new ObjectArrayList<>();
            for (Supplier<Block> b : r.planeBlocks) {
                locations.add(BlockRefs.toLocation(b.get()));
            }
            return locations;
        }), Codec.INT.optionalFieldOf("maxPlanesPerSpawn", 2).forGetter(r -> r.maxPlanesPerSpawn)).apply(instance, (spawnInterval, speed, min0, min1, max0, max1, soundEvent, soundDistMin, blocks, maxPlanes) -> {
            FlyByEffect e = new FlyByEffect(spawnInterval, speed, min0, min1, max0, max1);
            // A missing soundEvent yields null here, overriding the field default that
            // constructor-built effects keep, so decoded effects without it play no sound.
            e.soundEvent = soundEvent.map(BlockRefs::soundSupplier).orElse(null);
            e.soundDistanceMin = soundDistMin;
            for (ResourceLocation b : blocks) {
                e.planeBlocks.add(BlockRefs.blockSupplier(b));
            }
            e.maxPlanesPerSpawn = maxPlanes;
            return e;
        })
    );
    @NotNull
    private static final ResourceLocation flybyTexture = ModResources.bfLocation("textures/misc/debug/mapeffect/flyby.png");
    @NotNull
    private final ObjectList<Supplier<Block>> planeBlocks = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<PlaneInstance> activePlanes = new ObjectArrayList<>();
    private int spawnInterval;
    private float speed;
    /**
     * min0 and min1 bound, per axis, the box one end of each path is sampled from; max0 and max1
     * bound the box for the other end.
     */
    private Vec3 min0;
    private Vec3 min1;
    private Vec3 max0;
    private Vec3 max1;
    /**
     * -1 makes each plane start its sound at a distance derived from speed; any other value is
     * used as a fixed distance.
     */
    private int soundDistanceMin = -1;
    /**
     * The count per spawn round is drawn from 0 to this value inclusive.
     */
    private int maxPlanesPerSpawn = 2;
    @Nullable
    private Supplier<? extends SoundEvent> soundEvent = Sounds.matchMapeffectPlaneFlybyLow;
    /**
     * Counts ticking render calls since the last spawn round.
     */
    private int spawnTimer = 0;

    public FlyByEffect() {
        // All four corners collapse to Vec3.ZERO with interval and speed 0, and planeBlocks starts
        // empty, so nothing spawns until a block is set.
        this(0, 0.0F, Vec3.ZERO, 0, 0);
    }

    /**
     * xNear offsets x and z, and xFar offsets y. For origin (0,64,0), xNear 10 and xFar 5 this
     * gives min0 (10,69,10), min1 (10,59,-10), max0 (-10,59,10) and max1 (-10,69,-10), so one
     * endpoint lies at x=10 and the other at x=-10, each with y in 59..69 and z in -10..10.
     */
    public FlyByEffect(int spawnInterval, float speed, @NotNull Vec3 origin, int xNear, int xFar) {
        this(spawnInterval, speed, origin.add((double) xNear, (double) xFar, (double) xNear), origin.add((double) xNear, (double) -xFar, (double) (-xNear)), origin.add((double) (-xNear), (double) -xFar, (double) xNear), origin.add((double) (-xNear), (double) xFar, (double) (-xNear)));
    }

    public FlyByEffect(int spawnInterval, float speed, @NotNull Vec3 min0, @NotNull Vec3 min1, @NotNull Vec3 max0, @NotNull Vec3 max1) {
        this.spawnInterval = spawnInterval;
        this.speed = speed;
        this.min0 = min0;
        this.min1 = min1;
        this.max0 = max0;
        this.max1 = max1;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> targetPlayers) {
    }

    /**
     * Adds one plane whose path joins a random point in the min box to a random point in the max
     * box.
     */
    private void spawnPlane(@NotNull RandomSource random) {
        if (this.planeBlocks.isEmpty()) {
            return;
        }
        Vec3 spawnA = new Vec3(
            Mth.randomBetween(random, (float) this.min0.x, (float) this.min1.x),
            Mth.randomBetween(random, (float) this.min0.y, (float) this.min1.y),
            Mth.randomBetween(random, (float) this.min0.z, (float) this.min1.z)
        );
        Vec3 spawnB = new Vec3(
            Mth.randomBetween(random, (float) this.max0.x, (float) this.max1.x),
            Mth.randomBetween(random, (float) this.max0.y, (float) this.max1.y),
            Mth.randomBetween(random, (float) this.max0.z, (float) this.max1.z)
        );

        // A coin flip picks which box the plane starts from, so planes cross in both directions.
        boolean reversed = random.nextBoolean();
        Vec3 start = reversed ? spawnA : spawnB;
        Vec3 end = reversed ? spawnB : spawnA;

        // Sound, speed, soundDistanceMin and the resolved block are taken at spawn time, so later
        // settings edits affect only new planes.
        this.activePlanes.add(new PlaneInstance(this.soundEvent, this.speed, this.planeBlocks.getFirst().get(), start, end, this.soundDistanceMin));
    }

    /**
     * Planes are moved and pruned before the spawn step, so planes added in this call first move
     * on the next call.
     */
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        this.activePlanes.removeIf((plane) -> plane.tickPlane(minecraft, player, random));

        // The post-increment makes a round fire on every (spawnInterval + 1)th call: with
        // spawnInterval 3 the timer reads 0, 1 and 2 without spawning, and the round fires on the
        // fourth call when it reads 3.
        if (this.spawnTimer++ >= this.spawnInterval) {
            this.spawnTimer = 0;
            // nextInt(max + 1) yields 0..maxPlanesPerSpawn, so the default of 2 adds zero, one or
            // two planes per round; a value of 0 or less skips the round.
            int count = this.maxPlanesPerSpawn > 0 ? random.nextInt(this.maxPlanesPerSpawn + 1) : 0;
            for (int i = 0; i < count; i++) {
                this.spawnPlane(random);
            }
        }
    }

    /**
     * Draws each plane at a position blended with deltaTracker; nothing here moves planes.
     */
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull Random colorRandom, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack poseStack, @NotNull Camera camera, float frameTime, float deltaTracker) {
        for (PlaneInstance plane : this.activePlanes) {
            plane.render(poseStack, level, blockRenderDispatcher, bufferSource, deltaTracker);
        }
    }

    @Override
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource buffer, @NotNull PoseStack matrixStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, boolean isRenderingHighlighted) {
        super.renderDebug(minecraft, event, buffer, matrixStack, guiGraphics, font, camera, isRenderingHighlighted);

        // Draws the travelled part of each path, from start to the current position, and the
        // remaining part, up to end, in two colours.
        for (PlaneInstance plane : this.activePlanes) {
            RenderUtil2.drawLine(camera, matrixStack, plane.start, plane.position, 1.0F, 16729156);
            RenderUtil2.drawLine(camera, matrixStack, plane.position, plane.end, 1.0F, 4521796);
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> debugLines) {
        super.addDebugInfo(minecraft, context, player, level, debugLines);
        debugLines.add(Component.literal("FlyBy: " + this.activePlanes.size() + " active, " + this.planeBlocks.size() + " plane types, speed=" + this.speed));
        debugLines.add(Component.literal("Spawn timer: " + this.spawnTimer + "/" + this.spawnInterval + " ticks"));
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return flybyTexture;
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        // Starts from the parent's settings and appends editors bound directly to this effect's
        // fields.
        ObjectArrayList<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        settings.add(new IntProperty(Component.literal("Spawn Interval"), () -> this.spawnInterval, (v) -> this.spawnInterval = v, 0, 24000));
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, (v) -> this.speed = v, 0.0F, 64.0F));
        settings.add(new Vec3Property(Component.literal("Min 0"), () -> this.min0, (v) -> this.min0 = v));
        settings.add(new Vec3Property(Component.literal("Min 1"), () -> this.min1, (v) -> this.min1 = v));
        settings.add(new Vec3Property(Component.literal("Max 0"), () -> this.max0, (v) -> this.max0 = v));
        settings.add(new Vec3Property(Component.literal("Max 1"), () -> this.max1, (v) -> this.max1 = v));
        // The chosen sound is wrapped in a constant supplier; clearing it sets soundEvent to null,
        // which silences new planes.
        settings.add(new SoundProperty(Component.literal("Sound"), () -> this.soundEvent != null ? this.soundEvent.get() : null, (v) -> this.soundEvent = v != null ? () -> v : null));
        // -1 selects the speed-based sound distance in tickPlane.
        settings.add(new IntProperty(Component.literal("Sound Distance Min"), () -> this.soundDistanceMin, (v) -> this.soundDistanceMin = v, -1, 1024));

        // On write, the whole list is replaced by at most the chosen block, so extra blocks loaded
        // through the codec are dropped. The choices are the full block registry, labelled by
        // registry key.
        settings.add(new BlockProperty<Block>(Component.literal("Plane Block"), () -> this.planeBlocks.isEmpty() ? null : this.planeBlocks.getFirst().get(), (v) -> {
            this.planeBlocks.clear();
            if (v != null) {
                this.planeBlocks.add(() -> v);
            }
        }, Component.literal("Select Plane Block"), () -> new ObjectArrayList<>(BuiltInRegistries.BLOCK.stream().toList()), (b) -> BuiltInRegistries.BLOCK.getKey(b).toString(), (b) -> Component.literal(BuiltInRegistries.BLOCK.getKey(b).toString())));
        settings.add(new IntProperty(Component.literal("Max Planes Per Spawn"), () -> this.maxPlanesPerSpawn, (v) -> this.maxPlanesPerSpawn = v, 0, 16));

        return settings;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return false;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // Clearing planes together with the timer makes the next spawn round wait a full interval
        // again.
        this.activePlanes.clear();
        this.spawnTimer = 0;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.@NotNull Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }

    /**
     * One flight along a straight path, holding its own copy of the spawn-time settings and the
     * previous position used for interpolation.
     */
    private static class PlaneInstance {

        private final float speed;
        private final Block block;
        private final Vec3 end;
        private final @Nullable Supplier<? extends SoundEvent> sound;
        private final int soundDistance;
        private final Vec3 start;
        private Vec3 position;
        private Vec3 previousPosition;
        /**
         * Set once the sound has been triggered, so the distance check stops after the first
         * trigger.
         */
        private boolean soundPlayed = false;

        public PlaneInstance(@Nullable Supplier<? extends SoundEvent> sound, float speed, @NotNull Block block, @NotNull Vec3 pos, @NotNull Vec3 end, int soundDistance) {
            this.speed = speed;
            this.block = block;
            this.sound = sound;
            this.soundDistance = soundDistance;
            this.position = pos;
            this.previousPosition = pos;
            this.start = pos;
            this.end = end;
        }

        /**
         * soundPlayed is set before the null check, so a plane without a sound also stops checking
         * distance. Pitch is drawn from 0.9 up to 1.1, and volume is fixed at 0.25.
         */
        public void playSound(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
            this.soundPlayed = true;

            if (this.sound != null) {
                minecraft.getSoundManager().play(new PlaneFlybySound(this, this.sound.get(), 0.9F + 0.2F * random.nextFloat(), 0.25F));
            }
        }

        public boolean tickPlane(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer, @NotNull RandomSource random) {
            // The old position is saved before moving so render can blend the last two positions.
            this.previousPosition = this.position;
            this.position = PositionHelper.moveTowards(this.position, this.end, this.speed);

            if (!this.soundPlayed) {
                // The squared distance to the local player is narrowed to float before the square
                // root.
                double distToSound = Mth.sqrt((float) localPlayer.distanceToSqr(this.position.x, this.position.y, this.position.z));
                // The default trigger distance is speed × 4 × 20: with speed 0.5 the sound starts
                // once the plane is within 40 blocks.
                double playDist = this.speed * 4.0F * 20.0F;
                // Any soundDistance other than -1 replaces the speed-based distance.
                if (this.soundDistance != -1.0F) {
                    if (distToSound <= (double) this.soundDistance) {
                        this.playSound(minecraft, random);
                    }
                } else if (distToSound <= playDist) {
                    this.playSound(minecraft, random);
                }
            }

            // Arrival means being within one block of end; returning true makes removeIf drop the
            // plane.
            return this.position.distanceTo(this.end) <= 1.0;
        }

        public void render(@NotNull PoseStack poseStack, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher, MultiBufferSource.@NotNull BufferSource bufferSource, float deltaTracker) {
            // The vector toward end orients the block.
            double dx = this.end.x - this.position.x;
            double dy = this.end.y - this.position.y;
            double dz = this.end.z - this.position.z;

            // Pitch comes from the rise over horizontal distance and yaw from atan2(dz, dx), both
            // turned from radians into degrees, and yaw is offset by 90 and passed negated.
            // Heading along +x gives yaw 90; heading along +z gives yaw 180.
            float pitch = (float) -(Mth.atan2(dy, Mth.sqrt((float) (dx * dx + dz * dz))) * 57.2957763671875);
            float yaw = (float) (Mth.atan2(dz, dx) * 57.2957763671875) + 90.0F;

            // Blends the current and previous positions by deltaTracker.
            Vec3 renderPos = PositionHelper.lerpVec3(this.position, this.previousPosition, deltaTracker);
            GuiRenderUtil.renderBlock(level, blockRenderDispatcher, bufferSource, this.block.defaultBlockState(), poseStack, renderPos.x, renderPos.y, renderPos.z, pitch, -yaw, 0.0F);
        }
    }

    /**
     * Non-looping ambient sound with no attenuation, so its volume does not fall off with the
     * listener's distance.
     */
    @OnlyIn(Dist.CLIENT)
    public static class PlaneFlybySound extends AbstractTickableSoundInstance {

        @NotNull
        private final PlaneInstance plane;

        public PlaneFlybySound(@NotNull PlaneInstance plane, @NotNull SoundEvent soundEvent, float pitch, float volume) {
            super(soundEvent, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
            this.plane = plane;
            this.looping = false;
            this.pitch = pitch;
            this.volume = volume;
            this.x = (float) plane.position.x;
            this.y = (float) plane.position.y;
            this.z = (float) plane.position.z;
            this.attenuation = Attenuation.NONE;
        }

        /**
         * Copies the plane's position on every tick; once the plane leaves activePlanes its
         * position stops changing, so the sound stays at the last point.
         */
        public void tick() {
            if (this.plane != null) {
                this.x = this.plane.position.x;
                this.y = this.plane.position.y;
                this.z = this.plane.position.z;
            }
        }
    }
}
