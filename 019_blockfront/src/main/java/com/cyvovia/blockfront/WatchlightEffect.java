/*
 * Draws a pulsing beam at the stored position. tick advances a sine-based pulse and keeps the
 * previous value. render blends the two by the partial tick and passes half of the result to
 * BeamRenderer.renderBeam. The effect reports that it should not render, targets the
 * after-particles stage, and writes and reads nothing in save and load.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class WatchlightEffect extends PositionedData {

    /**
     * These width and height values are separate from the WIDTH and HEIGHT sizes that render
     * passes to the beam.
     */
    public final int width = 1024;
    public final int height = 128;
    public final ResourceLocation texture = BfResources.getLocation("textures/misc/world/watchlight.png");

    /**
     * pulse is set each tick to 1 + sin(time / 120), so it stays between 0 and 2; prevPulse holds
     * the prior tick's value.
     */
    public float pulse;
    public float prevPulse = 0f;

    public WatchlightEffect() {
        this(Vec3.f_82478_);
    }

    public WatchlightEffect(@Nonnull Vec3 position) {
        super(position);
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Random random, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {
        // The old pulse is saved before it is replaced, which is what lets render blend between
        // two consecutive ticks.
        this.prevPulse = this.pulse;
        this.pulse = 1.f + (float) Math.sin(BeamRenderer.getTime() / 120.f);
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, @Nonnull Random rand, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
        // Grab our pose stack.
        final PoseStack matrix = event.getPoseStack();

        // Interpolate.
        final float i = VectorUtil.lerpFloat(this.pulse, this.prevPulse, event.getPartialTick());

        // Here 12 * 64 = 768 and 96 * 64 = 6144, so the beam is raised by 1% of its height, 61.44
        // units, above the stored position.
        final float WIDTH = 12.0f * 64.0f;
        final float HEIGHT = 96.0f * 64.0f;

        matrix.m_85836_();
        // The final argument is 0.5 * i, so a blended pulse from 0 to 2 becomes 0 to 1.
        BeamRenderer.renderBeam(mc, graphics, texture, position.f_82479_, position.f_82480_ + HEIGHT * 0.01f, position.f_82481_, WIDTH, HEIGHT, 0.5f * i);
        matrix.m_85849_();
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
    }

    @Override
    public void load(@Nonnull FDSTagCompound tag) {
    }
}
