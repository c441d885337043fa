/*
 * Draws one kill-feed row that slides in from the left and expires after a fixed number of ticks.
 * tick advances age, eases offset toward the summed width of the entries and ticks each entry.
 * render reads offset and prevOffset with partialTicks, shifts the row so only the revealed part
 * sits right of the origin, fills the background with two end caps, then draws the entries side by
 * side. tick returns true once age exceeds MAX_AGE.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public class KillFeed extends KillFeedContainer {

    public static final int MAX_AGE = 240;

    /**
     * Revealed width in pixels; it starts at 0 and chases getTotalWidth(), so entries added later
     * also slide in.
     */
    private float offset;
    private float prevOffset = 0.0f;

    public boolean tick(Minecraft mc, Game<?, ?, ?, ?> context) {
        this.age++;

        float totalWidth = this.getTotalWidth();

        this.prevOffset = this.offset;
        // Example: a total width of 50 and an offset of 0 give 10, 18 and 24.4 over three ticks;
        // the check below caps the value at the target.
        if (this.offset < totalWidth) {
            // lerp offset
            this.offset = Mth.m_14179_(0.2f, this.offset, totalWidth);
            if (this.offset > totalWidth) {
                this.offset = totalWidth;
            }
        }

        // tick sections
        for (KillFeedEntry entry : this.entries) {
            entry.tick(mc, context, this);
        }

        // feed lives for 240 ticks
        return this.age > MAX_AGE;
    }

    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, float partialTicks) {
        PoseStack poseStack = graphics.m_280168_();

        float offset = VectorUtil.lerpFloat(this.offset, this.prevOffset, partialTicks);
        float totalWidth = this.getTotalWidth();
        int bgColor = this.getBackgroundColor();

        // move poseStack to offset
        poseStack.m_252880_(-totalWidth + offset, 0.0f, 0.0f);

        // After the translation, the row spans from offset minus totalWidth to offset; at offset
        // 20 of 50 it covers -30 to 20, so only the rightmost 20 pixels lie right of the origin.
        RenderUtil.fillRect(graphics, 0.0f, 0.0f, totalWidth, 11.0f, bgColor);

        // sides
        int sideX = 2;
        RenderUtil.fillRect(graphics, totalWidth, 0.0, sideX, 11.0, bgColor, 1);
        RenderUtil.fillRect(graphics, -sideX, 0.0, sideX, 11.0, bgColor, 3);

        poseStack.m_85836_();

        for (KillFeedEntry entry : this.entries) {
            if (mc.f_91066_.f_92063_) {
                RenderUtil.fillRect(graphics, 0.0f, 0.0f, entry.getWidth(), 11.0f, entry.getColor(), 0.2f);
                RenderUtil.fillRect(graphics, 0.0f, 0.0f, entry.getWidth(), 1.0f, entry.getColor());
            }

            entry.render(mc, graphics, context, this, partialTicks);

            // Advancing by each entry's width lays the entries out left to right with no gaps,
            // matching the sum in getTotalWidth.
            poseStack.m_252880_(entry.getWidth(), 0.0f, 0.0f);
        }

        poseStack.m_85849_();
    }

    public int getBackgroundColor() {
        return this.highlighted ? (RenderUtil.getBaseColor() - 570425344) : RenderUtil.getBaseColor();
    }

    public float getTotalWidth() {
        float w = 0.0f;

        for (KillFeedEntry entry : this.entries) {
            w += entry.getWidth();
        }

        return w;
    }
}
