package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * A command implementation for managing camera paths and cutscene cameras within the mod.
 * This command allows players to create, manipulate, and control camera paths through a variety of
 * sub-commands such as starting, stopping, adding points, adjusting speed, and resetting paths.
 *
 * <p>The command can be accessed using the "cam" command identifier.</p>
 */
public final class CameraCommand extends CommandBase {

    /**
     * Executes the camera command with the provided arguments.
     * Handles various camera path operations including path control, point management, and speed settings.
     *
     * @param player The player executing the command
     * @param args   The command arguments specifying the desired operation
     * @return boolean indicating whether the command was successfully executed
     */
    @Override
    public boolean execute(@Nonnull Player player, @Nonnull String[] args) {
        // The level and player come from the client instance, not from the player argument. The
        // player argument is used only for messages and new points.
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel clientLevel = minecraft.f_91073_;
        assert clientLevel != null;
        LocalPlayer localPlayer = minecraft.f_91074_;
        assert localPlayer != null;
        CameraPath cameraPath = ClientContext.getInstance().getCameraPath();

        if (args.length >= 1) {
            switch (args[0]) {
                case "start" -> {
                    cameraPath.start(minecraft, localPlayer, clientLevel);
                    return true;
                }
                case "stop" -> {
                    cameraPath.stopWithMessage(minecraft, localPlayer, "Stopping.");
                    return true;
                }
                case "reset" -> {
                    cameraPath.reset(minecraft, localPlayer);
                    return true;
                }
                case "loop" -> {
                    // advancePoint reads this flag at the end of each pass, so toggling it also
                    // affects a path that is already running.
                    cameraPath.loop = !cameraPath.loop;
                    MessageUtils.sendPlayerMessage(
                            player,
                            Component.m_237113_("Turned " + (cameraPath.loop ? "on" : "off") + " camera loop.")
                    );
                    return true;
                }
                case "add", "p" -> {
                    // The p case is a short alias for add. The point is built from the command's
                    // player argument.
                    cameraPath.addPoint(minecraft, localPlayer, new SpawnPoint(player));
                    return true;
                }
                case "speed" -> {
                    if (args.length > 1) {
                        // The speed is the second argument, and any further arguments are ignored.
                        // Setting it stops a running path first.
                        try {
                            cameraPath.setSpeed(minecraft, localPlayer, Double.parseDouble(args[1]));
                        } catch (NumberFormatException e) {
                            MessageUtils.sendPlayerMessage(player, Component.m_237113_("Please provide a valid speed!"));
                        }
                    } else {
                        MessageUtils.sendPlayerMessage(player, Component.m_237113_("Please provide a valid speed!"));
                    }
                    return true;
                }
                case "clear" -> {
                    cameraPath.clear(minecraft, localPlayer);
                    return true;
                }
            }
        }
        // Returns false for no arguments or an unknown sub-command. Speed without a value still
        // returns true after showing its hint.
        return false;
    }

    /**
     * Gets the name/identifier of this command.
     *
     * @return The command identifier "cam"
     */
    @Override
    @Nonnull
    public String getName() {
        return "cam";
    }

    /**
     * Gets the usage information for this command.
     *
     * @return The command usage string showing available operations
     */
    @Override
    @Nonnull
    public String getUsage() {
        return "<start/stop/reset/add/clear>";
    }
}
