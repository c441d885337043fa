/*
 * Runs a map effect that strikes lightning at random points inside a rectangle on the server,
 * after a random countdown. The two corners are 2D points whose y component is used as world Z.
 * Each applyOnServer call counts the countdown down. When it runs out, the countdown is redrawn
 * below lightningTimeMax and strike picks a point, finds the surface there, spawns the bolt and
 * plays thunder. The codec, the editor settings and restoreEnabled all feed or reseed the same
 * interval and corners. On the client it draws nothing, except a red debug box over the rectangle
 * and debug text showing the countdown.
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class LightningEffect extends MapEffect {

    @NotNull
    private static final ResourceLocation lightningTexture = ModResources.bfLocation("textures/misc/debug/mapeffect/lightning.png");

    /**
     * Only lightningTimeMax is optional; when it is absent the codec uses 2400, the same as the
     * field default.
     */
    @NotNull
    public static final MapCodec<LightningEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.VEC2_CODEC.fieldOf("startPos").forGetter(p -> p.startPos),
            CodecHolder.VEC2_CODEC.fieldOf("endPos").forGetter(p -> p.endPos),
            Codec.INT.optionalFieldOf("lightningTimeMax", 2400).forGetter(p -> p.lightningTimeMax)
    ).apply(instance, (startPos, endPos, lightningTimeMax) -> {
        LightningEffect lightningEffect = new LightningEffect(startPos, endPos);
        // The interval is clamped to at least 1 because it later bounds Random.nextInt, which
        // rejects bounds of zero or less; a stored 0 or -5 becomes 1.
        lightningEffect.lightningTimeMax = Math.max(1, lightningTimeMax);
        return lightningEffect;
    }));

    private int lightningTimeMax = 2400;
    @NotNull
    private Vec2 startPos;
    @NotNull
    private Vec2 endPos;
    /**
     * Field initializers run in declaration order, so this draws from the 2400 default in force at
     * construction, before the codec lambda assigns a decoded interval; restoreEnabled redraws it
     * against the current interval.
     */
    private int ticksUntilStrike = ThreadLocalRandom.current().nextInt(this.lightningTimeMax);

    public LightningEffect(@NotNull Vec2 startPos, @NotNull Vec2 endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public LightningEffect() {
        this(Vec2.ZERO, Vec2.ZERO);
    }

    /**
     * Picks the strike point with one independent uniform fraction per axis, so it can land
     * anywhere in the axis-aligned rectangle, even when endPos is below startPos. For example,
     * start (0,0), end (10,-4) and fractions 0.5 and 0.25 give (5,-1).
     */
    private void strike(@NotNull RandomSource random, @NotNull ServerLevel level, @NotNull Game<?, ?, ?> game) {

        Vec2 startPos = this.startPos;
        Vec2 endPos = this.endPos;

        Vec2 dst = new Vec2(
                startPos.x + random.nextFloat() * (endPos.x - startPos.x),
                startPos.y + random.nextFloat() * (endPos.y - startPos.y)
        );

        // The column containing the point is used, so -2.7 becomes -3.
        Vec3 pos = InteractionRules.findSurfaceBlock(level, BlockPos.containing(dst.x, 0, dst.y))
                .getBottomCenter();
        InteractionRules.spawnLightningAt(level, pos);
        // The four sounds are played five blocks above the bolt's base at volume 5 and pitch 1.
        Vec3 newPos = pos.add(0, 5f, 0);
        InteractionRules.playSound(level, newPos, Sounds.ambientWeatherLightningNose.get(), SoundSource.AMBIENT, 5.0f, 1.0f);
        InteractionRules.playSound(level, newPos, Sounds.ambientWeatherLightningStereo.get(), SoundSource.AMBIENT, 5.0f, 1.0f);
        InteractionRules.playSound(level, newPos, Sounds.ambientWeatherLightning.get(), SoundSource.AMBIENT, 5.0f, 1.0f);
        InteractionRules.playSound(level, newPos, Sounds.ambientLspThunder.get(), SoundSource.AMBIENT, 5.0f, 1.0f);
        // After the sounds, a SoundStopPacket is sent through PacketDispatcher.sendToTeam for this
        // game.
        PacketDispatcher.sendToTeam(new SoundStopPacket(2), game);
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> recipients) {

        // The post-decrement tests the value from before the decrement. A countdown of 2 strikes
        // on the third call (2, 1, then 0), and a redrawn 0 strikes on the very next call.
        if (this.ticksUntilStrike-- <= 0) {
            this.ticksUntilStrike = random.nextInt(Math.max(1, this.lightningTimeMax));
            this.strike(random, level, game);
        }
    }

    /**
     * Nothing is drawn in normal play; the bolt and sounds come from the server.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
    }

    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void renderDebug(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event, MultiBufferSource.@NotNull BufferSource bufferSource, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, boolean isRenderingHighlighted) {
        super.renderDebug(minecraft, event, bufferSource, poseStack, guiGraphics, font, camera, isRenderingHighlighted);

        Vec2 startPos = this.startPos;
        Vec2 endPos = this.endPos;

        // Draws a flat, opaque red box at height 255 with corners at start and end, using the Vec2
        // y components as Z.
        DebugRenderer.renderFilledBox(
                poseStack,
                bufferSource,
                startPos.x,
                255,
                startPos.y,
                endPos.x,
                255,
                endPos.y,
                1,
                0,
                0,
                1
        );
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // Copies the superclass settings into a new mutable list, so the additions below do not
        // touch the list super returned.
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        settings.add(new Vec2Option(Component.literal("Start Position"), () -> this.startPos, startPos -> this.startPos = startPos));
        settings.add(new Vec2Option(Component.literal("End Position"), () -> this.endPos, endPos -> this.endPos = endPos));
        // The editor limits the interval to 1 through 144000 ticks.
        settings.add(new IntProperty(Component.literal("Interval (ticks)"), () -> this.lightningTimeMax, integer -> this.lightningTimeMax = integer, 1, 144000));
        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> components) {
        super.addDebugInfo(minecraft, context, player, level, components);
        Vec2 startPos = this.startPos;
        Vec2 endPos = this.endPos;
        components.add(Component.literal("Lightning: " + startPos.x + ", " + startPos.y + " -> " + endPos.x + ", " + endPos.y));
        components.add(Component.literal("Next strike in: " + this.ticksUntilStrike + " / " + this.lightningTimeMax + " ticks"));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return lightningTexture;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
        // Redraws the countdown from the current interval so that a re-enabled effect does not
        // resume a stale wait.
        this.ticksUntilStrike = ThreadLocalRandom.current().nextInt(Math.max(1, this.lightningTimeMax));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
    }
}
