/*
 * Renders one fixed-height scoreboard row for a player or a clan. It draws a background band with
 * angled edges at both ends, a hover or highlight overlay, the rank number and the name, plus the
 * clan tag and head for players. Ranks one to three get a medal treatment, and the formatted stat
 * is right-aligned. Hovering triggers a one-shot sound through the hoverSoundPlayed latch. Clicks
 * on player rows play a press sound and pass a PlayerActionPacket for that player to the client,
 * while clan rows fall back to the base child-button handling.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;

public final class ScoreboardRow extends ListEntry {
    private final EntryType type;
    private final UUID playerId;
    private final int statValue;
    private final int position;
    /**
     * Set through setHighlighted, which returns this so it can be chained after the constructor.
     * When true and the row is not hovered, the row gets a black overlay at 0.3 alpha.
     */
    private boolean highlighted = false;
    /**
     * Latches on the first hovered frame so the sound plays once per hover. It is cleared on the
     * first frame the row is not hovered.
     */
    private boolean hoverSoundPlayed = false;

    public ScoreboardRow(UUID playerId, int statValue, int position, EntryType type) {
        this.playerId = playerId;
        this.statValue = statValue;
        this.position = position;
        this.type = type;
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Child buttons are drawn first, so the background bands below are painted over them.
        super.render(minecraft, graphics, mouseX, mouseY, partialTick);

        PoseStack poseStack = graphics.m_280168_();

        // Holds the row height, 20, which every band and overlay uses as its height.
        final int w = this.getHeight();

        final int nw = this.getWidth() / 2;
        final int hw = w / 2;
        final int fw = 120;

        RenderUtil.fillRect(graphics, this.posX, this.posY, fw, w, RenderUtil.getBackgroundColor());
        RenderUtil.fillAngledEdge(graphics, this.posX + fw, this.posY, 10, w, RenderUtil.getBackgroundColor(), 0);

        // Right rect.
        final int ew = 50;
        // The right band starts 50 pixels before the row's right edge. With a parent width of 215
        // the row is 200 wide, so sx is posX + 150 and the angled edge spans posX + 140 to posX +
        // 150.
        final int sx = this.posX + this.getWidth() - ew;
        RenderUtil.fillRect(graphics, sx, this.posY, ew, w, RenderUtil.getBackgroundColor());
        RenderUtil.fillAngledEdge(graphics, sx - 10, this.posY, 10, w, RenderUtil.getBackgroundColor(), 2);

        poseStack.m_85836_();
        if (this.hovered) {
            if (!this.hoverSoundPlayed) {
                this.hoverSoundPlayed = true;
                minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 2.0F));
            }

            // Draw highlighted row.
            RenderUtil.fillRectWithAlpha(graphics, this.posX, this.posY, this.getWidth(), w, 0xffffff, 0.25F);
        }
        else {
            this.hoverSoundPlayed = false;
            RenderUtil.fillRectWithAlpha(graphics, this.posX, this.posY, this.getWidth(), w, 0, this.highlighted ? 0.3F : 0.0F);
        }

        PlayerProfile profile = PlayerDataManager.getProfile(this.playerId);
        MutableComponent namePlain = Component.m_237113_(profile.getUsername()).m_130940_(this.hovered ? ChatFormatting.GREEN : ChatFormatting.WHITE);

        RenderUtil.drawString(minecraft, graphics, Component.m_237113_(String.valueOf(this.position)).m_130940_(ChatFormatting.YELLOW), this.posX + 2, this.posY + 10.5F);

        if (this.type.equals(EntryType.PLAYER)) {
            RenderUtil.drawString(minecraft, graphics, profile.formatClanTag(true)
                    .m_7220_(profile.getFormattedName()), this.posX + 20, this.posY + 10.5F);

            final int h = w - 4;
            // The head is the row height minus 4, so 16 pixels. It sits 2 pixels down, which
            // centres it vertically, and 8 pixels right of the row's horizontal middle.
            RenderUtil.renderPlayerHead(minecraft, poseStack, this.playerId, this.posX + nw + h / 2.0F, this.posY + 2, h);
        } else {
            RenderUtil.drawString(minecraft, graphics, namePlain, this.posX + 15, this.posY + 10.5F);
        }

        // Show trophy if applicable.
        this.drawTrophy(minecraft, graphics);

        // Render stat.
        String score = TextFormatUtil.formatNumber(this.statValue);
        int scoreWidth = minecraft.f_91062_.m_92895_(score);
        // The score ends 20 pixels before the row's right edge: its x offset is the row width
        // minus the measured text width minus 20.
        RenderUtil.drawString(
                minecraft, graphics,
                Component.m_237113_(score).m_130940_(ChatFormatting.GREEN),
                this.posX + (this.getWidth() - scoreWidth - 20), this.posY + 7
        );
        poseStack.m_85849_();
    }

    private void drawTrophy(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics) {
        final int width = this.getWidth();
        final int height = this.getHeight();

        final int centerHeight = height / 2;
        // c swings between 0 and 1 over time. Adding position * 15 to the tick count gives each
        // rank its own phase; for example, at tick 0 rank 1 gives 0.5 + sin(0.6) / 2 ≈ 0.78.
        final float c = 0.5F + (float) (Math.sin((float) ((this.position * 15) + RenderUtil.getTicks()) / 25.0F) / 2.0F);
        final int trophyX = this.posX + width / 2 - centerHeight;
        String rank = "";
        String text = "";
        int col1 = 0;
        int col2 = 0;

        // Only positions 1 to 3 set rank. Any other value leaves it empty, and the check below
        // then skips the whole trophy.
        switch (this.position) {
            case 1:
                rank = "gold";
                text = "1st Position".toUpperCase(Locale.ROOT);
                col1 = 0xffc955;
                // Each second colour repeats the first with 0x33 in the top byte, and both are
                // handed to fillGradient over the whole row.
                col2 = 0x33ffc955;
                break;
            case 2:
                rank = "silver";
                text = "2nd Position".toUpperCase(Locale.ROOT);
                col1 = 0xcbd0d8;
                col2 = 0x33cbd0d8;
                break;
            case 3:
                rank = "bronze";
                text = "3rd Position".toUpperCase(Locale.ROOT);
                col1 = 0xc17d4f;
                col2 = 0x33c17d4f;
                break;
        }

        if (!rank.isEmpty()) {
            // Draw badge header.
            final int l = minecraft.f_91062_.m_92895_(text);
            final int h = 8;
            // The badge is three quarters of the text's full-scale width, while the text is drawn
            // at half scale from 5 pixels in. A 60-pixel label therefore gives a 45-pixel badge
            // holding text that ends 35 pixels in.
            final float tw = l * 0.75f;
            RenderUtil.fillRect(graphics, this.posX, this.posY, tw, h, 0xffffff55);
            RenderUtil.fillAngledEdge(graphics, this.posX + tw, this.posY, 5, h, 0xffffff55, 1);
            RenderUtil.drawScaledString(minecraft, graphics, Component.m_237113_(text)
                            .m_130940_(ChatFormatting.BOLD)
                            .m_130940_(ChatFormatting.BLACK), this.posX + 5, this.posY + 2, 0.5F
            );

            RenderUtil.fillGradient(graphics, this.posX, this.posY, width, height, col1, col2);

            // s pulses between about 0.733 and 0.867 as the ticks advance, and the phase-shifted c
            // from above is passed alongside it.
            final float s = 0.8f + (float) (Math.sin((float) RenderUtil.getTicks() / 5.0f) / 15.0f);
            // The trophy x is the row's middle minus half its height, plus 72. For a row 200 wide
            // and 20 high that is posX + 162.
            RenderUtil.drawScaledTexture(graphics, ResourceHelper.location("textures/gui/scoreboard/trophy_" + rank + ".png"),
                    trophyX + 72, this.posY + centerHeight, height - 4, height - 4, s, c
            );
        }
    }

    public ScoreboardRow setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    @Override
    public void onOpen(Minecraft minecraft) {}

    @Override
    public boolean isClickable() {
        // Only player rows report clickable, which matches the branch in handleClick.
        return this.type == EntryType.PLAYER;
    }

    @Override
    public void handleClick(@Nonnull Minecraft minecraft, int mouseX, int mouseY, int button) {
        if (this.type == EntryType.PLAYER) {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.GUI_BUTTON_PRESS.get(), 2.0F));
            // The packet is built from the parent list's screen together with this row's player
            // id.
            minecraft.m_91152_(new PlayerActionPacket(this.parent.screen, this.playerId));
        } else {
            super.handleClick(minecraft, mouseX, mouseY, button);
        }
    }

    @Override
    public int getHeight() {
        return 20;
    }

    @Override
    public int getWidth() {
        return this.parent.width - 15;
    }

    public enum EntryType {
        CLAN, PLAYER
    }
}
