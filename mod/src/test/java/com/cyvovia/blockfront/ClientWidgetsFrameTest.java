package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * What the client's frame draws of the mod's own widgets: the compass of a team list row.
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
}
