package com.cyvovia.blockfront;

/**
 * The main menu under the name the start screens and packets use: the lobby.
 */
public final class MainMenuScreen extends LobbyScreen {

    public static void setEnabled(boolean enabled) {
        setMenuLocked(enabled);
    }
}
