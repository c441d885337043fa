/*
 * Registers a client-only "cam" command whose first argument picks an action on the camera
 * controller held by the client mod manager. The command is registered when the client command
 * event fires. execute returns true once a known subcommand has run, and false when no argument is
 * given or the argument is not recognised. Each action receives the Minecraft instance and the
 * local player, and most also receive the client level.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class CameraCommand extends Command {

    @SubscribeEvent
    public static void registerCommands(@Nonnull RegisterClientCommandsEvent event) {
        register(event, new CameraCommand());
    }

    @Override
    public boolean execute(@Nonnull Player player, @Nonnull String[] args) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel clientLevel = minecraft.level;
        // These assertions only run when the JVM has assertions enabled, so the command assumes it
        // is typed while a world and a player exist.
        assert clientLevel != null;
        LocalPlayer localPlayer = minecraft.player;
        assert localPlayer != null;

        CameraController controller = ClientModManager.getInstance().getCameraController();

        if (args.length >= 1) {
            switch (args[0]) {
                case "start" -> controller.start(minecraft, localPlayer, clientLevel);
                case "stop" -> controller.stop(minecraft, localPlayer, "Stopping.");
                case "reset" -> controller.reset(minecraft, localPlayer);
                case "loop" -> {
                    // Flips the controller's public looping field directly and then reports the
                    // new state, so a second "loop" undoes the first.
                    controller.looping = !controller.looping;
                    ChatMessages.sendMessage(player, Component.literal("Turned " + (controller.looping ? "on" : "off") + " camera loop."));
                }
                // "add" and "p" are the same action. The point is captured from the executing
                // player's position and rotation.
                case "add", "p" -> controller.addPoint(
                        minecraft,
                        localPlayer,
                        new PositionRotation(player)
                );
                case "speed" -> {
                    if (args.length > 1) {
                        // A value that is not a number gets the same hint as a missing one.
                        try {
                            controller.setSpeed(minecraft, localPlayer, Double.parseDouble(args[1]));
                        } catch (NumberFormatException e) {
                            ChatMessages.sendMessage(player, Component.literal("Please provide a valid speed!"));
                        }
                    } else {
                        ChatMessages.sendMessage(player, Component.literal("Please provide a valid speed!"));
                    }
                }
                case "clear" -> controller.clear(minecraft, localPlayer);
                default -> {
                    // Returning here skips the shared return true below, so only unknown
                    // subcommands report failure.
                    return false;
                }
            }
            // Every recognised subcommand counts as handled, including "speed" when its value was
            // rejected.
            return true;
        }

        return false;
    }

    @Override
    @Nonnull
    public String getName() {
        return "cam";
    }

    @Override
    @Nonnull
    public String getUsage() {
        return "<start/stop/reset/add/clear>";
    }
}
