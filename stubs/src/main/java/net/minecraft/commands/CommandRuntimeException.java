// Stand-in for the host's net.minecraft.commands.CommandRuntimeException.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public class CommandRuntimeException extends RuntimeException {
    private final Component message;

    public CommandRuntimeException(Component message) {
        super(message.getString());
        this.message = message;
    }

    public Component getComponent() {
        return this.message;
    }
}
