/*
 * Lobby menu screen that fades in from black and lays out the party list, a lobby edit button and
 * a social rail. When anticheat is detected, it shows only a warning with the count of active
 * punishments. The fade and the menu lock are static, so all instances share them, and the fade
 * does not restart when a new LobbyScreen is built.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class LobbyScreen extends BaseMenuScreen {

    private static boolean menuLocked = false;
    /**
     * Opacity of the black cover; tick lowers it by 0.02 while it is above zero, so it clears in
     * about 50 ticks.
     */
    private static float fadeAlpha = 1;
    private static final float SOCIAL_RAIL_WIDTH = 120.0F;

    public LobbyScreen() {
        super(Component.translatable("bf.screen.menu.lobby"), Component.translatable("bf.menu.button.nav.text.lobby"));
        this.setTutorial(TutorialMessages.welcome);

        this.navIndex = 0;
    }

    public static boolean isMenuLocked() {
        return menuLocked;
    }

    public static void setMenuLocked(boolean menuLocked) {
        LobbyScreen.menuLocked = menuLocked;
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
        super.render(graphics, pMouseX, pMouseY, pPartialTick);
        assert this.minecraft != null;

        int centerX = this.width / 2;

        PlayerProfile playerData = PlayerDataManager.getPlayerData();

        // Drawn over the whole screen after super.render, with fadeAlpha as its opacity, so the
        // menu shows through as the alpha drops.
        GuiRenderUtil.fillRect(graphics, 0, 0, this.width, this.height, -16777216, fadeAlpha);
        GuiRenderUtil.renderItem(graphics.pose(), graphics, new ItemStack(Blocks.WATER), centerX, this.height / 2f, 1.0F);

        if (ClientContext.isAntiCheatDetected()) {
            int textY = this.height / 2 - 10;

            RenderUtil.drawCenteredString(this.minecraft, graphics, Component.translatable("bf.menu.text.anticheat.detected.title").withStyle(ChatFormatting.RED), centerX, textY);
            // The punishment count is spliced into the translated text in red, then gray resumes
            // for the rest; the lines wrap at 350.
            String text = I18n.get("bf.menu.text.anticheat.detected.par1", ChatFormatting.RED + String.valueOf(playerData.getActivePunishments().size()) + ChatFormatting.GRAY);
            List<String> lines = TextWrapper.wrapLines(this.minecraft, text, 350);

            int i = 0;
            for (String s : lines) {
                // Half-scale lines sit 5 apart, starting 15 below the title, so the third line (i
                // = 2) is drawn at textY + 25.
                RenderUtil.drawCenteredScaledString(this.minecraft, graphics, Component.literal(s).withStyle(ChatFormatting.GRAY), centerX, textY + 15 + 5 * i, 0.5F);
                i++;
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        assert this.minecraft != null;

        if (fadeAlpha > 0) {
            fadeAlpha -= 0.02F;
        }

    }

    @Override
    protected void buildBody(@Nonnull SpacerWidget screen) {
        // With anticheat detected, no party list is added, leaving only the warning text drawn in
        // the render method. The nav buttons are the menu header's.
        if (!ClientContext.isAntiCheatDetected()) {
            // The edit button further down is 120 wide and placed at the middle minus 60, which
            // centres it, 40 up from the bottom.
            new LobbyPartyWidget().addTo(screen);
            // The mode chooser: a mode picked there is searched for.
            new LabelButton(Component.translatable("bf.screen.menu.lobby.edit"), 120.0F, 20.0F, LabelButton.ShadowStyle.SHADOW,
                    () -> this.minecraft.setScreen(new LobbyEditScreen(this))).setX(Insets.fraction(0.5F).minus(60.0F)).setY(Insets.fraction(1.0F).minus(40.0F)).addTo(screen);
            // The friends and clan members, down the right side of the menu panel.
            new SocialRail(this).setX(Insets.fraction(0.9F).minus(SOCIAL_RAIL_WIDTH + 4.0F)).setY(60.0F)
                    .setWidth(SOCIAL_RAIL_WIDTH).setHeight(Insets.fraction(1.0F).minus(72.0F)).addTo(screen);
        }
    }
}
