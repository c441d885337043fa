/*
 * Base class for the intro screens. init adds a skip button and starts the subclass's sound once.
 * finish is reached from the skip button or from subclass code; it stops that sound and calls
 * onFinish, where each subclass opens the next screen. The sound instances are static, so every
 * screen of a given kind plays and stops the same instance.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;

public abstract class IntroScreen extends Screen {
    protected static final SoundInstance studioSound = SimpleSoundInstance.forUI(ModSounds.GUI_INTRO_STUDIO.get(), 1.0F);
    protected static final SoundInstance blockfrontSound = SimpleSoundInstance.forUI(ModSounds.GUI_INTRO_BLOCKFRONT.get(), 1.0F);
    protected static final SoundInstance frameSound = SimpleSoundInstance.forUI(ModSounds.GUI_INTRO_BLOCKFRONT_LEGACY.get(), 1.0F);
    protected static final SoundInstance flashSound = SimpleSoundInstance.forUI(ModSounds.GUI_INTRO_WW2.get(), 1.0F);

    /**
     * Stays true after the first init, so later init calls add a fresh skip button but do not
     * restart the sound.
     */
    private boolean initialized;

    protected IntroScreen(@Nonnull Component component) {
        super(component);
        this.initialized = false;
    }

    @Override
    public void init() {
        super.init();

        // The skip button is added on every init call, while the initialized flag ensures the
        // sound starts only once.
        this.addSkipButton();

        if (!this.initialized) {
            this.initialized = true;

            // A message intro screen may have no music.
            if (this.getSound() != null)
            this.minecraft.getSoundManager().play(this.getSound());
        }
    }

    private void addSkipButton() {
        if (this.minecraft == null)
            return;

        // The button's size follows the translated text. For example, a text width of 30 gives a
        // 38 by 10 button placed at width - 42, height - 14, which is a 4-unit margin from the
        // bottom-right corner.
        int textWidth = this.minecraft.font.width(I18n.get("bf.message.skip")) + 8;
        int textHeight = 10;
        int x = this.width - textWidth - 4;
        int y = this.height - textHeight - 4;

        this.addRenderableWidget(new MenuButton(x, y, textWidth, textHeight, Component.translatable("bf.message.skip"), button -> finish()));
    }

    abstract SoundInstance getSound();

    /**
     * onFinish() runs even when minecraft is null.
     */
    void finish() {
        if (this.minecraft != null) {
            // This stops the same instance that init played, because subclasses return static
            // fields from getSound.
            this.minecraft.getSoundManager().stop(this.getSound());
        }

        this.onFinish();
    }

    abstract void onFinish();
}
