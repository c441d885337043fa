package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The older menu-screen base of part 019 (CapturePointSelectionScreen): the older form of
 * {@link BaseMenuScreen} (title and nav title, vanilla widgets added in init).
 */
public abstract class MenuScreen extends BaseMenuScreen {

    protected MenuScreen(@NotNull Component title) {
        super(title);
    }

    protected MenuScreen(@NotNull Component title, @NotNull Component navTitle) {
        super(title, navTitle);
    }
}
