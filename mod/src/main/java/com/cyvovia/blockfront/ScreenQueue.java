package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;

/**
 * Manages the lifecycle of a queue of {@link GameScreen}s to be displayed sequentially.
 */
public class ScreenQueue {

    /**
     * The list of screens waiting to be displayed.
     */
    @NotNull
    private final ObjectList<GameScreen> pendingScreens = new ObjectArrayList<>();

    /**
     * The source data provider for this queue.
     */
    @NotNull
    private final ClientGamemode<?, ?> source;

    /**
     * Flag indicating if the queue has been initialized with data.
     */
    private boolean loaded = false;

    /**
     * The player's experience at the time the queue was created.
     */
    private final int exp;

    /**
     * Initializes a new screen queue.
     *
     * @param modManager The client mod manager; its provider holds the local player's stats.
     * @param source  The data source responsible for building the specific screen types.
     */
    public ScreenQueue(@NotNull final ClientModManager modManager, @NotNull final ClientGamemode<?, ?> source) {
        this.source = source;
        final var minecraft = Minecraft.getInstance();
        // The experience is read once, here, so gains made after the queue is created are not
        // reflected in getExp.
        this.exp = modManager.getProvider().getLocalStats(minecraft).getExp();
    }

    public int getExp() {
        return this.exp;
    }

    /**
     * Triggers the loading of screens from the source.
     *
     * @param isClient Flag passed to the source when creating the screens.
     */
    public void loadScreens(final boolean isClient) {
        // Appends without checking loaded, so calling this twice queues the screens twice.
        // ensureLoaded guards against that.
        this.pendingScreens.addAll(this.source.createScreens(isClient));
    }

    /**
     * Ensures that the screens have been loaded. If not loaded, triggers loading.
     * @param isClient flag passed to the source when creating the screens
     */
    public void ensureLoaded(final boolean isClient) {
        if (this.loaded) {
            return;
        }
        this.loadScreens(isClient);
        // Set only after loading succeeds, so if createScreens throws, the next call retries.
        this.loaded = true;
    }

    /**
     * Processes the queue and opens the next screen in sequence if allowed.
     *
     * @param minecraft The active Minecraft client instance.
     */
    public void showNextScreen(final @NotNull Minecraft minecraft) {
        if (this.pendingScreens.isEmpty()) {
            return;
        }

        final Screen currentScreen = minecraft.screen;
        if (currentScreen != null) {
            // Any screen that is not a dismissable GameScreen, such as another menu, holds the
            // queue until it closes.
            if (!(currentScreen instanceof GameScreen gameScreen) || !gameScreen.isDismissable()) {
                return;
            }
        }

        final GameScreen nextScreen = this.pendingScreens.removeFirst();
        // The argument is true when the screen just removed was the last one pending.
        minecraft.setScreen(nextScreen.createScreen(this.pendingScreens.isEmpty()));
    }

    /**
     * @return true if the screens have been loaded.
     */
    public boolean isLoaded() {
        return this.loaded;
    }
}
