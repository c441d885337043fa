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
 * A salvo of rockets from its position: every interval ticks it fires count rockets, one each
 * delay ticks, each at a random point within spread blocks (on x and z) of the target. The rockets
 * are those of {@link PositionedRocketEffect}.
 */
public class PositionedRocketBarrageEffect extends MapEffect {

    @NotNull
    public static final MapCodec<PositionedRocketBarrageEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.VEC3_CODEC.fieldOf("target").forGetter(e -> e.target),
            Codec.FLOAT.optionalFieldOf("spread", 8.0F).forGetter(e -> e.spread),
            Codec.INT.optionalFieldOf("count", 8).forGetter(e -> e.count),
            Codec.INT.optionalFieldOf("delay", 4).forGetter(e -> e.delay),
            Codec.INT.optionalFieldOf("interval", 600).forGetter(e -> e.interval),
            Codec.FLOAT.optionalFieldOf("speed", 1.0F).forGetter(e -> e.speed)
    ).apply(instance, (target, spread, count, delay, interval, speed) -> {
        PositionedRocketBarrageEffect e = new PositionedRocketBarrageEffect(Vec3.ZERO, target);
        e.spread = spread;
        e.count = count;
        e.delay = Math.max(0, delay);
        e.interval = Math.max(1, interval);
        e.speed = speed;
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/positioned_rocket_barrage.png");

    @NotNull
    private Vec3 target;
    private float spread = 8.0F;
    private int count = 8;
    private int delay = 4;
    private int interval = 600;
    private float speed = 1.0F;
    private int ticksUntilBarrage;
    /** Rockets still to fire in the running salvo; 0 between salvos. */
    private int rocketsLeft;
    private int ticksUntilRocket;

    public PositionedRocketBarrageEffect() {
        this(Vec3.ZERO, Vec3.ZERO);
    }

    public PositionedRocketBarrageEffect(@NotNull Vec3 position, @NotNull Vec3 target) {
        super(position);
        this.target = target;
        this.ticksUntilBarrage = this.interval;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        if (this.rocketsLeft > 0) {
            if (this.ticksUntilRocket-- <= 0) {
                this.ticksUntilRocket = this.delay;
                this.rocketsLeft--;
                Vec3 aim = this.target.add((random.nextDouble() * 2.0 - 1.0) * this.spread, 0.0, (random.nextDouble() * 2.0 - 1.0) * this.spread);
                PositionedRocketEffect.launch(level, this.position, aim, this.speed);
            }
        } else if (this.ticksUntilBarrage-- <= 0) {
            // The interval counts from the end of one salvo to the start of the next.
            this.ticksUntilBarrage = this.interval;
            this.rocketsLeft = this.count;
            this.ticksUntilRocket = 0;
        }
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
        lines.add(Component.literal(String.format("Rocket Barrage: %d rockets, spread %.1f, every %d ticks", this.count, this.spread, this.interval)));
        lines.add(Component.literal("Rockets left: " + this.rocketsLeft + ", next salvo in " + this.ticksUntilBarrage + " ticks"));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new Vec3Property(Component.literal("Target"), () -> this.target, v -> this.target = v));
        settings.add(new FloatProperty(Component.literal("Spread"), () -> this.spread, v -> this.spread = v, 0.0F, 256.0F));
        settings.add(new IntProperty(Component.literal("Rockets"), () -> this.count, v -> this.count = v, 1, 64));
        settings.add(new IntProperty(Component.literal("Delay (ticks)"), () -> this.delay, v -> this.delay = v, 0, 200));
        settings.add(new IntProperty(Component.literal("Interval (ticks)"), () -> this.interval, v -> this.interval = v, 1, 72000));
        settings.add(new FloatProperty(Component.literal("Speed"), () -> this.speed, v -> this.speed = v, 0.1F, 16.0F));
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
        this.ticksUntilBarrage = this.interval;
        this.rocketsLeft = 0;
    }
}
