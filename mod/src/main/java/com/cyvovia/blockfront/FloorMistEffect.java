/*
 * Draws a low, faint mist texture at a fixed height around the local player while a match is
 * active, tinted with the match's fog colour. Each frame it scans a square of cells around the
 * player, keeps only even coordinates, fades each patch with distance and skips patches lying
 * under blocks; ticking does nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class FloorMistEffect extends MapEffect {

	private static final ResourceLocation floorMistTexture = ResourceHelper.location("textures/misc/world/floormist.png");

	public int yPos;
	/**
	 * Half the side of the square scanned each frame, so the mist covers 2*radius columns on each
	 * axis.
	 */
	public int radius = 15;

	public FloorMistEffect() {
		this(0);
	}

	public FloorMistEffect(int yPos) {
		this.yPos = yPos;
	}

	public FloorMistEffect setRadius(int radius) {
		this.radius = radius;
		return this;
	}

	@Override
	public void tick(@Nonnull Minecraft mc, @Nonnull Random random, @Nonnull LocalPlayer player,
				  @Nonnull ClientLevel level) {
	}

	@Override
	public void render(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level,
				  @Nonnull Random random, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
		// Without an active match there is no fog colour to tint with, so nothing is drawn.
		final ActiveMatch activeMatch = CloudClientManager.getInstance().getActiveMatch();
		if (activeMatch == null) {
			return;
		}

		final FogSettings fogSettings = activeMatch.getFogSettings();
		// Offsets run from -radius to radius-1, so radius 15 scans 30 by 30 cells.
		for (int i = -this.radius; i < this.radius; i++) {
			for (int j = -this.radius; j < this.radius; j++) {
				final int x = (int) (player.m_20185_() + i);
				final int z = (int) (player.m_20189_() + j);
				// Keeps even coordinates only, so patches sit two blocks apart; odd negative
				// coordinates give -1 here and are skipped as well.
				if (x % 2 != 0 || z % 2 != 0) {
					continue;
				}

				// With radius 15, a square root of 2 gives 2/100*15 = 0.3 and fade 0.7; roots
				// above about 6.7 reach the 1.0 bound and give fade 0, and the 0.1 bound keeps
				// fade at or below 0.9.
				final float fade = 1.0F - Mth.m_14036_(Mth.m_14116_((float) player.m_20275_(x, this.yPos, z)) / 100.0F * this.radius, 0.1F, 1.0F);
				final Vec3 vec = new Vec3(x, this.yPos + (1.0F + fade) * 0.2F, z);

				// Skip positions that lie below the motion-blocking surface (covered by blocks)
				final BlockPos pos = new BlockPos((int) vec.f_82479_, (int) vec.f_82480_, (int) vec.f_82481_);
				if (level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) > Mth.m_14143_(pos.m_123342_())) {
					continue;
				}

				// The alpha is fade*0.25, so a patch is drawn at no more than 0.225 opacity.
				RenderUtil.renderWorldTexture(mc, graphics, floorMistTexture, vec.f_82479_, vec.f_82480_, vec.f_82481_, 256, 256, fade * 0.25F, fogSettings.color, true);
			}
		}
	}

	@Override
	public void renderWithoutPlayer(@Nonnull Minecraft mc, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
	}

	@Override
	public boolean shouldRender() {
		return true;
	}

	@Override
	public RenderLevelStageEvent.Stage getRenderStage() {
		return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
	}

	@Override
	public void writeToTag(@Nonnull FDSTagCompound compound) {
		compound.setInteger("yPos", this.yPos);
		compound.setInteger("radius", this.radius);
	}

	@Override
	public void readFromTag(@Nonnull FDSTagCompound compound) {
		// A missing yPos becomes 0, while a missing radius keeps the current value.
		this.yPos = compound.getInteger("yPos", 0);
		this.radius = compound.getInteger("radius", this.radius);
	}
}
