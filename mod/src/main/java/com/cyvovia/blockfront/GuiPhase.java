/*
 * Base for a full-screen client overlay tied to a game context: subclasses advance their animation
 * state in tick, which returns a boolean, and draw it in render using partialTicks.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class GuiPhase {

    protected final Game<?, ?, ?> context;

    public GuiPhase(Game<?, ?, ?> context) {
        this.context = context;
    }

    public abstract boolean tick(@Nonnull Minecraft mc);

    public abstract void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, int scaledWidth, int scaledHeight, float partialTicks);
}
