package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;

/**
 * The menus' backdrop, under everything else and kept in a level too: the theme's background
 * colour in the main menu, and over a loaded level a blur of it dimmed by the theme's scrim.
 */
public final class MenuBackground extends Widget<MenuBackground> {

    public MenuBackground() {
        this.fillParent().ignoreInput();

        FillWidget solid = new FillWidget(ThemeColor.BACKGROUND).fillParent().ignoreInput().addTo(this);
        new BlurWidget().fillParent().ignoreInput().addTo(this);
        new FillWidget(ThemeColor.SCRIM).fillParent().ignoreInput().addTo(this);

        // The solid colour only covers the menu when there is no level to show through.
        Runnable update = () -> solid.setVisible(Minecraft.getInstance().level == null);
        update.run();
        this.onTick(update);
    }
}
