/*
 * Client-side map effect that, at random moments, fires a simulated shot from its position toward
 * a point near endPos. Each shot picks one of three muzzle-flash textures and queues a StrikeArea
 * tickable for the Browning gun item between the start and a randomly offset target. It can also
 * play a distant rifle sound, and it adds two short-lived point lights at the start. The per-call
 * render hook rolls for new shots and counts flashTicks down, while the level-stage renderer draws
 * the chosen flash icon as long as flashTicks is positive. Nothing happens on the server, and
 * debug rendering shows the end marker, the line of fire and the spread cross.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import foundry.veil.api.client.render.light.data.PointLightData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Implements two render paths that share flashTicks and currentFlash: the MapEffect render hook
 * decides when a shot happens and the StageRenderer hook draws its flash.
 */
public class BulletTracer2 extends MapEffect implements StageRenderer {

    /**
     * The codec stores only endPos, chance, playSound and spread; position is not part of it, so
     * decoded instances start at Vec3.ZERO with no flash pending.
     */
    @NotNull
    public static final MapCodec<BulletTracer2> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(MapEffectCodecs.VEC3_CODEC.fieldOf("endPos").forGetter(o -> o.endPos),
                            Codec.FLOAT.fieldOf("chance").forGetter(o -> o.chance),
                            Codec.BOOL.fieldOf("playSound").forGetter(o -> o.playSound),
                            MapEffectCodecs.VEC3_CODEC.fieldOf("spread").forGetter(o -> o.spread))
                    .apply(instance, (endPos, chance, playSound, spread) -> {
                        final BulletTracer2 effect = new BulletTracer2(Vec3.ZERO, endPos);
                        effect.chance = chance;
                        effect.playSound = playSound;
                        effect.spread = spread;
                        return effect;
                    }));
    @NotNull
    private static final ResourceLocation startTexture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/bullet_tracer_start.png");
    @NotNull
    private static final ResourceLocation endTexture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/bullet_tracer_end.png");
    @NotNull
    private static final ResourceLocation[] flashTextures = {
            ResourceLocations.bfLocation("textures/misc/muzzleflash/flash0.png"),
            ResourceLocations.bfLocation("textures/misc/muzzleflash/flash1.png"),
            ResourceLocations.bfLocation("textures/misc/muzzleflash/flash2.png")
    };
    private Vec3 endPos;
    /**
     * Probability per render-hook call, compared against a uniform float in [0, 1); the settings
     * screen limits it to 0..1.
     */
    private float chance = 0.08F; // 8% default
    /**
     * Positive while the flash icon should be drawn; set to 1 on each shot and decremented on the
     * next render call that does not fire, so a flash lasts until that call.
     */
    private int flashTicks = 0;
    /**
     * Starts as the first flash texture so the stage renderer has a non-null texture even before
     * any shot.
     */
    private @NotNull ResourceLocation currentFlash = flashTextures[0];
    private boolean playSound = false;
    /**
     * Per-axis half-width, in blocks, of the random offset added to endPos for each shot.
     */
    private @NotNull Vec3 spread = new Vec3(8, 8, 8);

    /**
     * Start and end both sit at the origin until settings or the codec change them.
     */
    public BulletTracer2() {
        this(Vec3.ZERO, Vec3.ZERO);
    }

    public BulletTracer2(@NotNull Vec3 position, Vec3 endPos) {
        super(position);
        this.endPos = endPos;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> lastAffected) {
        // Client-only effect
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull RandomSource random, @NotNull Game session, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTicks) {
        // Each call rolls once: a hit restarts the flash at 1 tick and a miss lets an active flash
        // run out. With the default chance of 0.08, about one call in twelve fires.
        if (random.nextFloat() <= this.chance) {
            this.spawnFlash(random, level);
        } else if (this.flashTicks > 0) {
            this.flashTicks--;
        }
    }

    /**
     * flashTicks and currentFlash are set first so the stage renderer shows the new texture; the
     * tracer, sound and lights are then built from this.position and the offset target.
     */
    private void spawnFlash(@NotNull RandomSource random, @NotNull ClientLevel level) {
        this.flashTicks = 1;
        this.currentFlash = flashTextures[random.nextInt(flashTextures.length)];

        // Offset by random spread
        final int spreadX = (int) (random.nextInt((int) (this.spread.x + this.spread.x)) - this.spread.x);
        // Each axis draws an integer in [0, 2·spread) and subtracts spread, then truncates toward
        // zero. For spread 8 that is nextInt(16) minus 8, giving -8..7; for spread 2.5 it is
        // nextInt(5) minus 2.5, giving -2.5..1.5, truncated to -2..1.
        final int spreadY = (int) (random.nextInt((int) (this.spread.y + this.spread.y)) - this.spread.y);
        final int spreadZ = (int) (random.nextInt((int) (this.spread.z + this.spread.z)) - this.spread.z);

        // Add to this.endPos
        final Vec3 target = this.endPos.add(spreadX, spreadY, spreadZ);

        // The tracer is not drawn by this class; a StrikeArea for the Browning gun item, from the
        // start to the offset target, is handed to GameTickHandler's shared tickable list.
        GameTickHandler.tickables.add(new StrikeArea(ItemRegistry.gunBrowning30, this.position, target));

        // Played at the firing position in the ambient category with volume 10 and pitch 1, on
        // this client only.
        if (this.playSound) {
            level.playLocalSound(this.position.x, this.position.y, this.position.z, BlockfrontSounds.itemGunSharedCorebassRifleDistant.get(), SoundSource.AMBIENT, 10.0F, 1.0F, false);
        }

        this.spawnLight(random);
    }

    private void spawnLight(@NotNull RandomSource random) {
        // A single random factor in [0, 1) scales both lights, so shots vary in brightness while
        // the two lights keep the same ratio.
        final float lightFactor = random.nextFloat();

        // Colour, brightness and radius are taken from the MP40's trail settings. The first light
        // uses alpha and fade distance, the second uses thickness and length. Both sit at the
        // firing position.
        final TrailSettings trail = ((GunItem) ItemRegistry.gunMp40.get()).getTrailSettings();
        final int color = trail.getColor();
        // Occlusion follows the client-wide ClientState.lightOcclusion flag, not a per-effect
        // setting.
        final boolean occlude = ClientState.lightOcclusion;
        LightManager.addLight(new PointLightData()
                .setOcclusionEnabled(occlude)
                .setPosition(position.x, position.y, position.z)
                .setBrightness(trail.getAlpha() * lightFactor)
                .setRadius(trail.getFadeDistance())
                .setColor(color), 1);
        LightManager.addLight(new PointLightData()
                .setOcclusionEnabled(occlude)
                .setPosition(position.x, position.y, position.z)
                .setBrightness(trail.getThickness() * lightFactor)
                .setRadius(trail.getLength())
                .setColor(color), 1);
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher dispatcher, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack poseStack, @NotNull Camera camera, float partialTick, float time) {
        // Draws the 48×48 flash icon at the firing position only while the latest render-hook call
        // fired a shot.
        if (this.flashTicks > 0) {
            GuiRenderUtil.renderWorldIcon(poseStack, camera, guiGraphics, currentFlash, this.position.x, this.position.y, this.position.z, 48, 48, 1.0F, false);
        }
    }

    @Override
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, boolean playerInTrigger) {
        // Base debug rendering comes first, then the end marker icon is drawn in white at endPos.
        super.renderDebug(minecraft, event, bufferSource, poseStack, guiGraphics, font, camera, playerInTrigger);

        GuiRenderUtil.renderWorldIcon(poseStack, camera, guiGraphics, endTexture, this.endPos, 64, 64, 1.0F, 0xFFFFFFFF, false);

        // Line of fire from the start to endPos without any offset.
        GuiRenderUtil.drawLine(camera, poseStack, this.position, this.endPos, 1.0F, 0xFFFFFF);

        // Simple cross representing the spread
        final Vec3 xSpread = this.endPos.add(this.spread.x, 0, 0);
        // The six cross lines run from the start to endPos plus or minus the full spread on each
        // axis, bounding the possible targets; for spread 8 real targets reach -8 but only +7.
        final Vec3 xSpreadNeg = this.endPos.add(-this.spread.x, 0, 0);
        final Vec3 ySpread = this.endPos.add(0, this.spread.y, 0);
        final Vec3 ySpreadNeg = this.endPos.add(0, -this.spread.y, 0);
        final Vec3 zSpread = this.endPos.add(0, 0, this.spread.z);
        final Vec3 zSpreadNeg = this.endPos.add(0, 0, -this.spread.z);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, xSpread, 1.0F, 0xFFFFFF);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, xSpreadNeg, 1.0F, 0xFFFFFF);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, ySpread, 1.0F, 0xFFFFFF);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, ySpreadNeg, 1.0F, 0xFFFFFF);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, zSpread, 1.0F, 0xFFFFFF);
        GuiRenderUtil.drawLine(camera, poseStack, this.position, zSpreadNeg, 1.0F, 0xFFFFFF);
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull List<Component> debugInfo) {
        super.addDebugInfo(minecraft, clientModManager, localPlayer, level, debugInfo);
        // Three debug lines: chance to three decimals with the sound flag, then spread per axis
        // and end position, each to one decimal.
        debugInfo.add(Component.literal(String.format("Bullet Tracer: chance=%.3f, playSound=%s", this.chance, this.playSound)));
        debugInfo.add(Component.literal(String.format("Spread: x=%.1f, y=%.1f, z=%.1f", this.spread.x, this.spread.y, this.spread.z)));
        debugInfo.add(Component.literal(String.format("End: (%.1f, %.1f, %.1f)", this.endPos.x, this.endPos.y, this.endPos.z)));
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // Copies the base settings and appends this effect's fields; the getters and setters write
        // straight into the fields, so edits apply from the next render call.
        final var settings = new ObjectArrayList<Property2<?>>(super.createSettings());
        settings.add(new Vec3Option(Component.literal("End Position"), () -> this.endPos, v -> this.endPos = v));
        // Chance is edited within 0..1, while end position and spread have no range limit here.
        settings.add(new FloatRangeOption(Component.literal("Chance"), () -> this.chance, v -> this.chance = v, 0F, 1F));
        settings.add(new BooleanOption(Component.literal("Play Sound"), () -> this.playSound, v -> this.playSound = v));
        settings.add(new Vec3Option(Component.literal("Spread"), () -> this.spread, v -> this.spread = v));
        return settings;
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        // The effect's own icon is the start marker, matching the end marker drawn by renderDebug.
        return startTexture;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return false;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // Clears any pending flash so the stage renderer draws nothing until the next shot;
        // currentFlash keeps its value but is only shown while flashTicks is positive.
        this.flashTicks = 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public RenderLevelStageEvent.Stage getStage() {
        // The flash is drawn after particles in the level render.
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }
}
