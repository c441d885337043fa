/*
 * Keeps one toast widget per visible notification under a host widget and places them each frame.
 * Each render call first drops toasts whose notification has left the list, then walks the list
 * top to bottom, laying out each notification, creating its toast on first sight and stacking it
 * below the last. A tooltip layer spanning the host paints the hover tooltip for the first toast
 * found with interactive hovered text.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;

import org.jetbrains.annotations.NotNull;

/**
 * Lays out the visible notification stack as {@link NotificationToast} widgets, one per notification.
 */
final class NotificationRenderer {

    @NotNull
    private final SpacerWidget host;

    /**
     * One toast per tracked notification, in insertion order.
     */
    @NotNull
    private final Map<Notification, NotificationToast> widgets = new Object2ObjectLinkedOpenHashMap<>();

    NotificationRenderer(@NotNull final SpacerWidget host) {
        this.host = host;
        final TooltipHandler tooltipHandler = new TooltipHandler();
        tooltipHandler.setWidth(Insets.fraction(1F));
        tooltipHandler.setHeight(Insets.fraction(1F));
        // The layer covers the whole host, so it must not take input or it would block clicks
        // meant for the toasts.
        tooltipHandler.ignoreInput();
        tooltipHandler.addTo(host);
    }

    /**
     * Syncs the toasts with {@code list}, top to bottom. Toasts of notifications no longer in the list
     * are removed.
     */
    void render(@NotNull final List<Notification> list, @NotNull final Font font, final float partialTick) {
        // Removal goes through the iterator so the map can shrink during the walk.
        for (final Iterator<Map.Entry<Notification, NotificationToast>> it = widgets.entrySet().iterator();
             it.hasNext(); ) {
            final Map.Entry<Notification, NotificationToast> pooled = it.next();
            if (!list.contains(pooled.getKey())) {
                host.removeChild(pooled.getValue());
                it.remove();
            }
        }

        // Toasts sit 170 pixels left of the right margin, e.g. a 480-wide host gives 480 - 4 - 170
        // = 306.
        final float anchorX = host.getWidth() - NotificationManager.MARGIN - 170.0F;
        float offset = NotificationManager.MARGIN;

        for (final Notification notification : list) {
            notification.layout(font);

            final NotificationToast toast = widgets.computeIfAbsent(notification,
                    key -> new NotificationToast(key).addTo(host));

            toast.refresh();

            final int height = notification.getHeight();
            final boolean painted = notification.isShown();
            toast.setVisible(painted);

            if (painted) {
                toast.setX(anchorX + notification.getSlideOffset(partialTick, 174.0F))
                        .setY(offset);
            } else {
                // A hidden toast keeps no hover state, so it shows no tooltip and the manager's
                // tick does not pause it as hovered.
                notification.hovered = false;
                notification.hoveredAction = null;
                notification.hoveredStyle = null;
            }

            // The slot grows with its progress, e.g. height 40 at progress 0.5 moves the next
            // toast down (40 + 4) * 0.5 = 22.
            offset += (height + NotificationManager.SPACING)
                    * notification.getSlotProgress(partialTick);
        }
    }

    /** Paints the tooltip of whichever hovered text carries interactive behavior. */
    private final class TooltipHandler extends Widget<TooltipHandler> {

        @Override
        protected void render(@NotNull UiCanvas canvas) {
            for (final NotificationToast toast : widgets.values()) {
                final Notification n = toast.notification;
                if (n.hovered && n.hoveredStyle != null && NotificationManager.hasInteraction(n.hoveredStyle)) {
                    NotificationManager.renderHover(canvas.getGuiGraphics(), canvas.getFont(),
                            n.hoveredStyle, (int) canvas.getOriginX(), (int) canvas.getOriginY());
                    // At most one tooltip is drawn per frame.
                    return;
                }
            }
        }
    }
}
