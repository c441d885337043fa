// Stand-in for the loader's net.neoforged.fml.event.IModBusEvent.
package net.neoforged.fml.event;

/**
 * Marks events that are posted on a mod's own bus (lifecycle, registration, client registration events).
 * A launcher builds that bus with BusBuilder.builder().markerType(IModBusEvent.class).
 */
public interface IModBusEvent {
}
