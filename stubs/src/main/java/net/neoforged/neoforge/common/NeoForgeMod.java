// Stand-in for the loader's net.neoforged.neoforge.common.NeoForgeMod.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;

public class NeoForgeMod {
    public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));
    public static final DeferredHolder<FluidType, FluidType> WATER_TYPE = builtIn("water", new FluidType("block.minecraft.water"));

    /** A holder for one of the loader's own fluid types, bound from the start. */
    private static DeferredHolder<FluidType, FluidType> builtIn(String name, FluidType type) {
        return new DeferredHolder<>(ResourceKey.create(FLUID_TYPES, ResourceLocation.withDefaultNamespace(name))) {
            @Override
            public FluidType get() {
                return type;
            }

            @Override
            public boolean isBound() {
                return true;
            }
        };
    }
}
