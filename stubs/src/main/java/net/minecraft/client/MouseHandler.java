// Stand-in for the host's net.minecraft.client.MouseHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Moves the pointer (window pixels) and passes the move to the open screen. */
    public void onMove(double x, double y) {
        this.xpos = x;
        this.ypos = y;
        if (this.minecraft.screen != null) {
            double scale = this.minecraft.getWindow().getGuiScale();
            this.minecraft.screen.mouseMoved(x / scale, y / scale);
        }
    }

    /** A button press or release: first the loader's InputEvent.MouseButton.Pre (a cancel ends it), then the open screen in gui coordinates
     *  (a press after the loader's ScreenEvent.MouseButtonPressed.Pre, whose cancel keeps it from the screen), or with no screen
     *  the key mappings bound to the button (attack, use). */
    public void onPress(int button, boolean pressed) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, pressed ? 1 : 0, 0)).isCanceled()) {
            return;
        }
        if (button == 0) {
            this.leftPressed = pressed;
        } else if (button == 1) {
            this.rightPressed = pressed;
        }
        if (this.minecraft.screen != null) {
            double scale = this.minecraft.getWindow().getGuiScale();
            if (pressed) {
                if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(this.minecraft.screen, this.xpos / scale, this.ypos / scale, button)).isCanceled()) {
                    this.minecraft.screen.mouseClicked(this.xpos / scale, this.ypos / scale, button);
                }
            } else {
                this.minecraft.screen.mouseReleased(this.xpos / scale, this.ypos / scale, button);
            }
        } else {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, pressed);
            if (pressed) KeyMapping.click(key);
        }
    }

    public double xpos() {
        return this.xpos;
    }

    public double ypos() {
        return this.ypos;
    }

    public boolean isLeftPressed() {
        return this.leftPressed;
    }

    public boolean isRightPressed() {
        return this.rightPressed;
    }

    public boolean isMouseGrabbed() {
        return this.mouseGrabbed;
    }

    public void grabMouse() {
        this.mouseGrabbed = true;
    }

    public void releaseMouse() {
        this.mouseGrabbed = false;
    }
}
