/*
 * Periodically spawns artillery explosions at random points inside a rectangle on the client. The
 * rectangle is given by two corner Vec2 values whose x is world X and whose y is world Z.
 * tickClient counts ticksUntilExplosion down. When the count runs out, it redraws the count from
 * commonRandom below explodeTimeMax and calls spawnExplosion. spawnExplosion picks a point, casts
 * a ray from y 255 down to y 0 and explodes where the ray lands. resetClient restarts the
 * countdown, and the properties list lets an editor change the corners and the interval in place.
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

public class RandomExplosionEffect extends MapEffect {

    @NotNull
    private static final ResourceLocation explosionTexture = ModIds.id("textures/misc/debug/mapeffect/random_explosion.png");

    /**
     * Serialises both corners and the interval. explodeTimeMax defaults to 200 when absent and is
     * clamped to at least 1, because every nextInt call on it needs a positive bound.
     */
    @NotNull
    public static final MapCodec<RandomExplosionEffect> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            TemplateCodecs.VEC2.fieldOf("startPos").forGetter(effect -> effect.startPos),
                            TemplateCodecs.VEC2.fieldOf("endPos").forGetter(effect -> effect.endPos),
                            Codec.INT.optionalFieldOf("explodeTimeMax", 200).forGetter(effect -> effect.explodeTimeMax)
                    )
                    .apply(instance, (startPos, endPos, explodeTimeMax) -> {
                        RandomExplosionEffect e = new RandomExplosionEffect(startPos, endPos);
                        e.explodeTimeMax = Math.max(1, explodeTimeMax);
                        return e;
                    })
    );

    private int explodeTimeMax = 200;
    private Vec2 startPos;
    private Vec2 endPos;
    /**
     * Drawn at construction from a fresh ThreadLocalRandom while explodeTimeMax still holds the
     * default 200. The first countdown is therefore 0 to 199 even when the codec or a property
     * later sets another interval; resetClient redraws it with the configured value.
     */
    private int ticksUntilExplosion = ThreadLocalRandom.current().nextInt(this.explodeTimeMax);

    public RandomExplosionEffect() {
        this(Vec2.ZERO, Vec2.ZERO);
    }

    /**
     * Nothing happens on the server; explosions are spawned only from tickClient.
     */
    @Override
    public void tickServer(@NotNull ServerLevel serverLevel, @NotNull GameModeHandler<?, ?, ?> gameMode, @NotNull ClientSession session, @NotNull RandomSource random, @NotNull Set<UUID> viewers) {
    }

    public RandomExplosionEffect(@NotNull Vec2 startPos, @NotNull Vec2 endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void tickClient(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull RandomSource commonRandom, @NotNull ClientSession session, @NotNull LocalPlayer player, @NotNull ClientLevel level, float worldOffsetSize) {
        // Post-decrement means a value n fires on the (n+1)th tick: with 2 the checks see 2, 1,
        // then 0, and the third tick spawns. The counter is redrawn before spawning, so an early
        // return in spawnExplosion still schedules the next attempt.
        if (this.ticksUntilExplosion-- <= 0) {
            this.ticksUntilExplosion = commonRandom.nextInt(this.explodeTimeMax);
            this.spawnExplosion(minecraft, playerState, commonRandom, level);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void spawnExplosion(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull RandomSource commonRandom, @NotNull ClientLevel level) {
        // Linear interpolation per axis, so the corners need not be ordered. Example: start (0,
        // 0), end (100, 50) and draws 0.5 and 0.2 give X 50, Z 10.
        float randomX = this.startPos.x + commonRandom.nextFloat() * (this.endPos.x - this.startPos.x);
        float randomZ = this.startPos.y + commonRandom.nextFloat() * (this.endPos.y - this.startPos.y);
        Vec2 position = new Vec2(randomX, randomZ);

        // Skips this explosion when the column lies in an unloaded chunk. The timer has already
        // been reset, so the effect simply waits for the next draw.
        if (!level.isLoaded(BlockPos.containing(position.x, 255, position.y))) return;

        Vec3 start = new Vec3(position.x, 255f, position.y);
        Vec3 end = start.subtract(0, 255f, 0);
        // Vertical ray from y 255 down to y 0 that stops on block collision shapes and on water,
        // so the blast sits on the top surface or on the water line.
        BlockHitResult result = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, CollisionContext.empty()));
        ExplosionHelper.spawnExplosion(minecraft, playerState, level, ExplosionType.ARTILLERY_EXPLOSION, result.getLocation());
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull PoseStack stack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, boolean isHovered) {
        super.renderDebug(minecraft, event, bufferSource, stack, guiGraphics, font, camera, isHovered);
        // Marks the area with an opaque red box flattened at y 255, the same height the explosion
        // ray starts from.
        DebugRenderer.renderFilledBox(stack, bufferSource, startPos.x, 255f, startPos.y, endPos.x, 255f, endPos.y, 1f, 0f, 0f, 1f);
    }

    @Override
    public @NotNull List<ConfigProperty<?>> getProperties() {
        List<ConfigProperty<?>> properties = new ObjectArrayList<>(super.getProperties());
        properties.add(new Vec2Property(
                Component.literal("Start Position"),
                () -> startPos,
                pos -> this.startPos = pos));
        properties.add(new Vec2Property(
                Component.literal("End Position"),
                () -> endPos,
                pos -> this.endPos = pos));
        // Editing the interval does not touch the running countdown; the new value applies from
        // the next redraw. The declared range of 1 to 72000 keeps the nextInt bound positive.
        properties.add(new IntProperty(
                Component.literal("Interval (ticks)"),
                () -> explodeTimeMax,
                v -> explodeTimeMax = v,
                1, 72000));
        return properties;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> textList) {
        super.addDebugInfo(minecraft, playerState, player, level, textList);
        textList.add(Component.literal("Random Explosion: " + startPos.x + ", " + startPos.y + " -> " + endPos.x + ", " + endPos.y));
        textList.add(Component.literal("Next explosion in: " + ticksUntilExplosion + " / " + explodeTimeMax + " ticks"));
    }

    @Override
    public @NotNull ResourceLocation getIcon() {
        return explosionTexture;
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * After the base reset, draws a fresh countdown below the current explodeTimeMax. This is
     * where a codec- or property-set interval first takes effect on the timer.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void resetClient(@NotNull Minecraft minecraft, @NotNull RandomSource commonRandom) {
        super.resetClient(minecraft, commonRandom);

        // reset timer.
        this.ticksUntilExplosion = commonRandom.nextInt(this.explodeTimeMax);
    }
}
