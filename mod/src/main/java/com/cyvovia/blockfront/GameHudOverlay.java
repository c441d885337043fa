/*
 * Draws the main in-game HUD each frame by handing the client state to the shared HudRenderer, but
 * only once a level, a player, a game and a gamemode all exist and the GUI is not hidden.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public final class GameHudOverlay extends BaseHudLayer {

    @Override
    public void renderContent(@NotNull GuiGraphics graphics, @NotNull DeltaTracker tracker, @NotNull ClientModManager modManager) {
        Minecraft minecraft = Minecraft.getInstance();

        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;

        if (minecraft.options.hideGui || level == null || player == null) {
            return;
        }

        Game game = modManager.getGame();
        ClientGamemode gamemode = modManager.getGamemode();
        // Either value missing means no match is running, so nothing is drawn.
        if (game == null || gamemode == null) {
            return;
        }

        float partialTick = tracker.getGameTimeDeltaPartialTick(true);
        ClientState localState = (modManager.getProvider()).getLocalState(minecraft);

        // The configured HUD option is read on every frame, so a change applies on the next draw.
        HudRenderer.instance.render(graphics, minecraft, modManager, player, level, game, gamemode, localState, partialTick, ClientConfig.hudOption.getValue());
    }
}
