/*
 * Draws one 40-pixel achievement row that cannot be selected. A null achievement shows only a red
 * error line. Otherwise each frame eases a hover value between 0 and 1, which slides the title and
 * description right by up to 15 px and narrows their wrap width to match. The hover sound plays
 * once each time the cursor enters the row, and unlocked achievements get a green check at the
 * right end.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

public final class AchievementEntry extends ListEntry {
	private static final ResourceLocation CHECK_ICON = ResourceHelper.location("textures/gui/menu/icons/check_white.png");
	private static final Component ERROR_TEXT = Component.m_237115_("blockfront.gui.achievement.error").m_130940_(ChatFormatting.RED);
	private final CloudAchievement achievement;
	private final boolean unlocked;
	/**
	 * Set on the first hovered frame and cleared on the first frame without hover, so the sound
	 * plays once per hover and not on every frame.
	 */
	public boolean soundPlayed = false;
	/**
	 * Runs from 0 (not hovered) to 1 (fully hovered) and scales the 15 px text slide.
	 */
	private float hoverProgress = 0.0F;

	public AchievementEntry(CloudAchievement achievement, boolean unlocked) {
		this.achievement = achievement;
		this.unlocked = unlocked;
	}

	@Override
	public void onOpen(Minecraft minecraft) {

	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public int getHeight() {
		return 40;
	}

	@Override
	public int getWidth() {
		return this.parent.width - 15;
	}

	@Override
	public int getScrollOffset() {
		return 2;
	}

	@Override
	public int getPadding() {
		return 2;
	}

	@Override
	public void render(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (this.achievement == null) {
			RenderUtil.drawText(minecraft, graphics, ERROR_TEXT, (float) (this.posX + 5), (float) (this.posY + 5));
		} else {
			// Moves 20% of the remaining distance each frame, so from 0 a hovered row reads 0.2,
			// 0.36, 0.488 and only approaches 1.
			this.hoverProgress = Mth.m_14179_(0.2F, this.hoverProgress, this.hovered ? 1.0F : 0.0F);
			if (this.hovered) {
				RenderUtil.drawGlow(graphics, (float) this.posX, (float) this.posY, (float) this.getWidth(), (float) this.getHeight(), -1, 0.25F);
				if (!this.soundPlayed) {
					this.soundPlayed = true;
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_((SoundEvent) ModSounds.GUI_BUTTON_HOVER.get(), 1.0F));
				}
			} else {
				this.soundPlayed = false;
			}

			// Unlocked titles stay green whether hovered or not; locked ones are yellow under the
			// cursor and gray otherwise.
			MutableComponent component = (Component.m_237113_(this.achievement.getName())).m_130940_(this.unlocked ? ChatFormatting.GREEN : (this.hovered ? ChatFormatting.YELLOW : ChatFormatting.GRAY)).m_130940_(ChatFormatting.BOLD);
			float textOffset = 15.0F * this.hoverProgress;
			RenderUtil.drawBorder(graphics, (double) this.posX, (double) this.posY, (double) this.getWidth(), (double) this.getHeight(), 0, 855638016);
			RenderUtil.drawText(minecraft, graphics, component, (float) this.posX + 5.0F + textOffset, (float) this.posY + 6.0F);
			int iconSize = 16;
			// Keeps 31 px clear plus twice the slide. For a 200 px row the text wraps at 169 px at
			// rest and at 139 px when fully hovered.
			int wrapWidth = this.getWidth() - (31 + ((int) (textOffset * 2.0F)));
			List<String> lines = TextWrapper.wrap(minecraft, this.achievement.getDescription(), wrapWidth);
			int size = lines.size();

			for (int index = 0; index < size; ++index) {
				// Lines start 18 px below the top and sit 10 px apart, following the slide like
				// the title.
				RenderUtil.drawText(minecraft, graphics, Component.m_237113_(lines.get(index)).m_130940_(this.hovered ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY), (float) this.posX + 5.0F + textOffset, (float) this.posY + 18.0F + (10 * index));
			}

			// Half the row height in from the right edge puts the check 20 px from the right and
			// centred vertically.
			float iconX = this.posX + this.getWidth() - (float) this.getHeight() / 2.0F;
			float iconY = this.posY + (float) this.getHeight() / 2.0F;

			if (this.unlocked) {
				RenderUtil.drawCenteredTexture(graphics, CHECK_ICON, iconX, iconY, 16.0F, 16.0F, 0.0F, 1.0F, ChatFormatting.GREEN.m_126665_());
			}
		}

	}
}
