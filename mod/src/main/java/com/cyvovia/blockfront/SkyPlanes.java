package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Formations of planes passing high over the map: every spawnInterval ticks a V of formationSize
 * vehicle models crosses a circle of the given radius around the position, height blocks above
 * it, on a random heading. They are silent; the low fly-bys carry the sound.
 */
public class SkyPlanes extends MapEffect implements ClientEffect {

    @NotNull
    public static final MapCodec<SkyPlanes> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.DOUBLE.optionalFieldOf("height", 150.0).forGetter(e -> e.height),
            Codec.DOUBLE.optionalFieldOf("radius", 384.0).forGetter(e -> e.radius),
            Codec.FLOAT.optionalFieldOf("speed", 1.5F).forGetter(e -> e.speed),
            Codec.INT.optionalFieldOf("spawnInterval", 1200).forGetter(e -> e.spawnInterval),
            Codec.INT.optionalFieldOf("formationSize", 3).forGetter(e -> e.formationSize),
            Codec.DOUBLE.optionalFieldOf("spacing", 12.0).forGetter(e -> e.spacing),
            Codec.STRING.listOf().optionalFieldOf("vehicles", List.of()).forGetter(e -> e.vehicles.stream().map(BlockModelSpec::getName).toList())
    ).apply(instance, (height, radius, speed, spawnInterval, formationSize, spacing, vehicles) -> {
        SkyPlanes e = new SkyPlanes();
        e.height = height;
        e.radius = radius;
        e.speed = speed;
        e.spawnInterval = spawnInterval;
        e.formationSize = formationSize;
        e.spacing = spacing;
        e.vehicles.addAll(FlyByEntitiesEffect.Flight.specsByName(vehicles));
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/flyby.png");

    @NotNull
    private final ObjectList<BlockModelSpec> vehicles = new ObjectArrayList<>();
    @NotNull
    private final ObjectList<FlyByEntitiesEffect.Flight> flights = new ObjectArrayList<>();
    private double height = 150.0;
    private double radius = 384.0;
    private float speed = 1.5F;
    private int spawnInterval = 1200;
    private int formationSize = 3;
    private double spacing = 12.0;
    private int spawnTimer = 0;

    public SkyPlanes() {
    }

    @NotNull
    public SkyPlanes addVehicle(@NotNull BlockModelSpec vehicle) {
        this.vehicles.add(vehicle);
        return this;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        this.flights.removeIf(flight -> flight.moveTowards(flight.end, this.speed));

        if (this.spawnTimer++ >= this.spawnInterval && !this.vehicles.isEmpty()) {
            this.spawnTimer = 0;
            this.spawnFormation(random);
        }
    }

    private void spawnFormation(@NotNull RandomSource random) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Unit heading and the sideways axis of the V, both level.
        Vec3 heading = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
        Vec3 side = new Vec3(-heading.z, 0.0, heading.x);
        Vec3 centre = this.position.add(0.0, this.height, 0.0);
        Vec3 start = centre.subtract(heading.scale(this.radius));
        Vec3 end = centre.add(heading.scale(this.radius));
        BlockModelSpec vehicle = this.vehicles.get(random.nextInt(this.vehicles.size()));
        for (int i = 0; i < this.formationSize; i++) {
            // Plane 0 leads; the others trail in pairs, alternating left and right of it.
            int row = (i + 1) / 2;
            double sideways = (i % 2 == 0 ? -1.0 : 1.0) * row * this.spacing;
            Vec3 offset = side.scale(sideways).subtract(heading.scale(row * this.spacing));
            this.flights.add(new FlyByEntitiesEffect.Flight(vehicle, start.add(offset), end.add(offset)));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderer, MultiBufferSource.@NotNull BufferSource buffers, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics graphics, @NotNull PoseStack pose, @NotNull Camera camera, float partialTick, float totalTick) {
        for (FlyByEntitiesEffect.Flight flight : this.flights) {
            flight.render(minecraft, level, pose, partialTick, totalTick);
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal("Sky Planes: " + this.flights.size() + " active, formation of " + this.formationSize + ", height=" + this.height));
        lines.add(Component.literal("Spawn timer: " + this.spawnTimer + "/" + this.spawnInterval + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new FloatProperty(Component.literal("Height"), () -> (float) this.height, v -> this.height = v, 0.0F, 512.0F));
        settings.add(new FloatProperty(Component.literal("Radius"), () -> (float) this.radius, v -> this.radius = v, 16.0F, 2048.0F));
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, v -> this.speed = v, 0.0F, 16.0F));
        settings.add(new IntProperty(Component.literal("Spawn Interval"), () -> this.spawnInterval, v -> this.spawnInterval = v, 0, 72000));
        settings.add(new IntProperty(Component.literal("Formation Size"), () -> this.formationSize, v -> this.formationSize = v, 1, 16));
        settings.add(new FloatProperty(Component.literal("Spacing"), () -> (float) this.spacing, v -> this.spacing = v, 0.0F, 64.0F));
        settings.add(new StringOption(Component.literal("Vehicles"), () -> FlyByEntitiesEffect.Flight.namesOf(this.vehicles), v -> {
            this.vehicles.clear();
            this.vehicles.addAll(FlyByEntitiesEffect.Flight.specsByName(List.of(v.split(","))));
        }));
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
}
