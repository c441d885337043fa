/*
 * Spawns client-side artillery explosion effects at random points inside a rectangle on the XZ
 * plane, where the Vec2 y component is world Z. Each render call counts a timer down by one. When
 * the timer runs out it is redrawn from 0 to explodeTimeMax - 1, and a ray is cast straight down
 * from Y 255 at a random point to find where the explosion goes. reset restarts the countdown, and
 * the debug view outlines the rectangle at Y 255. Nothing runs on the server.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * RandomExplosionMapEffect spawns explosions randomly within a specified range.
 */
public class RandomExplosionMapEffect extends MapEffect {
    @NotNull
    private static final ResourceLocation TEXTURE = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/random_explosion.png");
    @NotNull
    public static final MapCodec<RandomExplosionMapEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.VEC2_CODEC.fieldOf("startPos").forGetter((e) -> e.startPos),
            CodecHolder.VEC2_CODEC.fieldOf("endPos").forGetter((e) -> e.endPos),
            Codec.INT.optionalFieldOf("explodeTimeMax", 200).forGetter((e) -> e.explodeTimeMax)
    ).apply(instance, (start, end, explodeTimeMax) -> {
        RandomExplosionMapEffect e = new RandomExplosionMapEffect(start, end);
        // The interval is clamped to at least 1, because RandomSource.nextInt throws on a bound of
        // 0 or less.
        e.explodeTimeMax = Math.max(1, explodeTimeMax);
        return e;
    }));

    /**
     * This is the exclusive upper bound for each countdown.
     */
    private int explodeTimeMax = 200;
    /**
     * Vec2.x is world X and Vec2.y is world Z. The two corners may be in any order.
     */
    private Vec2 startPos;
    private Vec2 endPos;
    /**
     * Field initializers run in declaration order, so explodeTimeMax is already 200 here. The
     * first countdown is therefore 0 to 199, even when the codec later sets a different interval.
     */
    private int ticksUntilExplosion = ThreadLocalRandom.current().nextInt(explodeTimeMax);

    public RandomExplosionMapEffect() {
        this(Vec2.ZERO, Vec2.ZERO);
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource rand, @NotNull Set<UUID> nearbyPlayerIDs) {
        // No server-side application needed
    }

    public RandomExplosionMapEffect(@NotNull Vec2 startPos, @NotNull Vec2 endPos) {
        super();
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource rand, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTick) {
        // The post-decrement compares the old value. A value of 3 fires on the fourth call, and a
        // value of 0 fires on this call.
        if (ticksUntilExplosion-- <= 0) {
            ticksUntilExplosion = rand.nextInt(explodeTimeMax);
            explodeRandomly(mc, modManager, rand, level);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void explodeRandomly(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource rand, @NotNull ClientLevel level) {
        // Generate a random position within the area
        final Vec2 randomPos2 = new Vec2(
                startPos.x + (rand.nextFloat() * (endPos.x - startPos.x)),
                startPos.y + (rand.nextFloat() * (endPos.y - startPos.y))
        );

        // The column containing the point is checked. Unloaded chunks are skipped, so no ray is
        // cast through missing terrain.
        if (!level.isLoaded(BlockPos.containing(randomPos2.x, 255, randomPos2.y))) {
            return;
        }

        final Vec3 start = new Vec3(randomPos2.x, 255, randomPos2.y);
        // The ray runs from Y 255 down to Y 0. Block collision shapes and water surfaces stop it.
        // When nothing is hit, the miss result's location is the ray's end point, so the explosion
        // appears at Y 0.
        final Vec3 end = start.subtract(0, 255, 0);
        final BlockHitResult hitResult = level.clip(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.WATER,
                CollisionContext.empty()
        ));

        final Vec3 impactPos = hitResult.getLocation();
        ExplosionEffects.spawn(level, DamageType2.ARTILLERY_EXPLOSION, impactPos);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderDebug(@NotNull Minecraft mc, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull PoseStack pose, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, boolean isEditor) {
        super.renderDebug(mc, event, bufferSource, pose, guiGraphics, font, camera, isEditor);

        // A flat box at Y 255 in solid red, with r = 1, g = 0, b = 0 and a = 1.
        DebugRenderer.renderFilledBox(pose, bufferSource, startPos.x, 255, startPos.y, endPos.x, 255, endPos.y, 1f, 0f, 0f, 1f);
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        ObjectArrayList<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        settings.add(new Vec2Option(Component.literal("Start Position"), () -> startPos, (value) -> startPos = value));
        settings.add(new Vec2Option(Component.literal("End Position"), () -> endPos, (value) -> endPos = value));
        // The lower limit of 1 keeps the nextInt bound positive. A new interval takes effect from
        // the next redraw of the countdown.
        settings.add(new IntProperty(Component.literal("Interval (ticks)"), () -> explodeTimeMax, (value) -> explodeTimeMax = value, 1, 72000));

        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull List<Component> textComponents) {
        super.addDebugInfo(mc, modManager, localPlayer, level, textComponents);
        textComponents.add(Component.literal("Random Explosion: " + startPos.x + ", " + startPos.y + " -> " + endPos.x + ", " + endPos.y));
        textComponents.add(Component.literal("Next explosion in: " + ticksUntilExplosion + " / " + explodeTimeMax + " ticks"));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
        super.reset(mc, random);

        // Uses the supplied random, unlike the field initializer.
        ticksUntilExplosion = random.nextInt(explodeTimeMax);
    }
}
