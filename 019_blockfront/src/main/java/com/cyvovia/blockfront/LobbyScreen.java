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

public final class LobbyScreen extends BaseMenuScreen {

    /**
     * Shared by every LobbyScreen instance, so a lock set on one screen still holds after the
     * lobby is reopened.
     */
    private static boolean menuLocked = false;
    /**
     * Static so the fade plays once per session rather than once per screen: it drops 0.02 a tick
     * from 1, reaching about zero after 50 ticks.
     */
    private static float fadeAlpha = 1;
    @SuppressWarnings("unused")
    public NavButton menuButton;

    public LobbyScreen() {
        super(Component.translatable("bf.screen.menu.lobby"), Component.translatable("bf.menu.button.nav.text.lobby"));
        this.setTutorial(TutorialMessages.welcome);

        // Nav slot of this screen; News uses 4 and Armory 3.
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

        BlockfrontPlayerData playerData = PlayerDataManager.getPlayerData();

        GuiRenderUtil.drawBackground(graphics, 0, this.width, this.height, -16711423.0F, -16777216, 0, fadeAlpha, fadeAlpha);
        GuiRenderUtil.renderItem(graphics, new ItemStack(Blocks.f_49990_), centerX, this.height / 2f);

        if (ClientContext.isAntiCheatDetected()) {
            int textY = this.height / 2 - 10;

            RenderUtil.drawCenteredString(this.minecraft, graphics, Component.translatable("bf.menu.text.anticheat.detected.title").withStyle(ChatFormatting.RED), centerX, textY);
            // The punishment count is shown in red, and the colour is set back to gray so the rest
            // of the paragraph stays gray.
            String text = I18n.get("bf.menu.text.anticheat.detected.par1", ChatFormatting.RED + String.valueOf(playerData.getActivePunishments().size()) + ChatFormatting.GRAY);
            List<String> lines = TextWrapper.wrapLines(this.minecraft, text, 350);

            int i = 0;
            for (String s : lines) {
                // Lines are drawn at half scale, so a 5 px step fits them; the third line (i = 2)
                // lands at textY + 25.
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

        // Opens the requested screen once and clears the request
        if (ScreenChangeHandler.shouldOpen) {
            this.minecraft.setScreen(new ScreenChangeHandler(this));
            ScreenChangeHandler.shouldOpen = false;
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        final int px = this.width / 2 - 173;
        final int py = 52;

        // With anticheat detected, no party list or nav buttons are added, leaving only the
        // warning text drawn in the render method.
        if (!ClientContext.isAntiCheatDetected()) {
            this.addWidget(new PartyMembersWidget(px + 114, py, 241, 130, this));

            final int offsetX = 15;
            final int offsetY = 3;

            // The three buttons share one column 25 px from the right edge and are 18 px apart
            // (offsetX + 3), so their tops sit at 55, 73 and 91.
            this.addWidget(this.menuButton = new NavButton(this.width - offsetX - 10, py + offsetY, 15, 15, this));
            this.addWidget(new NavButtonSecond(this.width - offsetX - 10, py + offsetY + offsetX + 3, 15, 15, this));
            this.addWidget(new NavButtonThird(this.width - offsetX - 10, py + offsetY + (offsetX + 3) * 2, 15, 15, this));
        }
    }
}
