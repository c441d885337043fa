package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side effect that fires a rocket from its position at the target every interval ticks.
 * The rocket is a client-only trail projectile, which flies straight and bursts where it hits.
 */
public class PositionedRocketEffect extends MapEffect {

    @NotNull
    public static final MapCodec<PositionedRocketEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.VEC3_CODEC.fieldOf("target").forGetter(e -> e.target),
            Codec.FLOAT.optionalFieldOf("speed", 1.0F).forGetter(e -> e.speed),
            Codec.INT.optionalFieldOf("interval", 200).forGetter(e -> e.interval)
    ).apply(instance, (target, speed, interval) -> {
        PositionedRocketEffect e = new PositionedRocketEffect(Vec3.ZERO, target);
        e.speed = speed;
        e.interval = Math.max(1, interval);
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/positioned_rocket.png");

    @NotNull
    private Vec3 target;
    private float speed = 1.0F;
    private int interval = 200;
    private int ticksUntilLaunch;

    public PositionedRocketEffect() {
        this(Vec3.ZERO, Vec3.ZERO);
    }

    public PositionedRocketEffect(@NotNull Vec3 position, @NotNull Vec3 target) {
        super(position);
        this.target = target;
        this.ticksUntilLaunch = this.interval;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        if (this.ticksUntilLaunch-- <= 0) {
            this.ticksUntilLaunch = this.interval;
            launch(level, this.position, this.target, this.speed);
        }
    }

    /**
     * Fires one client-side rocket from the origin straight at the target at speed (scaled by the
     * projectile's own speed). Nothing is fired over an unloaded column or with origin and target
     * at the same point.
     */
    @OnlyIn(Dist.CLIENT)
    static void launch(@NotNull ClientLevel level, @NotNull Vec3 origin, @NotNull Vec3 target, float speed) {
        Vec3 direction = target.subtract(origin);
        if (direction.lengthSqr() < 1.0E-6 || !level.isLoaded(BlockPos.containing(origin))) {
            return;
        }
        TrailProjectile rocket = EntityTypes.PRECISION_STRIKE.get().create(level);
        // create may return null; the launch is then skipped.
        if (rocket == null) {
            return;
        }
        rocket.setItem(new ItemStack(ItemRegistry.gunPanzerschreck.get()));
        rocket.setPos(origin.x, origin.y, origin.z);
        rocket.shoot(direction.x, direction.y, direction.z, speed * rocket.getSpeed(), 0.0F);
        ParticleUtil.addToLevel(rocket, level);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource buffers, @NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Camera camera, boolean rayTraced) {
        super.renderDebug(minecraft, event, buffers, pose, graphics, font, camera, rayTraced);
        GuiRenderUtil.drawLine(camera, pose, this.position, this.target, 1.0F, 0xFF4444);
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal(String.format("Rocket: target [%.2f, %.2f, %.2f], speed=%.2f", this.target.x, this.target.y, this.target.z, this.speed)));
        lines.add(Component.literal("Next launch in " + this.ticksUntilLaunch + " / " + this.interval + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new Vec3Property(Component.literal("Target"), () -> this.target, v -> this.target = v));
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, v -> this.speed = v, 0.1F, 16.0F));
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
        this.ticksUntilLaunch = this.interval;
    }
}
