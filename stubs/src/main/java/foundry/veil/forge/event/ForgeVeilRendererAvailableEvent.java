// Stand-in for Veil's foundry.veil.forge.event.ForgeVeilRendererAvailableEvent.
package foundry.veil.forge.event;

import foundry.veil.api.client.render.VeilRenderer;
import net.neoforged.bus.api.Event;

/** Posted once the renderer exists. */
public class ForgeVeilRendererAvailableEvent extends Event {
    private final VeilRenderer renderer;

    public ForgeVeilRendererAvailableEvent(VeilRenderer renderer) {
        this.renderer = renderer;
    }

    public VeilRenderer getRenderer() {
        return renderer;
    }
}
