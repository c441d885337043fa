package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The context menu of a clan member (clan page and social rail): opens the member's profile.
 */
public final class ClanScreen extends SelectionScreen {

    private static final Component PROFILE_TEXT = Component.translatable("bf.dropdown.text.profile");

    @NotNull
    private final PlayerProfile profile;

    public ClanScreen(@NotNull Screen parent, int screenMouseX, int screenMouseY, int width, int height, @NotNull PlayerProfile profile) {
        super(parent, screenMouseX, screenMouseY, width, height, Component.literal(profile.getUsername()));
        this.profile = profile;
        this.addOption(PROFILE_TEXT, Component.translatable("bf.dropdown.text.profile.tip", Component.literal(profile.getUsername())));
    }

    @Override
    public void onOptionClicked(int optionIndex) {
        if (optionIndex == 1) {
            this.minecraft.setScreen(new ProfileMainScreen(this.parentScreen, this.profile));
        }
    }
}
