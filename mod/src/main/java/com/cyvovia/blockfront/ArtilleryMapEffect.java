/*
 * A map effect that spawns falling shells at random points inside a rectangle, purely on the
 * client. The codec restores the two corners and the interval. `render` counts a countdown down on
 * each call. When the countdown runs out, it redraws the countdown and calls `spawnShell`, which
 * places a downward-moving entity at height 255. The debug and settings hooks show and edit the
 * same fields.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class ArtilleryMapEffect extends MapEffect {
    @NotNull
    public static final MapCodec<ArtilleryMapEffect> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
            CodecHolder.VEC2_CODEC.fieldOf("startPos").forGetter((effect) -> {
                return effect.startPos;
            }),
            CodecHolder.VEC2_CODEC.fieldOf("endPos").forGetter((effect) -> {
                return effect.endPos;
            }),
            Codec.INT.optionalFieldOf("artilleryTimeMax", 600).forGetter((effect) -> {
                return effect.artilleryTimeMax;
            })
    ).apply(instance, (startPos, endPos, artilleryTimeMax) -> {
        ArtilleryMapEffect effect = new ArtilleryMapEffect(startPos, endPos);
        // Clamped to at least 1 because `nextInt` needs a positive bound, which `render` and
        // `reset` later pass it; a stored 0 or negative value becomes 1.
        effect.artilleryTimeMax = Math.max(1, artilleryTimeMax);

        return effect;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/falling_artillery.png");

    private int artilleryTimeMax = 600;
    private Vec2 startPos;
    private Vec2 endPos;

    /**
     * Field initializers run in declaration order, so the first countdown is always drawn from
     * 600, even when the codec or settings later change the interval.
     */
    private int ticksUntilStrike = ThreadLocalRandom.current().nextInt(this.artilleryTimeMax);

    public ArtilleryMapEffect() {
        this(Vec2.ZERO, Vec2.ZERO);
    }

    public ArtilleryMapEffect(@NotNull Vec2 startPos, @NotNull Vec2 endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource randomSource, @NotNull Set<UUID> playerIds) {}

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull RandomSource randomSource, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTicks) {
        // Post-decrement compares the old value: a countdown of 2 gives no strike on the first two
        // calls (2→1, 1→0) and a strike on the third, when the value read is 0.
        if (this.ticksUntilStrike-- <= 0) {
            // The next countdown is in [0, artilleryTimeMax - 1], so an interval of 1 strikes on
            // every call.
            this.ticksUntilStrike = randomSource.nextInt(this.artilleryTimeMax);
            this.spawnShell(randomSource, level);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void spawnShell(@NotNull RandomSource randomSource, @NotNull ClientLevel level) {
        // Picks a uniform point in the axis-aligned rectangle between the corners, with vector x
        // as world X and vector y as world Z; start (0,0), end (10,20) and random values 0.5, 0.25
        // give (5, 5).
        Vec2 target = new Vec2(
                this.startPos.x + (randomSource.nextFloat() * (this.endPos.x - this.startPos.x)),
                this.startPos.y + (randomSource.nextFloat() * (this.endPos.y - this.startPos.y))
        );
        // Skips the strike when the target column at height 255 is not loaded; the countdown has
        // already been reset.
        if (!level.isLoaded(BlockPos.containing(target.x, 255, target.y))) return;

        Vec3 spawnPos = new Vec3(target.x, 255.0D, target.y);
        AirstrikePlane shell = (AirstrikePlane) ((EntityType<?>) EntityTypes.AIRSTRIKE_PLANE.get()).create(level);
        if (shell != null) {
            shell.setup(spawnPos, 2.0F, new ItemStack((ItemLike) ItemRegistry.gunPanzerschreck.get()), 0.0F, 0.0F);
            // Shells fall straight down one block per tick from height 255.
            shell.setDeltaMovement(0.0D, -1.0D, 0.0D);

            shell.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            ParticleUtil.addToLevel(shell, level);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Camera camera, boolean highlighted) {
        super.renderDebug(minecraft, event, bufferSource, stack, graphics, font, camera, highlighted);

        // Draws a flat red box at height 255 covering the same rectangle that `spawnShell` samples
        // from.
        DebugRenderer.renderFilledBox(stack, bufferSource, this.startPos.x, 255.0D, this.startPos.y, this.endPos.x, 255.0D, this.endPos.y, 1.0F, 0.0F, 0.0F, 1.0F);
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> list = new ObjectArrayList<>(super.createSettings());
        list.add(new Vec2Option(Component.literal("Start Position"), () -> this.startPos, n -> this.startPos = n));
        list.add(new Vec2Option(Component.literal("End Position"), () -> this.endPos, n -> this.endPos = n));
        // Edits write the field directly; a new interval only takes effect at the next strike or
        // `reset`, not on the running countdown.
        list.add(new IntProperty(Component.literal("Interval (ticks)"), () -> this.artilleryTimeMax, n -> this.artilleryTimeMax = n, 1, 72000));
        return list;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> list) {
        super.addDebugInfo(minecraft, clientContext, localPlayer, clientLevel, list);
        list.add(Component.literal("Falling Artillery: " + this.startPos.x + ", " + this.startPos.y + " -> " + this.endPos.x + ", " + this.endPos.y));
        list.add(Component.literal("Artillery: next strike in " + this.ticksUntilStrike + " / " + this.artilleryTimeMax + " ticks"));
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return ArtilleryMapEffect.TEXTURE;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        super.reset(minecraft, randomSource);
        // Redraws the countdown from the current interval, so a changed interval applies at once.
        this.ticksUntilStrike = randomSource.nextInt(this.artilleryTimeMax);
    }
}
