/*
 * Base class for modal screens. The constructor caches the client mod manager, its provider and
 * the Minecraft instance, and sizes the layout to fill the screen. buildLayout then stacks a blur,
 * a dim fill at DIM_ALPHA and the subclass's renderContent, in that draw order. Going back reopens
 * the parent screen, or closes all screens when the parent is null.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A specialized base screen with dimmed background overlay.
 *
 * <p>Provides:
 * - Blurred and dimmed background (40% alpha)
 * - Consistent modal screen structure
 * - Returning to the parent screen when going back
 *
 * @see ChildScreen
 */
public abstract class BaseScreen extends ChildScreen {
    public static final float DIM_ALPHA = 0.4f;
    private static final ColorValue DIM_COLOR = ColorValue.of(ThemeColors.getBaseColor());

    protected final @Nullable Screen parentScreen;
    protected final @NotNull ClientModManager modManager;
    protected final @NotNull ClientContext clientState;
    protected final @NotNull Minecraft minecraft;

    protected BaseScreen(final @Nullable Screen parent, final @NotNull Component title) {
        super(parent, title);

        final ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";
        this.modManager = manager;

        this.clientState = this.modManager.getProvider();

        this.minecraft = Minecraft.getInstance();
        // Screen's font is normally assigned when the screen is initialized; setting it here lets
        // subclass code measure text earlier.
        this.font = this.minecraft.font;
        this.parentScreen = parent;
        this.getLayout().fillScreen();
    }

    /**
     * This method is final, so every subclass keeps the blur and dim backdrop beneath whatever
     * renderContent adds.
     */
    @Override
    protected final void buildLayout(final @NotNull SpacerWidget context) {
        new BlurWidget().addTo(context);

        new FillWidget(DIM_COLOR).fillParent().setAlpha(DIM_ALPHA).build().addTo(context);

        renderContent(context);
    }

    protected abstract void renderContent(final @NotNull SpacerWidget context);

    public void returnToParent() {
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public void goBack() {
        returnToParent();
    }
}
