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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Like {@link FlyByEffect}, but the planes are animated vehicle models (by their registered
 * names) rather than blocks: every spawnInterval ticks up to maxPlanesPerSpawn of them cross
 * between the min and the max box, each sounding once when it comes within soundDistance of the
 * player.
 */
public class FlyByEntitiesEffect extends MapEffect implements ClientEffect {

    /**
     * soundEvent, soundDistance, vehicles and maxPlanesPerSpawn are optional; soundDistance -1
     * means speed × 80.
     */
    @NotNull
    public static final MapCodec<FlyByEntitiesEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("spawnInterval").forGetter(e -> e.spawnInterval),
            Codec.FLOAT.fieldOf("speed").forGetter(e -> e.speed),
            CodecHolder.VEC3_CODEC.fieldOf("min0").forGetter(e -> e.min0),
            CodecHolder.VEC3_CODEC.fieldOf("min1").forGetter(e -> e.min1),
            CodecHolder.VEC3_CODEC.fieldOf("max0").forGetter(e -> e.max0),
            CodecHolder.VEC3_CODEC.fieldOf("max1").forGetter(e -> e.max1),
            ResourceLocation.CODEC.optionalFieldOf("soundEvent").forGetter(e -> Optional.ofNullable(e.soundEvent != null ? BlockRefs.toLocation(e.soundEvent.get()) : null)),
            Codec.DOUBLE.optionalFieldOf("soundDistance", -1.0).forGetter(e -> e.soundDistance),
            Codec.STRING.listOf().optionalFieldOf("vehicles", List.of()).forGetter(e -> e.vehicles.stream().map(BlockModelSpec::getName).toList()),
            Codec.INT.optionalFieldOf("maxPlanesPerSpawn", 2).forGetter(e -> e.maxPlanesPerSpawn)
    ).apply(instance, (spawnInterval, speed, min0, min1, max0, max1, sound, soundDistance, vehicles, maxPlanes) -> {
        FlyByEntitiesEffect e = new FlyByEntitiesEffect(spawnInterval, speed, min0, min1, max0, max1);
        e.soundEvent = sound.map(BlockRefs::soundSupplier).orElse(null);
        e.soundDistance = soundDistance;
        e.vehicles.addAll(Flight.specsByName(vehicles));
        e.maxPlanesPerSpawn = maxPlanes;
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/flyby.png");

    @NotNull
    private final ObjectList<BlockModelSpec> vehicles = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<Flight> flights = new ObjectArrayList<>();
    private int spawnInterval;
    private float speed;
    private Vec3 min0;
    private Vec3 min1;
    private Vec3 max0;
    private Vec3 max1;
    private double soundDistance = -1.0;
    private int maxPlanesPerSpawn = 2;
    @Nullable
    private Supplier<? extends SoundEvent> soundEvent = Sounds.matchMapeffectPlaneFlybyLow;
    private int spawnTimer = 0;

    public FlyByEntitiesEffect() {
        this(0, 0.0F, Vec3.ZERO, 0, 0);
    }

    /**
     * The boxes are derived from an origin as in {@link FlyByEffect}: planes cross between the
     * planes x = origin ± xNear, within ±xFar in y and ±xNear in z.
     */
    public FlyByEntitiesEffect(int spawnInterval, float speed, @NotNull Vec3 origin, int xNear, int xFar) {
        this(spawnInterval, speed, origin.add(xNear, xFar, xNear), origin.add(xNear, -xFar, -xNear), origin.add(-xNear, -xFar, xNear), origin.add(-xNear, xFar, -xNear));
        this.position = origin;
    }

    public FlyByEntitiesEffect(int spawnInterval, float speed, @NotNull Vec3 min0, @NotNull Vec3 min1, @NotNull Vec3 max0, @NotNull Vec3 max1) {
        this.spawnInterval = spawnInterval;
        this.speed = speed;
        this.min0 = min0;
        this.min1 = min1;
        this.max0 = max0;
        this.max1 = max1;
    }

    @NotNull
    public FlyByEntitiesEffect setSound(@Nullable Supplier<? extends SoundEvent> sound) {
        this.soundEvent = sound;
        return this;
    }

    @NotNull
    public FlyByEntitiesEffect setDistance(double soundDistance) {
        this.soundDistance = soundDistance;
        return this;
    }

    @NotNull
    public FlyByEntitiesEffect addVehicle(@NotNull BlockModelSpec vehicle) {
        this.vehicles.add(vehicle);
        return this;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        double distance = this.soundDistance < 0.0 ? this.speed * 80.0 : this.soundDistance;
        this.flights.removeIf(flight -> {
            flight.playSoundWithin(level, player, this.soundEvent, distance, random);
            return flight.moveTowards(flight.end, this.speed);
        });

        // With interval N a spawn happens every N+1 calls; each spawn adds 0 to maxPlanesPerSpawn.
        if (this.spawnTimer++ >= this.spawnInterval && !this.vehicles.isEmpty()) {
            this.spawnTimer = 0;
            int count = this.maxPlanesPerSpawn > 0 ? random.nextInt(this.maxPlanesPerSpawn + 1) : 0;
            for (int i = 0; i < count; i++) {
                Vec3 a = Flight.randomIn(random, this.min0, this.min1);
                Vec3 b = Flight.randomIn(random, this.max0, this.max1);
                // A coin flip picks the direction, so planes cross either way.
                boolean reversed = random.nextBoolean();
                this.flights.add(new Flight(this.vehicles.get(random.nextInt(this.vehicles.size())), reversed ? a : b, reversed ? b : a));
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderer, MultiBufferSource.@NotNull BufferSource buffers, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics graphics, @NotNull PoseStack pose, @NotNull Camera camera, float partialTick, float totalTick) {
        for (Flight flight : this.flights) {
            flight.render(minecraft, level, pose, partialTick, totalTick);
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal("FlyBy Entities: " + this.flights.size() + " active, " + this.vehicles.size() + " vehicle types, speed=" + this.speed));
        lines.add(Component.literal("Spawn timer: " + this.spawnTimer + "/" + this.spawnInterval + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new IntProperty(Component.literal("Spawn Interval"), () -> this.spawnInterval, v -> this.spawnInterval = v, 0, 24000));
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, v -> this.speed = v, 0.0F, 64.0F));
        settings.add(new Vec3Property(Component.literal("Min 0"), () -> this.min0, v -> this.min0 = v));
        settings.add(new Vec3Property(Component.literal("Min 1"), () -> this.min1, v -> this.min1 = v));
        settings.add(new Vec3Property(Component.literal("Max 0"), () -> this.max0, v -> this.max0 = v));
        settings.add(new Vec3Property(Component.literal("Max 1"), () -> this.max1, v -> this.max1 = v));
        settings.add(new SoundProperty(Component.literal("Sound"), () -> this.soundEvent != null ? this.soundEvent.get() : null, v -> this.soundEvent = v != null ? () -> v : null));
        settings.add(new FloatProperty(Component.literal("Sound Distance"), () -> (float) this.soundDistance, v -> this.soundDistance = v, -1.0F, 1024.0F));
        settings.add(new StringOption(Component.literal("Vehicles"), () -> Flight.namesOf(this.vehicles), v -> {
            this.vehicles.clear();
            this.vehicles.addAll(Flight.specsByName(List.of(v.split(","))));
        }));
        settings.add(new IntProperty(Component.literal("Max Planes Per Spawn"), () -> this.maxPlanesPerSpawn, v -> this.maxPlanesPerSpawn = v, 0, 16));
        return settings;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        this.flights.clear();
        this.spawnTimer = 0;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.@NotNull Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_ENTITIES;
    }

    /**
     * One vehicle model flying from a start to an end point, turned along its heading; the map
     * effects that move vehicles share it.
     */
    static final class Flight {
        @NotNull
        final AnimatedBlockEntity model;
        @NotNull
        final Vec3 end;
        @NotNull
        Vec3 position;
        @NotNull
        private Vec3 previousPosition;
        private float yaw;
        private float pitch;
        private boolean soundPlayed;

        Flight(@NotNull BlockModelSpec vehicle, @NotNull Vec3 start, @NotNull Vec3 end) {
            this.model = VehicleRegistry.createBlockEntity(vehicle);
            this.model.setupClient();
            this.model.enableBypassCulling();
            this.position = start;
            this.previousPosition = start;
            this.end = end;
            this.faceTowards(end);
        }

        /** Steps speed blocks toward the target; true once within a block of it. */
        boolean moveTowards(@NotNull Vec3 target, float speed) {
            this.previousPosition = this.position;
            this.position = PositionHelper.moveTowards(this.position, target, speed);
            this.faceTowards(target);
            return this.position.distanceTo(target) <= 1.0;
        }

        private void faceTowards(@NotNull Vec3 target) {
            Vec3 d = target.subtract(this.position);
            // Degrees; the model faces +z at yaw 0, as the other vehicle effects draw it.
            if (d.lengthSqr() > 1.0E-6) {
                this.yaw = (float) (Mth.atan2(d.x, d.z) * Mth.RAD_TO_DEG);
                this.pitch = (float) (-Mth.atan2(d.y, d.horizontalDistance()) * Mth.RAD_TO_DEG);
            }
        }

        /** Plays the sound once, the first time the vehicle comes within distance of the player. */
        void playSoundWithin(@NotNull ClientLevel level, @NotNull LocalPlayer player, @Nullable Supplier<? extends SoundEvent> sound, double distance, @NotNull RandomSource random) {
            if (this.soundPlayed || sound == null || player.position().distanceTo(this.position) > distance) {
                return;
            }
            this.soundPlayed = true;
            // A volume above 1 widens the range the sound carries (16 blocks per unit).
            float volume = (float) Math.max(1.0, distance / 16.0);
            level.playLocalSound(this.position.x, this.position.y, this.position.z, sound.get(), SoundSource.AMBIENT, volume, 0.9F + 0.2F * random.nextFloat(), false);
        }

        void render(@NotNull Minecraft minecraft, @NotNull ClientLevel level, @NotNull PoseStack pose, float partialTick, float totalTick) {
            Vec3 at = PositionHelper.lerpVec3(this.position, this.previousPosition, partialTick);
            GuiRenderUtil.renderBlockEntity(minecraft, level, pose, this.model, at.x, at.y, at.z, this.pitch, this.yaw, totalTick);
        }

        /** A point with each axis drawn between the two corners (in either order). */
        @NotNull
        static Vec3 randomIn(@NotNull RandomSource random, @NotNull Vec3 a, @NotNull Vec3 b) {
            return new Vec3(Mth.lerp(random.nextDouble(), a.x, b.x), Mth.lerp(random.nextDouble(), a.y, b.y), Mth.lerp(random.nextDouble(), a.z, b.z));
        }

        /** The registered vehicle specs for the names; unknown or blank names are skipped. */
        @NotNull
        static List<BlockModelSpec> specsByName(@NotNull List<String> names) {
            List<BlockModelSpec> specs = new ObjectArrayList<>();
            for (String name : names) {
                BlockModelSpec spec = VehicleRegistry.findByName(name.trim());
                if (spec != null) {
                    specs.add(spec);
                }
            }
            return specs;
        }

        @NotNull
        static String namesOf(@NotNull List<BlockModelSpec> specs) {
            return String.join(",", specs.stream().map(BlockModelSpec::getName).toList());
        }
    }
}
