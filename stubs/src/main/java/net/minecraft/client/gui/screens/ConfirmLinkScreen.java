// Stand-in for the host's net.minecraft.client.gui.screens.ConfirmLinkScreen: asks
// whether to open a link and answers through the callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;

    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.translatable(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.callback = callback;
    }

    /** The player's answer. */
    public void answer(boolean confirmed) {
        this.callback.accept(confirmed);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) {
            this.answer(true);
            return true;
        }
        if (keyCode == 256) {
            this.answer(false);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
