// Stand-in for the host's net.minecraft.client.KeyboardHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A key event: reaches the open screen, else the bound key mappings (a release always lets them go); then the loader's InputEvent.Key. */
    public void keyPress(int key, int scanCode, int action, int modifiers) {
        InputConstants.setKeyDown(key, action != 0);
        InputConstants.Key bound = InputConstants.getKey(key, scanCode);
        if (this.minecraft.screen != null) {
            if (action == 0) {
                KeyMapping.set(bound, false);
                this.minecraft.screen.keyReleased(key, scanCode, modifiers);
            } else {
                this.minecraft.screen.keyPressed(key, scanCode, modifiers);
            }
        } else {
            KeyMapping.set(bound, action != 0);
            if (action == 1) {
                KeyMapping.click(bound);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    public void charTyped(char codePoint, int modifiers) {
        if (this.minecraft.screen != null) {
            this.minecraft.screen.charTyped(codePoint, modifiers);
        }
    }

    public String getClipboard() {
        return this.clipboard;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }
}
