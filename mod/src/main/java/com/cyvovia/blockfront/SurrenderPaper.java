package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Surrender leaflets dropped over the map: every interval ticks count sheets appear height blocks
 * above the position, scattered within radius on x and z, and drift down swaying.
 */
public class SurrenderPaper extends MapEffect {

    @NotNull
    public static final MapCodec<SurrenderPaper> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("radius", 32.0F).forGetter(e -> e.radius),
            Codec.FLOAT.optionalFieldOf("height", 40.0F).forGetter(e -> e.height),
            Codec.INT.optionalFieldOf("count", 40).forGetter(e -> e.count),
            Codec.INT.optionalFieldOf("interval", 1200).forGetter(e -> e.interval)
    ).apply(instance, (radius, height, count, interval) -> {
        SurrenderPaper e = new SurrenderPaper();
        e.radius = radius;
        e.height = height;
        e.count = count;
        e.interval = Math.max(1, interval);
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/surrender_paper.png");

    private float radius = 32.0F;
    private float height = 40.0F;
    private int count = 40;
    private int interval = 1200;
    private int ticksUntilDrop = 0;

    public SurrenderPaper() {
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        // The first drop comes at once, then one every interval ticks.
        if (this.ticksUntilDrop-- > 0) {
            return;
        }
        this.ticksUntilDrop = this.interval;
        for (int i = 0; i < this.count; i++) {
            double x = this.position.x + (random.nextDouble() * 2.0 - 1.0) * this.radius;
            double y = this.position.y + this.height + random.nextDouble() * 4.0;
            double z = this.position.z + (random.nextDouble() * 2.0 - 1.0) * this.radius;
            // The falling-leaf particle sways as it sinks, as a loose sheet does.
            ParticleUtil.spawnParticle(minecraft, context, level, ModParticles.FALLING_LEAF.get(), x, y, z, 0.0, -0.05, 0.0);
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal(String.format("Surrender Paper: %d sheets, radius %.1f, height %.1f", this.count, this.radius, this.height)));
        lines.add(Component.literal("Next drop in " + this.ticksUntilDrop + " / " + this.interval + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new FloatProperty(Component.literal("Radius"), () -> this.radius, v -> this.radius = v, 0.0F, 256.0F));
        settings.add(new FloatProperty(Component.literal("Height"), () -> this.height, v -> this.height = v, 0.0F, 256.0F));
        settings.add(new IntProperty(Component.literal("Sheets"), () -> this.count, v -> this.count = v, 1, 500));
        settings.add(new IntProperty(Component.literal("Interval (ticks)"), () -> this.interval, v -> this.interval = v, 1, 72000));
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
        this.ticksUntilDrop = 0;
    }
}
