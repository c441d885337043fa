package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the client's frame draws of the mod's own widgets: the compass of a team list row, and a link row under the
 * pointer.
 */
class ClientWidgetsFrameTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.get();
    }

    @Test
    void theCompassDrawsItsBackgroundBeneathTheNeedle() {
        NotificationOverlay overlay = new NotificationOverlay();
        overlay.setScreenSize(854, 480);
        new CompassWidget(new Vec3(10.0, 64.0, 0.0)).addTo(overlay.getRoot());
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
        List<String> drawn = GuiGraphics.recordFrame(() -> overlay.render(graphics, -1.0, -1.0)).stream().map(GuiGraphics.Drawn::what).toList();
        assertEquals("image bf:textures/gui/game/notification/compass_background.png", drawn.get(0), drawn.toString());
    }

    @Test
    void aLinkRowUnderThePointerTurnsWhite() {
        Minecraft minecraft = Minecraft.getInstance();
        Screen before = minecraft.screen;
        Screen screen = new Screen(Component.empty()) {};
        minecraft.screen = screen;
        try {
            ScrollableEntryList<LinkTextWidget> list = new ScrollableEntryList<>(0, 0, 200, 100, screen);
            list.addEntry(new LinkTextWidget("See the news").setUrl("https://example.org"));
            GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
            List<String> drawn = GuiGraphics.recordFrame(() -> list.render(graphics.pose(), minecraft, null, null, graphics, minecraft.font, 10, 5, 0.0F, 1.0F, 1.0F))
                    .stream().map(GuiGraphics.Drawn::what).toList();
            assertTrue(drawn.get(0).startsWith("text \"\u00a7fSee the news"), drawn.toString());
        } finally {
            minecraft.screen = before;
        }
    }
}
