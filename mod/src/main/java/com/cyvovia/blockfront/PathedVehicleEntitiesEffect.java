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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Sends vehicle models along a fixed path: every spawnInterval ticks one of the vehicles starts at
 * the first point and travels through the others in order at speed blocks per tick, and is
 * removed at the last one.
 */
public class PathedVehicleEntitiesEffect extends MapEffect implements ClientEffect {

    @NotNull
    public static final MapCodec<PathedVehicleEntitiesEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.VEC3_CODEC.listOf().fieldOf("points").forGetter(e -> e.points),
            Codec.FLOAT.optionalFieldOf("speed", 0.5F).forGetter(e -> e.speed),
            Codec.INT.optionalFieldOf("spawnInterval", 600).forGetter(e -> e.spawnInterval),
            Codec.STRING.listOf().optionalFieldOf("vehicles", List.of()).forGetter(e -> e.vehicles.stream().map(BlockModelSpec::getName).toList()),
            ResourceLocation.CODEC.optionalFieldOf("soundEvent").forGetter(e -> Optional.ofNullable(e.soundEvent != null ? BlockRefs.toLocation(e.soundEvent.get()) : null)),
            Codec.DOUBLE.optionalFieldOf("soundDistance", 64.0).forGetter(e -> e.soundDistance)
    ).apply(instance, (points, speed, spawnInterval, vehicles, sound, soundDistance) -> {
        PathedVehicleEntitiesEffect e = new PathedVehicleEntitiesEffect();
        e.points.addAll(points);
        e.speed = speed;
        e.spawnInterval = spawnInterval;
        e.vehicles.addAll(FlyByEntitiesEffect.Flight.specsByName(vehicles));
        e.soundEvent = sound.map(BlockRefs::soundSupplier).orElse(null);
        e.soundDistance = soundDistance;
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/vehicle_tank.png");

    @NotNull
    private final ObjectList<Vec3> points = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<BlockModelSpec> vehicles = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<PathedVehicle> active = new ObjectArrayList<>();
    private float speed = 0.5F;
    private int spawnInterval = 600;
    @Nullable
    private Supplier<? extends SoundEvent> soundEvent;
    private double soundDistance = 64.0;
    private int spawnTimer = 0;

    public PathedVehicleEntitiesEffect() {
    }

    @NotNull
    public PathedVehicleEntitiesEffect addPoint(@NotNull Vec3 point) {
        this.points.add(point);
        return this;
    }

    @NotNull
    public PathedVehicleEntitiesEffect addVehicle(@NotNull BlockModelSpec vehicle) {
        this.vehicles.add(vehicle);
        return this;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        this.active.removeIf(vehicle -> {
            vehicle.flight.playSoundWithin(level, player, this.soundEvent, this.soundDistance, random);
            // Reaching a point moves on to the next one; past the last, the vehicle is done.
            if (vehicle.flight.moveTowards(this.points.get(vehicle.nextPoint), this.speed)) {
                vehicle.nextPoint++;
            }
            return vehicle.nextPoint >= this.points.size();
        });

        // A path needs two points, a start and at least one more.
        if (this.spawnTimer++ >= this.spawnInterval && this.points.size() > 1 && !this.vehicles.isEmpty()) {
            this.spawnTimer = 0;
            BlockModelSpec vehicle = this.vehicles.get(random.nextInt(this.vehicles.size()));
            this.active.add(new PathedVehicle(new FlyByEntitiesEffect.Flight(vehicle, this.points.getFirst(), this.points.getLast())));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderer, MultiBufferSource.@NotNull BufferSource buffers, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics graphics, @NotNull PoseStack pose, @NotNull Camera camera, float partialTick, float totalTick) {
        for (PathedVehicle vehicle : this.active) {
            vehicle.flight.render(minecraft, level, pose, partialTick, totalTick);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource buffers, @NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Camera camera, boolean rayTraced) {
        super.renderDebug(minecraft, event, buffers, pose, graphics, font, camera, rayTraced);
        for (int i = 1; i < this.points.size(); i++) {
            GuiRenderUtil.drawLine(camera, pose, this.points.get(i - 1), this.points.get(i), 1.0F, 0x44FF44);
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal("Pathed Vehicles: " + this.active.size() + " active, " + this.points.size() + " points, speed=" + this.speed));
        lines.add(Component.literal("Spawn timer: " + this.spawnTimer + "/" + this.spawnInterval + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, v -> this.speed = v, 0.0F, 16.0F));
        settings.add(new IntProperty(Component.literal("Spawn Interval"), () -> this.spawnInterval, v -> this.spawnInterval = v, 0, 24000));
        settings.add(new StringOption(Component.literal("Vehicles"), () -> FlyByEntitiesEffect.Flight.namesOf(this.vehicles), v -> {
            this.vehicles.clear();
            this.vehicles.addAll(FlyByEntitiesEffect.Flight.specsByName(List.of(v.split(","))));
        }));
        for (int i = 0; i < this.points.size(); i++) {
            final int index = i;
            settings.add(new Vec3Property(Component.literal("Point " + (i + 1)), () -> this.points.get(index), v -> this.points.set(index, v)));
        }
        settings.add(new SoundProperty(Component.literal("Sound"), () -> this.soundEvent != null ? this.soundEvent.get() : null, v -> this.soundEvent = v != null ? () -> v : null));
        settings.add(new FloatProperty(Component.literal("Sound Distance"), () -> (float) this.soundDistance, v -> this.soundDistance = v, 0.0F, 1024.0F));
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
        this.active.clear();
        this.spawnTimer = 0;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.@NotNull Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_ENTITIES;
    }

    private static final class PathedVehicle {
        @NotNull
        private final FlyByEntitiesEffect.Flight flight;
        /** The point the vehicle heads for; it starts standing on point 0. */
        private int nextPoint = 1;

        private PathedVehicle(@NotNull FlyByEntitiesEffect.Flight flight) {
            this.flight = flight;
        }
    }
}
