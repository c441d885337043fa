// Stand-in for the loader's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (written from its callers).
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
