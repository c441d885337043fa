/*
 * Draws one achievement row in a scrolling list: a bold title, a wrapped description and, for
 * unlocked achievements, a check icon, all colored by unlock and hover state. Each tick eases a
 * hover value toward 1 or 0, and render interpolates it with partialTick to slide the text right
 * by up to 15 pixels while hovered. A UI hover sound plays once each time the mouse enters the
 * row, and the row never becomes the list's selection.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * This {@link ListEntry} represents an {@link CloudAchievement}.
 */
public final class AchievementEntry extends ListEntry {

    @NotNull
    private static final ResourceLocation CHECK_ICON = ModResources.bfLocation("textures/gui/menu/icons/check_white.png");
    public static final float ICON_SIZE = 15.0F;
    @NotNull
    private final CloudAchievement achievement;
    private final boolean unlocked;
    /**
     * Float denoting the current state of hovering for the Achievement.
     */
    private float hover;
    /**
     * Float denoting the previous state of hovering for the Achievement.
     */
    private float prevHover = 0.0F;
    /**
     * Set once the hover sound has played so it sounds only once per hover; render clears it as
     * soon as the row stops being hovered.
     */
    public boolean hoverSoundPlayed = false;

    /**
     * Creates a new {@link AchievementEntry} with the given {@link CloudAchievement}.
     *
     * @param achievement The {@link CloudAchievement}.
     */
    public AchievementEntry(@NotNull CloudAchievement achievement, boolean hasUnlocked) {
        this.achievement = achievement;
        this.unlocked = hasUnlocked;
    }

    @Override
    public void tick2(@NotNull Minecraft mc) {
        this.prevHover = this.hover;
        // Covers 75% of the remaining gap each tick, so from 0 the value goes 0.75, 0.9375, 0.984
        // and gets close to 1 within a few ticks; prevHover keeps the old value so render can
        // interpolate between ticks.
        this.hover = Mth.lerp(0.75F, this.hover, this.isHovered() ? 1.0F : 0.0F);
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int height() {
        // Fixed 40-pixel row; render places the bottom line at posY + 39 and centers the icon at
        // half this height.
        return 40;
    }

    @Override
    public int getWidth() {
        // Leaves 15 pixels of the list width free, the same right-hand strip ScrollableEntryList
        // keeps outside its scissor for the scrollbar.
        return this.list.getWidth() - 15;
    }

    @Override
    public int getPaddingLeft() {
        return 2;
    }

    @Override
    public int getPaddingRight() {
        return 2;
    }

    @Override
    public void render(
            @NotNull PoseStack poseStack,
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull GuiGraphics guiGraphics,
            @NotNull ClientContext clientContext,
            @NotNull Font font,
            int mouseX,
            int mouseY,
            float alpha,
            float partialTick) {

        super.render(poseStack, mc, manager, guiGraphics, clientContext, font, mouseX, mouseY, alpha, partialTick);

        final boolean hovered = this.isHovered();
        if (hovered) {
            GuiRenderUtil.fillRect(guiGraphics, this.posX, this.posY, this.getWidth(), this.height(), ColorReferences.COLOR_WHITE_SOLID, 0.25F);

            if (!this.hoverSoundPlayed) {
                this.hoverSoundPlayed = true;
                SoundManager soundManager = mc.getSoundManager();
                soundManager.play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), 1.0F));
            }
        } else {
            this.hoverSoundPlayed = false;
        }

        // Unlocked rows always use the allies color; locked rows turn theme yellow while hovered
        // and otherwise use gray's RGB value added to COLOR_BLACK_SOLID.
        final int color = unlocked
                ? ColorReferences.COLOR_TEAM_ALLIES_SOLID
                : hovered ? ColorReferences.COLOR_THEME_YELLOW_SOLID : ChatFormatting.GRAY.getColor() + ColorReferences.COLOR_BLACK_SOLID;
        final Component titleText =
                Component.translatable(achievement.getNameKey()).withColor(color).withStyle(ChatFormatting.BOLD);

        // Lerp position
        final float lerpX = 15.0F * PositionHelper.lerpFloat(hover, prevHover, partialTick);

        // One-pixel underline along the row's last pixel row, in the same color as the title.
        GuiRenderUtil.fillRect(guiGraphics, this.posX, this.posY + this.height() - 1, this.getWidth(), 1, color);
        GuiRenderUtil.drawText(poseStack, font, guiGraphics, titleText, this.posX + 5 + lerpX, this.posY + 6);

        int localY = 16;
        // The wrap width shrinks by twice the slide, so a 200-pixel row wraps at 169 unhovered and
        // at 200 - 31 - 30 = 139 when fully hovered.
        final int textWidth = this.getWidth() - (31 + (int) (lerpX * 2.0F));
        final String desc = Component.translatable(achievement.getDescriptionKey()).getString();
        final ObjectList<String> descList = TextUtils.wrapText(font, desc, textWidth);
        final ChatFormatting formatting = hovered ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
        for (int i = 0, lineCount = descList.size(); i < lineCount; i++) {
            final Component component = Component.literal(descList.get(i)).withStyle(formatting);
            // Description lines are 10 pixels apart from posY + 18, so in a 40-pixel row they land
            // at +18, +28 and +38.
            GuiRenderUtil.drawText(poseStack, font, guiGraphics, component, this.posX + 5 + lerpX, this.posY + 18 + 10 * i);
        }
        // Centers the icon in a 40 by 40 square at the right end of the row.
        final float iconX = this.posX + this.getWidth() - this.height() / 2.0F;
        final float iconY = this.posY + this.height() / 2.0F;

        if (this.unlocked) {
            GuiRenderUtil.drawCenteredTexture(poseStack, guiGraphics, CHECK_ICON, iconX, iconY, 16.0F,16.0F, 0.0F, 1.0F, color);
        }
    }
}
