// Stand-in for the loader's net.neoforged.fml.ModContainer.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;

/** One loaded mod: its description and its own event bus (lifecycle and registration events). */
public class ModContainer {
    private final IModInfo modInfo;
    private final IEventBus eventBus;

    public ModContainer(IModInfo modInfo, IEventBus eventBus) {
        this.modInfo = modInfo;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return this.modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return this.modInfo;
    }

    public IEventBus getEventBus() {
        return this.eventBus;
    }
}
