// Stand-in for the loader's net.neoforged.neoforge.client.ClientCommandHandler: the client's own command tree, built
// (RegisterClientCommandsEvent) when the client joins a server; a command the player types runs there when the tree knows it.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    private ClientCommandHandler() {
    }

    /** A new tree: the mods register their client commands on it. */
    public static void init() {
        commands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        return commands;
    }

    /** Runs the command (no '/') on the client when the tree knows its name, its output and errors going to the chat; answers false for one the server runs. */
    public static boolean runCommand(String command) {
        if (commands.getRoot().getChild(command.split(" ", 2)[0]) == null) return false;
        CommandSourceStack source = getSource();
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return true;
    }

    /** The local player as the command's source: what it is told goes to the client's chat. */
    public static CommandSourceStack getSource() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        CommandSource chat = new CommandSource() {
            @Override
            public void sendSystemMessage(Component message) {
                minecraft.gui.getChat().addMessage(message);
            }

            @Override
            public boolean acceptsSuccess() {
                return true;
            }

            @Override
            public boolean acceptsFailure() {
                return true;
            }

            @Override
            public boolean shouldInformAdmins() {
                return false;
            }
        };
        return new CommandSourceStack(chat, player.position(), new Vec2(player.getXRot(), player.getYRot()), null, player.getPermissionLevel(),
                player.getName().getString(), player.getDisplayName(), null, player);
    }
}
