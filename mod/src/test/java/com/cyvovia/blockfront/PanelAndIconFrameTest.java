package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * What a frame draws of a panel with child panels, and how an icon widget is turned.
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

    @Test
    void anIconIsDrawnUprightUnlessAFlipIsSet() {
        List<Float> scales = new ArrayList<>();
        PoseStack pose = new PoseStack() {
            @Override
            public void scale(float x, float y, float z) {
                scales.add(x);
                scales.add(y);
                super.scale(x, y, z);
            }
        };
        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource()) {
            @Override
            public PoseStack pose() {
                return pose;
            }
        };
        NotificationOverlay overlay = new NotificationOverlay();
        overlay.setScreenSize(854, 480);
        Icon icon = new Icon(ResourceLocations.bfLocation("textures/gui/crosshair.png"));
        new SuppliedIconWidget(() -> icon).addTo(overlay.getRoot());
        new SuppliedIconWidget(() -> icon).setFlipX(ClientConfig.flipX::getValue).setFlipY(ClientConfig.flipY::getValue).addTo(overlay.getRoot());
        overlay.render(graphics, -1.0, -1.0);
        assertFalse(scales.isEmpty());
        assertFalse(scales.stream().anyMatch(s -> s < 0.0F), scales.toString());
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
