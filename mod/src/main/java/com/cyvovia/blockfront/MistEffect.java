/*
 * Draws a client-side floor mist: a grid of fog-coloured billboards just above height yPos,
 * centred on the player. applyOnServer does nothing, so the effect has no server behaviour. During
 * the AFTER_PARTICLES stage, the long render overload walks a square of columns around the
 * player's floored position and passes each one to renderMistPoint. That method keeps every second
 * column on each axis, fades its opacity with distance and skips blocked points. radius sets both
 * the grid size and how fast the mist fades.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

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
import net.minecraft.core.BlockPos;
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

public class MistEffect extends MapEffect implements ClientEffect {

    @NotNull
    private static final ResourceLocation mistTexture = ModResources.bfLocation("textures/misc/debug/mapeffect/mist.png");
    /**
     * With alpha = 1 - clamp(distance / MIST_RANGE * radius, MIN_ALPHA, MAX_ALPHA) and radius 15,
     * a point 4 blocks away gets 1 - 0.6 = 0.4. Any point 100/15 ≈ 6.7 or more blocks away reaches
     * alpha 0. The nearest points peak at 0.9, which is drawn at 0.9 * ALPHA_SCALE = 0.225.
     */
    private static final float MIST_RANGE = 100.0F;
    private static final float MIN_ALPHA = 0.1F;
    private static final float MAX_ALPHA = 1.0F;
    private static final float ALPHA_SCALE = 0.25F;
    private static final int SPACING = 2;

    @NotNull
    public static final MapCodec<MistEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("yPos").forGetter(p -> p.yPos),
            Codec.INT.fieldOf("radius").forGetter(p -> p.radius)
    ).apply(instance, (yPos, radius) -> {
        MistEffect effect = new MistEffect(yPos);
        effect.radius = radius;

        return effect;
    }));

    @NotNull
    private static final ResourceLocation floorMistTexture = ModResources.bfLocation("textures/misc/world/floormist.png");

    public int yPos;

    public int radius = 15;

    public MistEffect() {
        this(0);
    }

    public MistEffect(int floorMistHeight) {
        this.yPos = floorMistHeight;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> recipients) {

    }

    @OnlyIn(Dist.CLIENT)
    private void renderMistPoint(int color, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull GuiGraphics guiGraphics, PoseStack poseStack, double x, double z) {
        // Only exact multiples of SPACING pass. x and z are the floored player position plus an
        // integer offset, so every other point on each axis passes. Negative values like -4 pass,
        // since -4 % 2 is -0.0.
        if ((x % SPACING != 0) || (z % SPACING != 0)) return;

        // The distance is three-dimensional, measured to the mist layer's height, so standing
        // above or below yPos also fades the mist.
        float distanceSqr = (float) player.distanceToSqr(x, this.yPos, z);
        float distance = Mth.sqrt(distanceSqr) / MIST_RANGE;
        float alpha = 1.0F - Mth.clamp(distance * this.radius, MIN_ALPHA, MAX_ALPHA);

        // Raises each billboard by (0.5 + alpha) * 0.2, between 0.1 and 0.28 above yPos, so denser
        // points sit slightly higher; alpha 0.4 gives 0.18.
        Vec3 pos = new Vec3(x, this.yPos + (0.5f + alpha) * 0.2f, z);

        BlockPos blockPos = BlockPos.containing(pos);

        // A point is skipped when InteractionRules.isBlockedAt reports its containing block; the
        // coordinates are passed in the order x, z, y.
        if (!InteractionRules.isBlockedAt(level, blockPos.getX(), blockPos.getZ(), blockPos.getY())) {
            RenderUtil2.renderBillboard(poseStack, guiGraphics, floorMistTexture, pos.x, pos.y, pos.z, 256.0F, 256.0F, alpha * ALPHA_SCALE, color, true);
        }
    }

    /**
     * This overload is left empty; all drawing happens in the render-stage overload below.
     */
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull BlockRenderDispatcher blockRenderDispatcher, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack poseStack, @NotNull Camera camera, float v, float v1) {
        // Without a current game there is no profile fog colour, so nothing is drawn.
        Game game = context.getGame();
        if (game == null) return;

        int color = game.getProfile().getFogColor();

        // Render mist grid around player
        final double x = Mth.floor(localPlayer.getX());
        final double z = Mth.floor(localPlayer.getZ());

        // Offsets run from -radius to radius - 1, giving 2 * radius columns per axis. With radius
        // 15 that is 900 candidate points, of which the spacing test keeps 15 * 15 = 225.
        for (int ox = -this.radius; ox < this.radius; ox++) {
            for (int oz = -this.radius; oz < this.radius; oz++) {
                this.renderMistPoint(color, localPlayer, clientLevel, guiGraphics, poseStack, x + ox, z + oz);
            }
        }
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        // yPos has no range limits in the editor, unlike radius, which is limited to 1 through
        // 256.
        settings.add(new IntProperty(Component.literal("Y Position"), () -> this.yPos, integer -> this.yPos = integer));
        settings.add(new IntProperty(Component.literal("Radius"), () -> this.radius, integer -> this.radius = integer, 1, 256));
        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> components) {
        super.addDebugInfo(minecraft, context, player, level, components);
        components.add(Component.literal("Mist: y=" + this.yPos + ", radius=" + this.radius));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return mistTexture;
    }

    @Override
    public boolean requiresFancyGraphics() {
        // The effect reports that it requires fancy graphics, which is always true for this class.
        return true;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public RenderLevelStageEvent.@NotNull Stage getStage() {
        // The mist is drawn after particles in the level render.
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }
}
