// Stand-in for the loader's older net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent (written from its callers).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.IPayloadRegistrar;

/** The older form of RegisterPayloadHandlersEvent: registrar(namespace). */
public class RegisterPayloadHandlerEvent extends Event implements IModBusEvent {
    public IPayloadRegistrar registrar(String namespace) {
        return new IPayloadRegistrar(namespace);
    }
}
