package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Widget inspector for UI work: Ctrl+Shift+I turns it on or off. While on, the widget under the
 * mouse is outlined and labelled with its name and bounds. Holding the key toggles only once;
 * the latch opens again when the key is released or the screen is resized.
 */
public final class DebugInspector {

    private static final int TOGGLE_KEY = GLFW.GLFW_KEY_I;
    private static final int TOGGLE_MODIFIERS = GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SHIFT;
    private static final int OUTLINE_COLOR = 0xFFFF00FF;
    private static final int LABEL_BACKGROUND = 0xC0000000;
    private static final float LABEL_SCALE = 0.5F;

    private static boolean enabled;
    private static boolean latched;

    private DebugInspector() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isInspecting() {
        return enabled;
    }

    public static void resetLatch() {
        latched = false;
    }

    /**
     * True when the key toggled the inspector (the key is then used up).
     */
    public static boolean handleKey(int keyCode, int modifiers) {
        if (keyCode != TOGGLE_KEY || (modifiers & TOGGLE_MODIFIERS) != TOGGLE_MODIFIERS || latched) {
            return false;
        }
        latched = true;
        enabled = !enabled;
        return true;
    }

    public static void handleKeyRelease(int keyCode) {
        if (keyCode == TOGGLE_KEY) {
            latched = false;
        }
    }

    public static void renderInspector(@NotNull UiCanvas canvas, @Nullable Widget<?> widget) {
        if (widget == null) {
            return;
        }
        float x = widget.getX();
        float y = widget.getY();
        canvas.getPoseStack().pushPose();
        canvas.getPoseStack().translate(0.0F, 0.0F, 500.0F);
        canvas.drawOutline(x, y, widget.getWidth(), widget.getHeight(), 1.0F, OUTLINE_COLOR);
        Component label = Component.literal(widget.toString());
        float width = canvas.getFont().width(label) * LABEL_SCALE + 2.0F;
        float labelY = Math.max(0.0F, y - 6.0F);
        canvas.fillRect(x, labelY, width, 6.0F, LABEL_BACKGROUND);
        canvas.drawText(label.getVisualOrderText(), x + 1.0F, labelY + 1.0F, LABEL_SCALE, 0xFFFFFFFF, false);
        canvas.flush();
        canvas.getPoseStack().popPose();
    }
}
