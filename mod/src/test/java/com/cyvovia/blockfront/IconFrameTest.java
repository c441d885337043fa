package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * How a frame turns an icon widget.
 */
class IconFrameTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.get();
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
        new SuppliedIconWidget(() -> icon).setFlipX(() -> true).addTo(overlay.getRoot());
        overlay.render(graphics, -1.0, -1.0);
        assertFalse(scales.isEmpty());
        assertEquals(1L, scales.stream().filter(s -> s < 0.0F).count(), "only the flipped axis is mirrored: " + scales);
    }
}
