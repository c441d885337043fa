/*
 * Spawns a POSITION_MARKER particle at each stored point on a fixed tick interval, and saves and
 * restores those points through a tag. tick counts client ticks and, once the counter passes its
 * limit, resets it and emits one particle per point. save converts each point into an FDSPosition
 * under the "positions" key, and load rebuilds the list in place from that same key. render and
 * renderStage draw nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSPosition;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class PositionParticleEffect extends MapEffect {

    /**
     * load clears and refills this list in place, so a list passed to the constructor must support
     * clear and add.
     */
    private final List<Vec3> points;
    private int tickCounter = 0;

    public PositionParticleEffect() {
        this(new ObjectArrayList<>());
    }

    public PositionParticleEffect(List<Vec3> points) {
        this.points = points;
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Random rand, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {
        // The comparison uses the value before the increment, so calls that see 0 through 19
        // return early and the 21st call, seeing 20, falls through. With the reset below,
        // particles repeat every 21 ticks.
        if (tickCounter++ < 20)
            return;

        tickCounter = 0;

        // Each point gets one particle per interval; an empty list spawns nothing.
        for (Vec3 point : this.points) {
            world.m_7106_((ParticleOptions) ParticleRegistry.POSITION_MARKER.get(), point.f_82479_, point.f_82480_, point.f_82481_, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, @Nonnull Random rand, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
    }

    @Override
    public void renderStage(@Nonnull Minecraft mc, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
    }

    @Override
    public boolean shouldRender() {
        return false;
    }

    @Override
    public RenderLevelStageEvent.Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }

    @Override
    public void save(@Nonnull FDSTagCompound tag) {
        final ObjectArrayList<FDSPosition> positions = new ObjectArrayList<>();
        for (Vec3 point : this.points) {
            positions.add(new FDSPosition(point.f_82479_, point.f_82480_, point.f_82481_));
        }
        // The points are written as one list under "positions", the key that load reads back.
        tag.setPositionArrayList("positions", positions);
    }

    /**
     * Because the list is cleared before the new points are added, loading the same tag twice
     * replaces the points rather than duplicating them.
     */
    @Override
    public void load(@Nonnull FDSTagCompound tag) {
        // Pull positions.
        final List<FDSPosition> positions = tag.getPositionArrayList("positions");

        // Clear current positions.
        this.points.clear();

        // Add new parsed positions.
        for (FDSPosition position : positions) {
            this.points.add(new Vec3(position.x, position.y, position.z));
        }
    }
}
