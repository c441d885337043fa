/*
 * Draws a setting row showing an icon looked up in the client mod manager's icon registry by the
 * setting's string value. The row gets a hover-faded background and a one-pixel bottom line, and
 * the icon sits near the row's right end. While the server status reports online, the icon's
 * opacity pulses with a clamped sine of the elapsed time.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ModIconSetting extends OptionButton {
    public ModIconSetting(@NotNull String key, @NotNull String name, @NotNull String description, @NotNull SettingGroup settingGroup) {
        super(key, name, description, settingGroup, Rarities.Rarity.MINECRAFT_RESOURCE);
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, Font font, int relativeX, int relativeY, int width, int height, int mouseX, int mouseY, float deltaTicks, float partialTick) {
        ClientModManager clientModManager = ClientModManager.getInstance();
        assert clientModManager != null : "Client mod manager is null!";

        int color = ColorReferences.COLOR_WHITE_SOLID;

        // Blends the last two hover states by partialTick so the highlight moves smoothly between
        // ticks.
        float hoverProgress = PositionHelper.lerpFloat(this.hoverProgress, this.prevHoverProgress, partialTick);
        GuiRenderUtil.fillRect(guiGraphics, relativeX, relativeY, width, height, color, hoverProgress);
        GuiRenderUtil.fillRect(guiGraphics, relativeX, relativeY + height - 1, width, 1, color);

        String name = this.getValue();
        ModIcon modIcon = clientModManager.getIconRegistry().getIcon(name);

        int iconSize = height / 2;

        // Clamping the sine to 0..1 holds it at 0 for half of each cycle, so the pulse has a rest
        // phase at full opacity.
        float time = Mth.clamp(Mth.sin(deltaTicks / 15.0F), 0.0F, 1.0F);

        float multiplier = 1.0F - (ClientConfig.serverStatus.isOnline() ? time : 0.0F);
        float alpha = Mth.clamp(multiplier, 0.0F, 1.0F);

        // iconSize is half the row height, so on a 20-pixel row the icon is placed 10 pixels in
        // from the right edge and 10 pixels down.
        float iconX = (float) relativeX + (width - iconSize);
        float iconY = relativeY + iconSize;
        GuiRenderUtil.renderIcon(poseStack, guiGraphics, modIcon, iconX, iconY, ClientConfig.iconOpacity.getValue() * alpha, ClientConfig.iconScale.getFloatValue(), ClientConfig.iconHoverScale.getFloatValue(), time);
    }
}
