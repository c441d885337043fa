package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * What a frame draws of a panel with child panels.
 */
class PanelAndIconFrameTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.get();
    }

    @Test
    void eachShownChildPanelDrawsItsContentsOnce() {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = new Screen(Component.empty()) {};
        ScreenPanel parent = new ScreenPanel(0, 0, 200, 100, screen);
        parent.addChild(new FilledPanel(10, screen, 0xFF00FF00));
        parent.addChild(new FilledPanel(50, screen, 0xFFFF0000).hide());
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        List<String> drawn = GuiGraphics.recordFrame(() -> parent.render(minecraft, graphics, -1, -1, 0.0F))
                .stream().map(GuiGraphics.Drawn::what).toList();
        assertEquals(List.of("fill #FF00FF00"), drawn);
    }

    private static final class FilledPanel extends ScreenPanel {
        private final int color;

        FilledPanel(int x, Screen screen, int color) {
            super(x, 10, 20, 20, screen);
            this.color = color;
        }

        @Override
        protected void renderContents(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.fill(this.posX, this.posY, this.posX + this.width, this.posY + this.height, this.color);
        }
    }
}
