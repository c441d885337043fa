// Stand-in for the host's net.minecraft.client.gui.components.toasts.ToastComponent: the
// queue of toasts; a toast stays until its render answers HIDE.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.ToastAddEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class ToastComponent {
    private final List<Toast> toasts = new ArrayList<>();
    private final Map<Toast, Long> shownAt = new IdentityHashMap<>();

    /** The ToastAddEvent is posted first: a cancel adds no toast. */
    public void addToast(Toast toast) {
        if (!NeoForge.EVENT_BUS.post(new ToastAddEvent(toast)).isCanceled()) this.toasts.add(toast);
    }

    @Nullable
    public <T extends Toast> T getToast(Class<? extends T> type, Object token) {
        for (Toast toast : this.toasts) {
            if (type.isAssignableFrom(toast.getClass()) && toast.getToken().equals(token)) {
                return type.cast(toast);
            }
        }
        return null;
    }

    public void clear() {
        this.toasts.clear();
        this.shownAt.clear();
    }

    public List<Toast> getToasts() {
        return this.toasts;
    }

    /** Renders each toast at the right edge, one below the other, with the time since it was first shown; drops those that are done. */
    public void render(GuiGraphics graphics) {
        long now = System.currentTimeMillis();
        int top = 0;
        for (Toast toast : new ArrayList<>(this.toasts)) {
            long since = now - this.shownAt.computeIfAbsent(toast, t -> now);
            graphics.pose().pushPose();
            graphics.pose().translate(graphics.guiWidth() - toast.width(), top, 800.0F);
            Toast.Visibility visibility = toast.render(graphics, this, since);
            graphics.pose().popPose();
            top += toast.height();
            if (visibility == Toast.Visibility.HIDE) {
                this.toasts.remove(toast);
                this.shownAt.remove(toast);
            }
        }
    }
}
