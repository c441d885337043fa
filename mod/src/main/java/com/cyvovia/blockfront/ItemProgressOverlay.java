/*
 * A Forge HUD overlay with two parts. While f_91080_ is null, it draws the air-strike target
 * marker and the strike-type icon, scaled and faded by the lerped aim progress. If an
 * AirStrikeItem is held, it adds a green ready label or a red cooldown label. Whenever the
 * main-hand item's m_41720_ result is a TeamDefinition, it also draws a panel with that
 * definition's icon, display name, a ratio bar and a time label. Cooldown ticks are read per
 * player from the client game's mode data and shown divided by 20.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class ItemProgressOverlay implements IGuiOverlay {

    private static void renderItemProgress(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics stack, float x, float y, TeamDefinition itemTeamDefinition) {
        int maxPlayers = itemTeamDefinition.getMaxPlayers();
        // A definition with max players of zero or less draws no panel at all.
        if (maxPlayers <= 0) {
            return;
        }

        // Min minus max players, divided by 20, is the value given to formatTime. For example, min
        // 40 and max 20 gives 1.
        int countdownTicks = (itemTeamDefinition.getMinPlayers() - itemTeamDefinition.getMaxPlayers()) / 20;

        MutableComponent teamName = Component.m_237115_(itemTeamDefinition.getDisplayName()).m_130946_(RenderUtil.ACCENT.code());
        MutableComponent countdownText = Component.m_237113_(" " + RenderUtil.formatTime(countdownTicks));

        RenderUtil.drawBox(stack, x - 70.0F, y - 29.0F, 140.0F, 30.0F, RenderUtil.panelColor());

        // The 32-unit icon starts 16 units left of the panel's left edge at x - 70, so it overlaps
        // that edge by half its width.
        float iconX = x - 70.0F - 16.0F;
        float iconY = y - 16.0F - 14.0F;
        float iconW = 32.0F;
        float iconH = 32.0F;
        RenderUtil.drawTexture(stack, itemTeamDefinition.getIcon(), iconX, iconY, iconW, iconH);

        RenderUtil.drawText(minecraft, stack, teamName, x + 4.0F, y - 25.0F);

        float progressX = x - 43.0F;
        float progressY = y - 12.0F;
        float progressH = 10.0F;
        float progressBG = 100.0F;
        // Bar width is the 100-unit background scaled by max/min. For example, max 5 and min 10
        // gives 50.
        float progressW = progressBG * itemTeamDefinition.getMaxPlayers() / itemTeamDefinition.getMinPlayers();

        // The backing alpha is the top byte of panelColor() mapped to 0..1, so the backing matches
        // the panel's opacity.
        RenderUtil.fillRect(stack, progressX, progressY, progressBG, progressH, -16777216, (RenderUtil.panelColor() >>> 24) / 255.0F);
        RenderUtil.fillRect(stack, progressX, progressY, progressW, progressH, itemTeamDefinition.getColor(), 0.5F);

        float textX = progressX + 50.0F;
        float textY = progressY + 2.0F;
        RenderUtil.drawText(minecraft, stack, countdownText.m_130940_(ChatFormatting.WHITE), textX, textY);
    }

    public void render(ForgeGui gui, GuiGraphics stack, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();

        LocalPlayer player = minecraft.f_91074_;
        // Nothing is drawn without a local player or while the f_92062_ option flag is true.
        if (player == null || minecraft.f_91066_.f_92062_) {
            return;
        }

        Game game = GameManager.getInstance().getClientGame();
        if (game == null) {
            return;
        }

        TeamGameMode gameMode = game.getGameMode();
        ItemStack item = player.m_21120_(InteractionHand.MAIN_HAND);

        float originX = screenWidth / 2.0F;
        float originY = screenHeight / 2.0F;

        if (minecraft.f_91080_ == null) {
            ObjectiveTypes.Type type = AirStrikeItem.STRIKE_TYPE;

            float titleX = originX;
            float titleY = originY - 45.0F;
            float lerpStrength = VectorUtil.lerpFloat(AirStrikeItem.aimProgress, AirStrikeItem.prevAimProgress, partialTick);

            float size = 64.0F;
            // At aim progress 1 the marker is drawn at scale 1.25 and alpha about 0.67. At 0 it
            // has scale 1 and alpha 0.
            float scale = 1.0F + 0.25F * lerpStrength;
            float alpha = lerpStrength / 1.5F;

            RenderUtil.drawScaledTexture(stack, TextureConstants.TARGET_MARKER, titleX, titleY, size, size, scale, alpha);
            if (!item.m_41619_() && item.m_41720_() instanceof AirStrikeItem) {
                // The label starts 10 units lower and slides up to its final spot as aim progress
                // reaches 1.
                float offsetY = 10.0F * (1.0F - lerpStrength);

                int countdownTicks = gameMode.getPlayerData(player.m_20148_()).getInt(TeamKey.COOLDOWN, 0);

                String time = RenderUtil.formatTime(countdownTicks / 20);
                // color 0 means the strike type has a time limit and cooldown remains. That gives
                // a red label with the time appended; for example, 600 ticks is formatted as 30.
                // Otherwise color is 1 and the label is plain green.
                int color = type.hasTimeLimit() && countdownTicks > 0 ? 0 : 1;

                MutableComponent durationText = Component.m_237115_(type.getLocale());
                if (color == 0) {
                    durationText.m_130946_(" (" + time + ")");
                }

                RenderUtil.drawCenteredText(minecraft, stack, durationText.m_130940_(color != 0 ? ChatFormatting.GREEN : ChatFormatting.RED), titleX, titleY + 20.0F - offsetY, -1);
            }

            // The icon appears only once aim progress is above zero. It grows to scale 1.2 and
            // full alpha at 1.
            if (lerpStrength > 0.0F) {
                RenderUtil.drawScaledTexture(stack, type.getIcon(), titleX, titleY - 5.0F, 30.0F, 30.0F, 1.0F + 0.2F * lerpStrength, lerpStrength);
            }
        }

        // This check runs whether or not f_91080_ is set.
        if (item.m_41720_() instanceof TeamDefinition itemTeamDefinition) {
            renderItemProgress(minecraft, stack, originX, originY, itemTeamDefinition);
        }
    }
}
