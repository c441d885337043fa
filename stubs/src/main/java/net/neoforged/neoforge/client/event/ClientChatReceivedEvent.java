// Stand-in for the loader's net.neoforged.neoforge.client.event.ClientChatReceivedEvent.
package net.neoforged.neoforge.client.event;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a chat line reaches the client; handlers may change it or cancel its display. */
public abstract class ClientChatReceivedEvent extends Event implements ICancellableEvent {
    private Component message;

    protected ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /** A line a player sent. */
    public static class Player extends ClientChatReceivedEvent {
        private final UUID sender;

        public Player(Component message, UUID sender) {
            super(message);
            this.sender = sender;
        }

        public UUID getSender() {
            return this.sender;
        }
    }
}
