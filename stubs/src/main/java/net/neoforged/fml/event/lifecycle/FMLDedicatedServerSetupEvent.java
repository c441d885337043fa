// Stand-in for the loader's net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent (written from its callers).
package net.neoforged.fml.event.lifecycle;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
}
