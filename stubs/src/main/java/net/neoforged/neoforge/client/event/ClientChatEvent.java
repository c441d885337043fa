// Stand-in for the loader's net.neoforged.neoforge.client.event.ClientChatEvent (written from its callers).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when the local player sends a chat line; handlers may change it or cancel sending it. */
public class ClientChatEvent extends Event implements ICancellableEvent {
    private final String originalMessage;
    private String message;

    public ClientChatEvent(String message) {
        this.originalMessage = message;
        this.message = message;
    }

    public String getOriginalMessage() {
        return this.originalMessage;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
