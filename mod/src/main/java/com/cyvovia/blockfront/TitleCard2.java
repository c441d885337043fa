/*
 * Title card overlay in three phases: fadeIn keeps 90% of itself each tick and snaps to 0 below
 * 0.01, about 44 ticks; then 40 held ticks; then fadeOut steps toward 0 by 0.03, about 34 ticks,
 * after which tick returns true. render draws a black backdrop at fadeOut, the title and a
 * team-coloured line sliding up 40 pixels as fadeIn falls, and a black cover at fadeIn on top.
 * getAlpha reports the larger fade so the card hides the skip hint until it ends.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TitleCard2 extends CinematicOverlay {

	public static final MutableComponent TITLE = Component.literal("US Bootcamp");
	@NotNull private final Game<?, ?, ?> game;
	private float fadeIn;
	private float prevFadeIn;
	private float fadeOut;
	private float prevFadeOut;
	private int holdTicks;

	public TitleCard2(@NotNull Game<?, ?, ?> game) {
		this.game = game;
		this.prevFadeIn = this.fadeIn = 1.0F;
		this.prevFadeOut = this.fadeOut = 1.0F;
		this.holdTicks = 40;
	}

	@Override
	public boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
		this.prevFadeIn = this.fadeIn;
		this.prevFadeOut = this.fadeOut;

		if (this.fadeIn > 0.0F) {
			// Mth.lerp(0.1, fadeIn, 0) equals fadeIn * 0.9.
			this.fadeIn = Mth.lerp(0.1F, this.fadeIn, 0.0F);
			if (this.fadeIn <= 0.01F) {
				this.fadeIn = 0.0F;
			}
		} else if (this.holdTicks > 0) {
			--this.holdTicks;
		} else if (this.fadeOut > 0.0F) {
			this.fadeOut = PositionHelper.stepTowards(this.fadeOut, 0.0F, 0.03F);
		}

		return this.fadeOut <= 0.0F;
	}

	@Override
	public void render(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
		int centerX = width / 2;
		int centerY = height / 2;

		float fadeIn = PositionHelper.lerpFloat(this.fadeIn, this.prevFadeIn, partialTick);
		float fadeOut = PositionHelper.lerpFloat(this.fadeOut, this.prevFadeOut, partialTick);
		if (fadeOut <= 0.0F) return;

		// Text stays 0.1 more opaque than the backdrop while fading out, capped at 1; the result
		// stays within 0..1 as the float Color constructor requires.
		float textAlpha = Math.min(1.0F, fadeOut + 0.1F);
		float fadeAlpha = Math.min(1.0F - fadeIn, textAlpha);
		int color = new Color(1.0F, 1.0F, 1.0F, fadeAlpha).getRGB();
		float yOffset = 40.0F * fadeIn;

		// Throws when the user has no profile id; with no team nothing is drawn this frame.
		Team team = this.game.getRoleManager().getTeam(Objects.requireNonNull(mc.getUser().getProfileId()));
		if (team == null) return;

		GuiRenderUtil.fillRect(graphics, 0, 0, width, height, 0, fadeOut);
		GuiRenderUtil.drawCenteredText(stack, font, graphics, TITLE, centerX, (float) centerY - 35 + yOffset, color, 3.0F);
		GuiRenderUtil.drawCenteredText(stack, font, graphics, Component.literal("August 20th, 1941").withColor(team.getColor()), centerX, centerY - 10 + yOffset, color, 1.0F);
		GuiRenderUtil.fillRect(graphics, 0, 0, width, height, 0, fadeIn);
	}

	@Override
	public float getAlpha(float partialTick) {
		float fadeIn = PositionHelper.lerpFloat(this.fadeIn, this.prevFadeIn, partialTick);
		float fadeOut = PositionHelper.lerpFloat(this.fadeOut, this.prevFadeOut, partialTick);
		// 0 once faded out, else the darker of the two fades, which hides the skip hint while near
		// 1.
		return fadeOut <= 0.0F ? 0.0F : Math.max(fadeIn, fadeOut);
	}
}
