// Stand-in for the host's net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil:
// the tooltip frame, drawn as fills (nothing visible in the stand-in).
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphics;

public final class TooltipRenderUtil {
    private TooltipRenderUtil() {
    }

    public static void renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z,
            int backgroundTop, int backgroundBottom, int borderTop, int borderBottom) {
        graphics.fillGradient(x - 3, y - 3, x + width + 3, y + height + 3, backgroundTop, backgroundBottom);
        graphics.fillGradient(x - 3, y - 3, x - 2, y + height + 3, borderTop, borderBottom);
        graphics.fillGradient(x + width + 2, y - 3, x + width + 3, y + height + 3, borderTop, borderBottom);
    }
}
