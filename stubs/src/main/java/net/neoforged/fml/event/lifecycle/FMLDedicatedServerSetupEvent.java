// Stand-in for the loader's net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent.
package net.neoforged.fml.event.lifecycle;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
}
