/*
 * Base for modal child screens drawn over a parent. The constructor looks up the mod manager and
 * its provider and starts the transition. The final buildLayout adds an optional blur, a
 * full-screen tint that closes the screen on left click, and a corner-shadow texture, then calls
 * the subclass's buildContent. goBack plays a close sound, while closeSilently leaves without it.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseModScreen extends ChildScreen {
    private static final ColorValue OVERLAY_COLOR = ColorValue.of(2130706432);
    @NotNull
    protected final ClientModManager modManager;
    @NotNull
    protected final ClientContext modData;
    /**
     * Only decides whether the blur is added; closing on a click of the tint is decided by
     * canCloseOnClick.
     */
    private final boolean closeOnClick;

    protected BaseModScreen(@Nullable Screen parent, @NotNull Component title, boolean closeOnClick) {
        super(parent, title);

        ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";
        this.modManager = manager;
        this.modData = manager.getProvider();
        this.closeOnClick = closeOnClick;

        this.getTransition().start();
    }

    @Override
    protected final void buildLayout(@NotNull SpacerWidget screen) {
        if (this.closeOnClick) {
            new BlurWidget().addTo(screen);
        }

        // The tint fills the whole screen, and a left click on it calls goBack whenever
        // canCloseOnClick returns true.
        new FillWidget(OVERLAY_COLOR).fillParent()
                .onClick(ev -> {
                    if (ev.isLeftButton() && this.canCloseOnClick()) {
                        this.goBack();
                    }
                })
                .addTo(screen);

        // ignoreInput keeps this texture from taking clicks.
        new TextureWidget(Textures.CORNER_SHADOW).fillParent().ignoreInput()
                .addTo(screen);

        this.buildContent(screen);
    }

    /**
     * Subclasses return false to keep the screen open when the tint is clicked.
     */
    protected boolean canCloseOnClick() {
        return true;
    }

    protected abstract void buildContent(@NotNull SpacerWidget screen);

    @Override
    public void goBack() {
        UiSounds.playRandomSound(Sounds.MENU_CLOSE, 0.9F, 1.0F);
        super.goBack();
    }

    /**
     * Calls the parent's goBack directly, so no close sound plays.
     */
    public void closeSilently() {
        super.goBack();
    }
}
