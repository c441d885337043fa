package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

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
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link MapEffect} that renders a large, vertical "watchlight" image suspended in the world.
 * The image rotates on its Y-axis to always face the player
 * and tilts back and forth on the Z-axis based on a sine wave.
 *
 * <p><strong>Calling Context:</strong> This effect is rendered on the
 * {@link Dist#CLIENT} via {@link #render(Minecraft, ClientModManager, RandomSource, Game, LocalPlayer, ClientLevel, float)} (for state updates),
 * and {@link #render(Minecraft, ClientModManager, LocalPlayer, ClientLevel, BlockRenderDispatcher, MultiBufferSource.BufferSource, Random, RenderLevelStageEvent, GuiGraphics, PoseStack, Camera, float, float)}
 * (for world-space rendering).
 */
public class WatchlightEffect extends MapEffect implements StageRenderer {

  /**
   * Only the three tuning values are read here. The instance comes from the no-arg constructor, so
   * its position starts at Vec3.ZERO.
   */
  @NotNull
  public static final MapCodec<WatchlightEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
      instance.group(
          Codec.FLOAT.optionalFieldOf("heightOffset", 61.0f).forGetter(c -> c.heightOffset),
          Codec.FLOAT.optionalFieldOf("imageScale", 6.0f).forGetter(c -> c.imageScale),
          Codec.FLOAT.optionalFieldOf("maxRotation", 35.0f).forGetter(c -> c.maxRotation)
      ).apply(instance, (heightOffset, imageScale, maxRotation) -> {
        final WatchlightEffect effect = new WatchlightEffect();
        effect.heightOffset = heightOffset;
        effect.imageScale = imageScale;
        effect.maxRotation = maxRotation;
        return effect;
      })
  );

  /**
   * These defaults must match the codec defaults, or a decoded entry and a newly created one will
   * differ.
   */
  private float heightOffset = 61.0f;
  private float imageScale = 6.0f;

  private float maxRotation = 35.0f;

  // The watchlight texture is drawn with a 1:8 aspect ratio.
  private static final int LARGE_SIZE = 1024;
  /**
   * The two sizes are multiplied by imageScale. With the default scale of 6 the image is 128*6 =
   * 768 wide and 1024*6 = 6144 tall.
   */
  private static final int SMALL_SIZE = 128;

  @NotNull
  private static final ResourceLocation WORLD_TEXTURE = ModResources.bfLocation("textures/misc/world/watchlight.png");

  // Debug icon texture
  @NotNull
  private static final ResourceLocation MAP_TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/watchlight.png");

  // Animation state fields
  public float rotAlpha, prevRotAlpha = 0.0F;
  /**
   * rotAlpha stays in 0..2 and fadeAlpha in -1..1, following from the sine formulas in render.
   */
  public float fadeAlpha, prevFadeAlpha = 0.0F;

  /**
   * Drawn once per instance in 1..2999 and never saved. It offsets the time input so separate
   * watchlights do not swing and fade in step.
   */
  private final int randomSpeed = ThreadLocalRandom.current().nextInt(1, 3000);

  /**
   * Default constructor required for codec serialization.
   */
  public WatchlightEffect() {
    this(Vec3.ZERO);
  }

  /**
   * Full constructor.
   *
   * @param pos The world position (center) of the image.
   */
  public WatchlightEffect(@NotNull Vec3 pos) {
    super(pos);
  }

  /**
   * {@inheritDoc}
   * <p>Server-side. Empty, as this effect is purely for client-side rendering.</p>
   */
  @Override
  public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> host, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> players) {
  }

  /**
   * {@inheritDoc}
   * <p>Updates the {@code rotAlpha} (tilt) and {@code fadeAlpha} animation values
   * from the given time, offset by {@code randomSpeed}.</p>
   */
  @Override
  public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource renderRandom, @NotNull Game<?, ?, ?> gameSession, @NotNull LocalPlayer player, @NotNull ClientLevel level, float tickDelta) {
    final float ticks = tickDelta + this.randomSpeed;

    // Tilt
    this.prevRotAlpha = this.rotAlpha;
    // Period is about 2π*160 ≈ 1005 time units, giving a slow swing. Adding 1 shifts the range to
    // 0..2 so the tilt below can go both ways.
    this.rotAlpha = 1.0F + Mth.sin(ticks / 160.0F);

    this.prevFadeAlpha = this.fadeAlpha;
    // Period is about 2π*30 ≈ 188 time units, so the fade pulses roughly five times per swing.
    this.fadeAlpha = Mth.sin(ticks / 30.0F);
  }

  /**
   * {@inheritDoc}
   * <p>Client-side. Renders the watchlight image in the world.
   * It calculates the yaw (Y-axis rotation) to face the player and uses the
   * interpolated {@code rotAlpha} value to apply a Z-axis tilt.</p>
   */
  @Override
  public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull Random random, @NotNull RenderLevelStageEvent e, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack matrixStack, @NotNull Camera camera, float time, float tick) {
    // 1. Calculate Y-axis rotation to face the player
    final Vec3 playerPos = player.getPosition(tick);
    final float dX = (float) (playerPos.x - this.position.x);
    final float dZ = (float) (playerPos.z - this.position.z);
    // 57.29577951308232 is 180/π, which turns the atan2 radians into the degrees that
    // rotationDegrees expects.
    final float angleToPlayer = (float) (Math.atan2(dZ, dX) * 57.29577951308232);

    // 2. Interpolate rotation and fade values
    float rotAlpha = MathUtil.lerpFloat(this.rotAlpha, this.prevRotAlpha, tick);
    // fadeAlpha is later passed to the image as 1 + fadeAlpha/2, which ranges from 0.5 to 1.5.
    float fadeAlpha = MathUtil.lerpFloat(this.fadeAlpha, this.prevFadeAlpha, tick);

    // 3. Define size
    final float width = SMALL_SIZE * this.imageScale;
    final float height = LARGE_SIZE * this.imageScale;

    // 4. Render
    matrixStack.pushPose();

    // The rotations below pivot around the effect position. heightOffset is passed as the image's
    // y, so the image sits that far above the pivot and swings around it.
    matrixStack.translate(this.position.x, this.position.y, this.position.z);

    // Apply Y-axis facing rotation, offset by -90 degrees
    matrixStack.mulPose(Axis.YP.rotationDegrees(-angleToPlayer - 90f));

    // Apply Z-axis tilt
    matrixStack.mulPose(Axis.ZP.rotationDegrees(-this.maxRotation + rotAlpha * this.maxRotation));

    // Render the watchlight image
    GuiRenderUtil.renderBillboard(
        matrixStack,
        guiGraphics,
        WORLD_TEXTURE,
        0.0,
        this.heightOffset,
        0.0,
        width,
        height,
        1.0f + (fadeAlpha / 2.0f),
        0.0f,
        0.0f
    );

    // Must match the pushPose above, or later renderers in this stage inherit the translation and
    // rotations.
    matrixStack.popPose();
  }

  @Override
  @NotNull
  public List<Property2<?>> createSettings() {
    final List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

    settings.add(new FloatRangeOption(
        Component.literal("Height Offset"),
        () -> this.heightOffset,
        v -> this.heightOffset = v,
        -512.0F,
        512.0F
    ));

    // The lower bound of 0.1 keeps the image from shrinking to zero size.
    settings.add(new FloatRangeOption(
        Component.literal("Image Scale"),
        () -> this.imageScale,
        v -> this.imageScale = v,
        0.1F,
        64.0F
    ));

    // Upper bound of 180 degrees. Because the tilt runs both ways, the full swing can reach 360
    // degrees.
    settings.add(new FloatRangeOption(
        Component.literal("Max Rotation"),
        () -> this.maxRotation,
        v -> this.maxRotation = v,
        0.0F,
        180.0F
    ));

    return settings;
  }

  @Override
  public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
    super.addDebugInfo(mc, modManager, player, level, lines);
    lines.add(Component.literal(String.format("Watchlight: rotAlpha=%.2f, fadeAlpha=%.2f, randomSpeed=%d", this.rotAlpha, this.fadeAlpha, this.randomSpeed)));
  }

  @Override
  @NotNull
  public ResourceLocation getTexture() {
    return MAP_TEXTURE;
  }

  @Override
  public boolean requiresFancyGraphics() {
    // Drawn under fast graphics too.
    return false;
  }

  @Override
  public void restoreEnabled() {
    super.restoreEnabled();
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
    super.reset(mc, random);
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public RenderLevelStageEvent.@NotNull Stage getStage() {
    // Drawn after particles, so the image is layered over them in the level render.
    return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
  }

}
