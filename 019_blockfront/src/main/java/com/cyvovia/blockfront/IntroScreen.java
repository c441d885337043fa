package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;

/**
 * Base intro screen. It adds a skip button, plays its sound once, and on finish() stops the sound
 * and calls onFinish().
 */
public abstract class IntroScreen extends BaseScreen {
    protected static final SoundInstance studioSound = SimpleSoundInstance.m_119752_(ModSounds.GUI_INTRO_STUDIO.get(), 1.0F);
    protected static final SoundInstance blockfrontSound = SimpleSoundInstance.m_119752_(ModSounds.GUI_INTRO_BLOCKFRONT.get(), 1.0F);
    protected static final SoundInstance frameSound = SimpleSoundInstance.m_119752_(ModSounds.GUI_INTRO_BLOCKFRONT_LEGACY.get(), 1.0F);
    protected static final SoundInstance flashSound = SimpleSoundInstance.m_119752_(ModSounds.GUI_INTRO_WW2.get(), 1.0F);

    private boolean initialized;

    protected IntroScreen(@Nonnull Component component) {
        super(component);
        this.initialized = false;
    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        // The skip button is added on every m_7856_ call, while the initialized flag ensures the
        // sound starts only once.
        this.addSkipButton();

        if (!this.initialized) {
            this.initialized = true;

            this.f_96541_.m_91106_().m_120367_(this.getSound());
        }
    }

    private void addSkipButton() {
        if (this.f_96541_ == null)
            return;

        // The button is 8 px wider than the translated text and sits 4 px from the right and
        // bottom edges.
        int textWidth = this.f_96541_.f_91062_.m_92895_(I18n.m_118938_("bf.message.skip")) + 8;
        int textHeight = 10;
        int x = this.f_96543_ - textWidth - 4;
        int y = this.f_96544_ - textHeight - 4;

        this.m_142416_(new MenuButton(x, y, textWidth, textHeight, Component.m_237115_("bf.message.skip"), button -> finish()));
    }

    abstract SoundInstance getSound();

    /**
     * onFinish() runs even when f_96541_ is null.
     */
    void finish() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120399_(this.getSound());
        }

        this.onFinish();
    }

    abstract void onFinish();
}
