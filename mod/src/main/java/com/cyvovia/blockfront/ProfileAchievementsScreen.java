/*
 * Profile page that lists every achievement in CloudAchievements.ACHIEVEMENTS in a scrolling list,
 * each marked with whether the profiled player has it. setupWidgets rebuilds the list from
 * playerData. m_88315_ draws the superclass output first, then a small title and description near
 * the bottom and, when the list has no entries, a large red icon with a no-data message.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ProfileAchievementsScreen extends ProfileScreen {
    private final VerticalScrollList achievementList = new VerticalScrollList(0, 84, 235, 148, this);

    public ProfileAchievementsScreen(Screen screen, UUID playerUUID) {
        // The player's UUID is passed as the argument of the translated title.
        super(screen, playerUUID, Component.m_237110_("bf.screen.profile.achievements", playerUUID));

        this.setTutorialMessage(TutorialMessages.achievements);
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        PoseStack stack = graphics.m_280168_();
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        MutableComponent title = Component.m_237115_("bf.profile.achievements.title").m_130948_(CloudTextStyles.BOLD);
        MutableComponent description = Component.m_237115_("bf.profile.achievements.description");

        // Both lines are drawn at half scale, 52 and 47 pixels above the bottom.
        RenderUtil.drawCenteredTextScaled(this.f_96541_, graphics, title, centerX, this.f_96544_ - 52, 0.5f);
        RenderUtil.drawCenteredTextScaled(this.f_96541_, graphics, description, centerX, this.f_96544_ - 47, 0.5f);

        int redColor = ChatFormatting.RED.m_126665_();
        if (this.achievementList.getEntries().isEmpty()) {
            int size = 64;
            MutableComponent noDataMessage = Component.m_237115_("bf.message.achievement.nodata")
                    .m_130940_(ChatFormatting.RED).m_130948_(CloudTextStyles.BOLD);

            // The 64-pixel icon is centered horizontally and spans centerY - 46 to centerY + 18,
            // just above the message drawn at centerY + 26.
            RenderUtil.renderIcon(
                    stack,
                    centerX - 32f,
                    centerY - 32f - 14,
                    size, redColor
            );

            RenderUtil.drawCenteredText(this.f_96541_, graphics, noDataMessage, centerX, centerY + 26);
        }
    }

    @Override
    public void setupWidgets() {
        super.setupWidgets();

        int i = ((this.f_96543_ / 2) - 160);
        int j = 4;

        // Clearing first keeps repeated setupWidgets calls from duplicating entries.
        this.achievementList.clearEntries();
        // Places the list at half of f_96543_ minus 131, e.g. 427 - 131 = 296 for a width of 854;
        // its height is f_96544_ less 115.
        this.achievementList.posX = (i + 25) + j;
        this.achievementList.posY = 60;
        this.achievementList.width = 272;
        this.achievementList.height = this.f_96544_ - 115;
        this.achievementList.visible = true;
        this.addElement(this.achievementList);

        for (CloudAchievement achievement : CloudAchievements.ACHIEVEMENTS.values()) {
            boolean hasAchievement = this.playerData.hasAchievement(achievement);
            this.achievementList.addEntry(new AchievementEntry(achievement, hasAchievement));
        }
    }
}
