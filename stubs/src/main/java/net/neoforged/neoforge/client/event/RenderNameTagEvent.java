// Stand-in for the loader's net.neoforged.neoforge.client.event.RenderNameTagEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

/** Posted before an entity's name tag is drawn; handlers may change the text and force it shown or hidden. */
public class RenderNameTagEvent extends Event {
    private final Entity entity;
    private final Component originalContent;
    private Component content;
    private TriState canRender = TriState.DEFAULT;

    public RenderNameTagEvent(Entity entity, Component content) {
        this.entity = entity;
        this.originalContent = content;
        this.content = content;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public Component getOriginalContent() {
        return this.originalContent;
    }

    public Component getContent() {
        return this.content;
    }

    public void setContent(Component content) {
        this.content = content;
    }

    /** TRUE shows the tag, FALSE hides it, DEFAULT leaves the usual rules. */
    public TriState canRender() {
        return this.canRender;
    }

    public void setCanRender(TriState canRender) {
        this.canRender = canRender;
    }
}
