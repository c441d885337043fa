// Stand-in for the loader's net.neoforged.fml.ModList.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

/** The mods of this run, in load order; a launcher adds each container it builds. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> containers = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        if (isLoaded(container.getModId())) {
            throw new IllegalStateException("Mod already loaded: " + container.getModId());
        }
        this.containers.add(container);
    }

    public List<IModInfo> getMods() {
        List<IModInfo> mods = new ArrayList<>();
        for (ModContainer container : this.containers) {
            mods.add(container.getModInfo());
        }
        return mods;
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return this.containers.stream().filter(c -> c.getModId().equals(modId)).findFirst();
    }
}
