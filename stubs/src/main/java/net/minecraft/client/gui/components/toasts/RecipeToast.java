// Stand-in for the host's net.minecraft.client.gui.components.toasts.RecipeToast: the
// "new recipe unlocked" toast, shown for five seconds.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public class RecipeToast implements Toast {
    @Override
    public Visibility render(GuiGraphics graphics, ToastComponent toasts, long timeSinceLastVisible) {
        return timeSinceLastVisible < 5000L ? Visibility.SHOW : Visibility.HIDE;
    }
}
