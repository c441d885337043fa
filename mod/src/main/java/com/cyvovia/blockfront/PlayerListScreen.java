package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overlay screen that displays the in-game player list.
 * <p>
 * The screen closes when the player list key is pressed again after having been released,
 * or when the player list can no longer be updated.
 * </p>
 */
public final class PlayerListScreen extends TransitionScreen {

    private static final int MENU_WIDTH = 100;
    private static final int MENU_HEIGHT = 15;

    private static final int PADDING = 2;

    @NotNull
    private static final Component title = Component.translatable("bf.screen.tab.list");

    @NotNull
    private final ClientModManager modManager;
    private TabListWidget playerList;

    private boolean playerListKeyHeld;

    /**
     * Creates a new player list screen.
     */
    public PlayerListScreen() {
        super(title);

        final @Nullable ClientModManager modManager = ClientModManager.getInstance();
        // The assertion runs only when assertions are enabled; otherwise a null manager is stored.
        assert modManager != null : "Client mod manager is null!";
        this.modManager = modManager;
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget context) {
        this.playerList = new TabListWidget(this::openPlayerMenu, null).attach(context);

        this.updatePlayerList();
    }

    private boolean updatePlayerList() {
        final @NotNull Minecraft minecraft = Minecraft.getInstance();
        final @Nullable ClientGamemode gamemode = this.modManager.getGamemode();
        final @Nullable Game game = this.modManager.getGame();
        final @Nullable LocalPlayer localPlayer = minecraft.player;

        if (gamemode != null && game != null && localPlayer != null) {
            final @NotNull ClientState localState = this.modManager.getProvider().getLocalState(minecraft);
            return this.playerList.update(minecraft, this.modManager, gamemode, game, localPlayer, localState);
        } else {
            return false;
        }

    }

    /**
     * Opens a context menu for the specified player.
     *
     * @param playerId  The UUID of the player
     * @param event     The mouse event used to position the menu
     */
    private void openPlayerMenu(@NotNull UUID playerId, @NotNull MouseEvent event) {
        final PlayerProfile entry = this.modManager.getProvider().getPlayerEntry(playerId);
        // The menu opens PADDING pixels right of and below the cursor.
        int x = (int) (event.getMouseX() + PADDING);
        int y = (int) (event.getMouseY() + PADDING);
        final PlayerContextMenu playerMenuScreen = new PlayerContextMenu(this, x, y, MENU_WIDTH, MENU_HEIGHT, entry);
        Minecraft.getInstance().setScreen(playerMenuScreen);
    }

    @Override
    public void tick() {
        super.tick();
        // Closes when the gamemode, game or local player is missing, or when the
        // widget's update returns false.
        if (!this.updatePlayerList()) {
            this.onClose();
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Animated before drawing so this frame uses the current partial tick.
        this.playerList.animate(partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int x, int y, float partialTick) {
        // No background is drawn behind the player list
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        final @NotNull Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.keyPlayerList.matches(keyCode, scanCode)) {
            // The flag is set only on release, so a press arriving while the key that opened the
            // screen is still down never closes it; only a press after a release does.
            if (this.playerListKeyHeld) {
                onClose();
            }
            // The key is consumed even when the screen stays open, so it is not passed on.
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        final @NotNull Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.keyPlayerList.matches(keyCode, scanCode)) {
            // Marks that the player list key has been released at least once since the screen
            // opened.
            this.playerListKeyHeld = true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
