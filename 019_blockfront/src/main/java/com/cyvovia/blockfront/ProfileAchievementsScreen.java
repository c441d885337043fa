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

/**
 * Lists every achievement in CloudAchievements.ACHIEVEMENTS, each marked with whether the viewed
 * player has it.
 */
public final class ProfileAchievementsScreen extends ProfileScreen {
    /**
     * The position and size passed here are overwritten in setupWidgets.
     */
    private final VerticalScrollList achievementList = new VerticalScrollList(0, 84, 235, 148, this);

    public ProfileAchievementsScreen(Screen screen, UUID playerUUID) {
        super(screen, playerUUID, Component.translatable("bf.screen.profile.achievements", playerUUID));

        this.setTutorialMessage(TutorialMessages.achievements);
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        PoseStack stack = graphics.pose();
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        MutableComponent title = Component.translatable("bf.profile.achievements.title").withStyle(CloudTextStyles.BOLD);
        MutableComponent description = Component.translatable("bf.profile.achievements.description");

        GuiRenderUtil.drawCenteredTextScaled(this.minecraft, graphics, title, centerX, this.height - 52, 0.5f);
        GuiRenderUtil.drawCenteredTextScaled(this.minecraft, graphics, description, centerX, this.height - 47, 0.5f);

        int redColor = ChatFormatting.RED.getColor();
        // An entry is added per achievement whether owned or not, so this placeholder appears only
        // when no entries were added at all.
        if (this.achievementList.getEntries().isEmpty()) {
            int size = 64;
            MutableComponent noDataMessage = Component.translatable("bf.message.achievement.nodata")
                    .withStyle(ChatFormatting.RED).withStyle(CloudTextStyles.BOLD);

            // Subtracting 32, half the 64 size, centres the icon on centerX. It is lifted a
            // further 14 above centre.
            RenderUtil.renderIcon(
                    stack,
                    centerX - 32f,
                    centerY - 32f - 14,
                    size, redColor
            );

            GuiRenderUtil.drawCenteredText(this.minecraft, graphics, noDataMessage, centerX, centerY + 26);
        }
    }

    @Override
    public void setupWidgets() {
        super.setupWidgets();

        int i = ((this.width / 2) - 160);
        int j = 4;

        // Clearing first means repeated setupWidgets calls don't duplicate entries.
        this.achievementList.clearEntries();
        // Example: width 800 gives i 240, so posX is 269.
        this.achievementList.posX = (i + 25) + j;
        this.achievementList.posY = 60;
        this.achievementList.width = 272;
        this.achievementList.height = this.height - 115;
        this.achievementList.visible = true;
        this.addElement(this.achievementList);

        for (CloudAchievement achievement : CloudAchievements.ACHIEVEMENTS.values()) {
            boolean hasAchievement = this.playerData.hasAchievement(achievement);
            this.achievementList.addEntry(new AchievementEntry(achievement, hasAchievement));
        }
    }
}
