// Stand-in for the loader's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent (written from its callers).
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
