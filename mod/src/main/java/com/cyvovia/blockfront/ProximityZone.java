/*
 * Base for client-side map effects that are active while the local player stands within radius of
 * their position. Each update call counts down a timer and polls the squared distance once every
 * eleven calls. On a change it fires onActivate or onDeactivate, and it calls onActiveTick on
 * every call while active. render draws three wire circles of the current radius, green when
 * active and red when not. The radius is exposed as an editable setting, and reset returns the
 * zone to inactive with a fresh random countdown.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base class for map effects that are active while the local player is within {@link #radius} of their position.
 */
public abstract class ProximityZone extends MapEffectData {
    /**
     * Because of the post-decrement test in update, checks run every UPDATE_INTERVAL + 1 calls,
     * which is 11.
     */
    private static final int UPDATE_INTERVAL = 10;
    /**
     * Each debug ring is split into 64 straight lines, one per 5.625 degrees.
     */
    private static final int SEGMENTS = 64;

    /**
     * Measured in blocks. A change takes effect at the next scheduled check, not immediately.
     */
    protected float radius = 512;

    /**
     * A random start of 0 to 9 spreads the first checks of many zones over the first ten calls.
     */
    private int ticksUntilCheck;
    /**
     * Caches the last check result. It can lag the player's real position by up to eleven calls.
     */
    private boolean active = false;

    public ProximityZone() {
        this.ticksUntilCheck = ThreadLocalRandom.current().nextInt(UPDATE_INTERVAL);
    }

    public ProximityZone(@NotNull Vec3 pos) {
        super(pos);
        this.ticksUntilCheck = ThreadLocalRandom.current().nextInt(UPDATE_INTERVAL);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public final void update(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                             @NotNull RandomSource rand, @NotNull SessionInfo<?, ?, ?> sessionInfo,
                             @NotNull LocalPlayer localPlayer,
                             @NotNull ClientLevel clientLevel, float partialTicks) {
        // Tracing from 10: the calls see 10 down to 1 and skip, then see 0, which checks and
        // resets to 10.
        if (this.ticksUntilCheck-- <= 0) {
            this.ticksUntilCheck = UPDATE_INTERVAL;
            boolean nowActive = this.isPlayerInRange(localPlayer);
            // Callbacks fire only on transitions. onActiveTick also runs on the same call that
            // activated the zone.
            if (nowActive != this.active) {
                this.active = nowActive;
                if (nowActive) {
                    this.onActivate(minecraft, modManager, sessionInfo, localPlayer, clientLevel);
                } else {
                    this.onDeactivate(minecraft, modManager, sessionInfo, localPlayer, clientLevel);
                }
            }
        }
        if (this.active) {
            this.onActiveTick(minecraft, modManager, rand, sessionInfo, localPlayer, clientLevel, partialTicks);
        }
    }

    @OnlyIn(Dist.CLIENT)
    protected boolean isPlayerInRange(@NotNull LocalPlayer localPlayer) {
        // Comparing squared values avoids a square root. The boundary is inclusive, so at the
        // default radius 512 a squared distance of exactly 262144 counts as in range.
        return localPlayer.distanceToSqr(this.position) <= (this.radius * this.radius);
    }
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                              @NotNull SessionInfo<?, ?, ?> sessionInfo, @NotNull LocalPlayer localPlayer,
                              @NotNull ClientLevel clientLevel) {
    }
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                                @NotNull SessionInfo<?, ?, ?> sessionInfo, @NotNull LocalPlayer localPlayer,
                                @NotNull ClientLevel clientLevel) {
    }
    @OnlyIn(Dist.CLIENT)
    protected void onActiveTick(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                                @NotNull RandomSource rand, @NotNull SessionInfo<?, ?, ?> sessionInfo,
                                @NotNull LocalPlayer localPlayer,
                                @NotNull ClientLevel clientLevel, float partialTicks) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void render(@NotNull Minecraft minecraft, @NotNull RenderLevelStageEvent event,
                       @NotNull MultiBufferSource.BufferSource bufferSource,
                       @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics,
                       @NotNull Font font, @NotNull Camera camera, boolean shouldRender) {
        super.render(minecraft, event, bufferSource, poseStack, guiGraphics, font, camera, shouldRender);
        // The superclass render still runs when shouldRender is false; only the rings are skipped.
        if (!shouldRender) return;

        // Colors are given as RGB only, with no alpha byte set.
        int outlineColor = this.active ? 0x00FF00 : 0xFF0000;

        // The rings are drawn around the X, Y and Z axes in turn.
        this.drawRing(camera, poseStack, outlineColor, Direction.Axis.X);
        this.drawRing(camera, poseStack, outlineColor, Direction.Axis.Y);
        this.drawRing(camera, poseStack, outlineColor, Direction.Axis.Z);
    }

    @OnlyIn(Dist.CLIENT)
    private void drawRing(@NotNull Camera camera, @NotNull PoseStack stack, int color, @NotNull Direction.Axis axis) {
        double r = this.radius;
        Vec3 previous = null;

        // The loop runs through i = SEGMENTS inclusive, giving 65 points. The last point at angle
        // 2π meets the first, so the ring closes with 64 lines.
        for (int i = 0; i <= SEGMENTS; i++) {
            // For example, i = 16 gives angle π/2, where cos is 0 and sin equals r.
            double angle = 2 * Math.PI * i / (double) SEGMENTS;
            double cos = Math.cos(angle) * r;
            double sin = Math.sin(angle) * r;

            // The axis is the ring's normal. An X ring lies in the YZ plane, a Y ring in XZ, and a
            // Z ring in XY.
            Vec3 pos = switch (axis) {
                case X -> this.position.add(0.0, cos, sin);
                case Y -> this.position.add(cos, 0.0, sin);
                case Z -> this.position.add(cos, sin, 0.0);
            };

            // The first point only seeds previous, because a line needs two endpoints.
            if (previous != null) {
                Theme.drawLine(camera, stack, previous, pos, 1.0f, color);
            }

            previous = pos;
        }
    }

    @Override
    public @NotNull List<EffectSetting<?>> getSettings() {
        List<EffectSetting<?>> list = super.getSettings();
        // The slider is bounded to 0 through 1024. Its setter writes radius directly, so the next
        // check and the next render use the new value.
        list.add(new FloatSetting(
                Component.literal("Activation Distance"),
                () -> this.radius,
                aFloat -> this.radius = aFloat,
                0, 1024
        ));
        return list;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager,
                             @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> output) {
        super.addDebugInfo(minecraft, modManager, localPlayer, clientLevel, output);
        // Reports the radius to one decimal place and the cached state, not a fresh distance test.
        output.add(Component.literal(String.format("Activation Distance: %.1f (%s)", this.radius, active ? "active" : "inactive")));
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource rand) {
        super.reset(minecraft, rand);
        // Clearing active without calling onDeactivate means the next in-range check fires
        // onActivate again.
        this.active = false;
        this.ticksUntilCheck = rand.nextInt(UPDATE_INTERVAL);
    }
}
