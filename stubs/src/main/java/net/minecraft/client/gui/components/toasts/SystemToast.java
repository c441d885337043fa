// Stand-in for the host's net.minecraft.client.gui.components.toasts.SystemToast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class SystemToast implements Toast {
    private final SystemToastId id;
    public Component title;
    @Nullable
    private Component message;

    public SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public Component getTitle() {
        return this.title;
    }

    @Nullable
    public Component getMessage() {
        return this.message;
    }

    public void reset(Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public Visibility render(GuiGraphics graphics, ToastComponent toasts, long timeSinceLastVisible) {
        return timeSinceLastVisible < this.id.displayTime ? Visibility.SHOW : Visibility.HIDE;
    }

    @Override
    public SystemToastId getToken() {
        return this.id;
    }

    public static class SystemToastId {
        final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }

        public SystemToastId() {
            this(5000L);
        }
    }
}
