/*
 * Draws one 22-pixel row of a friends list for a player and their relation. The foreground pass
 * draws the player's head, then the friend details to its right. A click opens a small screen next
 * to the row: accept a request for FRIEND_REQUEST, or remove the friend for FRIEND. Rows with a
 * null relation ignore clicks.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class FriendEntry extends ListEntry {
	private final UUID playerId;
	private final FriendRelation relation;

	public FriendEntry(UUID playerId, FriendRelation relation) {
		this.playerId = playerId;
		this.relation = relation;
	}

	@Override
	public void render(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(minecraft, graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void renderForeground(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// The head is a square 2 px smaller than the row, inset 1 px, so the details start just
		// past it.
		int headSize = this.getHeight() - 2;
		PlayerProfile profile = PlayerDataManager.getProfile(this.playerId);
		RenderUtil.drawPlayerHead(minecraft, graphics.m_280168_(), profile.getId(), this.posX + 1, this.posY + 1, headSize);
		RenderUtil.drawFriendEntry(minecraft, graphics, this.playerId, this.relation, this.posX + headSize + 1, this.posY, this.getHeight(), this.hovered);
	}

	@Override
	public void handleClick(Minecraft minecraft, int mouseX, int mouseY, int button) {
		// The profile is only used for the username in the remove branch.
		PlayerProfile profile = PlayerDataManager.getProfile(this.playerId);

		if (this.relation == null) {
			return;
		}

		if (this.relation == FriendRelation.FRIEND_REQUEST) {
			// The popup sits at the row's right edge. Its y is moved up by the list's scroll
			// offset so it lines up with the row as drawn rather than its unscrolled position.
			minecraft.m_91152_(new FriendRequestButton(minecraft.f_91080_, this.posX + this.getWidth(), this.posY - this.parent.getScrollOffset(), 100, 15, this.playerId));
		} else {
			minecraft.m_91152_(new FriendRemoveButton(minecraft.f_91080_, this.posX + this.getWidth(), this.posY - this.parent.getScrollOffset(), 100, 15, profile.getUsername(), this.playerId));
		}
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
		return 22;
	}

	@Override
	public int getWidth() {
		return this.parent.width;
	}

	@Override
	public int getPadding() {
		return 1;
	}

	public enum FriendRelation {
		FRIEND,
		FRIEND_REQUEST
	}
}
