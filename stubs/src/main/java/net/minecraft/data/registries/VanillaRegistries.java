// Stand-in for the host's net.minecraft.data.registries.VanillaRegistries (written from its callers).
package net.minecraft.data.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

public final class VanillaRegistries {
    private VanillaRegistries() {
    }

    /** A lookup over the built-in registries. */
    public static HolderLookup.Provider createLookup() {
        List<Registry<?>> all = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(all::add);
        return new RegistryAccess.ImmutableRegistryAccess(all).freeze();
    }
}
