/*
 * Defines what every map effect implements: client-only per-tick updates, rendering with or
 * without a local player, a switch and a level render stage that decide when drawing happens, and
 * saving and loading its settings through an FDSTagCompound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public abstract class MapEffect {

	@OnlyIn(Dist.CLIENT)
	public abstract void tick(@Nonnull Minecraft mc, @Nonnull Random random,
						   @Nonnull LocalPlayer player, @Nonnull ClientLevel level);

	@OnlyIn(Dist.CLIENT)
	public abstract void render(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level,
						   @Nonnull Random random, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics);

	/**
	 * Takes no player or level, so an implementation can draw only from the client instance, the
	 * stage event and the graphics context.
	 */
	@OnlyIn(Dist.CLIENT)
	public abstract void renderWithoutPlayer(@Nonnull Minecraft mc, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics);

	@OnlyIn(Dist.CLIENT)
	public abstract boolean shouldRender();

	public abstract RenderLevelStageEvent.Stage getRenderStage();

	/**
	 * Subclasses that override either tag method must call the super version, and the keys written
	 * here must match the keys read back.
	 */
	@OverridingMethodsMustInvokeSuper
	public abstract void writeToTag(@Nonnull FDSTagCompound compound);

	@OverridingMethodsMustInvokeSuper
	public abstract void readFromTag(@Nonnull FDSTagCompound compound);
}
