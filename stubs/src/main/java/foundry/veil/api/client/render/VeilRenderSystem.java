// Stand-in for Veil's foundry.veil.api.client.render.VeilRenderSystem.
package foundry.veil.api.client.render;

import foundry.veil.forge.event.ForgeVeilRendererAvailableEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class VeilRenderSystem {
    private static VeilRenderer renderer;

    private VeilRenderSystem() {
    }

    /** Makes the client's renderer, once as the client starts, and tells the mods it is there (ForgeVeilRendererAvailableEvent). */
    public static void init() {
        renderer = new VeilRenderer();
        NeoForge.EVENT_BUS.post(new ForgeVeilRendererAvailableEvent(renderer));
    }

    public static VeilRenderer renderer() {
        return renderer;
    }
}
