package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

/**
 * A menu button whose centred label sits one pixel higher (MenuButton.renderLabel checks for it).
 */
public class LiftedLabelButton extends MenuButton {
    public LiftedLabelButton(int x, int y, int width, int height, @Nonnull Component message, @Nonnull OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
