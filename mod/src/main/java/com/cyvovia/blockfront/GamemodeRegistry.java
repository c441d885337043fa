package com.cyvovia.blockfront;

import net.minecraft.client.KeyMapping;

import org.jetbrains.annotations.NotNull;

/**
 * The key mappings the game-mode HUD names in its hints; each is the KeyBindings mapping of that
 * purpose (registered there).
 */
public final class GamemodeRegistry {
    @NotNull public static final KeyMapping SPECTATE_PREVIOUS_KEY = KeyBindings.spectatePrevious;
    @NotNull public static final KeyMapping SPECTATE_NEXT_KEY = KeyBindings.spectateNext;
    @NotNull public static final KeyMapping WARCRY_KEY = KeyBindings.warcry;
    @NotNull public static final KeyMapping buyMenu = KeyBindings.buyMenu;
    @NotNull public static final KeyMapping closeKey = KeyBindings.closeMenu;

    private GamemodeRegistry() {
    }
}
