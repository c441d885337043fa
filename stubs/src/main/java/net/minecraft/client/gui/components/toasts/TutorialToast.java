// Stand-in for the host's net.minecraft.client.gui.components.toasts.TutorialToast: a
// hint toast shown until hidden.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TutorialToast implements Toast {
    private final Component title;
    private boolean visible = true;

    public TutorialToast(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    public void hide() {
        this.visible = false;
    }

    @Override
    public Visibility render(GuiGraphics graphics, ToastComponent toasts, long timeSinceLastVisible) {
        return this.visible ? Visibility.SHOW : Visibility.HIDE;
    }
}
