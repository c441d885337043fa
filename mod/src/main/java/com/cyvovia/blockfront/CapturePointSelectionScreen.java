/*
 * Builds a centred column of spawn buttons: one for the HQ, always enabled, and then one for each
 * capture point, enabled only when the player's team holds it. Clicking any button sends the
 * server a GamemodeMessagePacket carrying that button's label, so the server gets "HQ" or the
 * point's name. If the local player has no team, init returns before adding any buttons. Each tick
 * the screen closes itself once the client no longer has a game.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.neoforged.neoforge.network.PacketDistributor;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class CapturePointSelectionScreen extends MenuScreen {

    private final ConquestMatch match;

    public CapturePointSelectionScreen(@Nonnull ConquestMatch match) {
        super(Component.literal("Capture Point Selection"), Component.literal("Capture Point Selection"));
        this.match = match;
    }

    @Override
    public void init() {
        super.init();

        int screenWidth = this.width;
        int screenHeight = this.height;
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // one extra button for the HQ spawn
        int buttonCount = match.getCapturePoints().size() + 1;
        int buttonHeight = 20;
        int buttonSpacing = 5;
        int buttonWidth = 120;
        // Centres the whole stack vertically, e.g. 3 points give 4 buttons, (25 * 4) / 2 = 50, so
        // the first button sits at centerY - 50.
        int y = centerY - ((buttonHeight + buttonSpacing) * buttonCount) / 2;
        int x = centerX - buttonWidth / 2;

        LocalPlayer player = this.minecraft.player;
        // The assert is only checked when assertions are enabled; otherwise a null player fails on
        // the next line.
        assert player != null;

        UUID playerUUID = player.getUUID();
        MapProvider<?> gameMode = (MapProvider<?>) match.getGameMode();
        Team team = gameMode.getPlayerTeam(playerUUID);
        // Returning here leaves the screen with no buttons at all, not even HQ.
        if (team == null) return;

        int buttonIndex = 0;
        // The HQ button always takes slot 0, so capture points start at slot 1.
        this.addRenderableWidget(this.createButton(x, y, buttonHeight, buttonSpacing, buttonIndex, "HQ", true, -1));
        buttonIndex++;

        int i = 0;
        for (ConquestPoint point : match.getCapturePoints()) {
            String key = point.name;
            boolean enabled = true;

            // only points held by the player's own team can be selected
            if (point.owner == null || !point.owner.getName().equals(team.getName())) {
                enabled = false;
            }

            this.addRenderableWidget(this.createButton(x, y, buttonHeight, buttonSpacing, buttonIndex++, key, enabled, i++));
        }
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Nonnull
    private MenuButton createButton(int x, int y, int height, int spacing, int index, String key, boolean enabled, int id) {
        // Each slot moves down by height plus spacing, e.g. index 2 with 20 and 5 lands at y + 50;
        // the width is always 120.
        MenuButton button = new MenuButton(x, y + (height + spacing) * index, 120, height, Component.literal(key), b -> PacketDistributor.sendToServer(new GamemodeMessagePacket(key)));
        // An inactive button is still drawn but does not fire its press action.
        button.active = enabled;
        return button;
    }

    @Override
    public void tick() {
        super.tick();

        assert this.minecraft != null;
        if (ClientModManager.getInstance().getGame() == null) {
            this.minecraft.setScreen(null);
        }
    }
}
