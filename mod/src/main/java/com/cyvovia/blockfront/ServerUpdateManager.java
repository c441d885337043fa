package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Server-side manager for handling automatic updates.
 * <p>
 * This class extends {@link UpdateTask} to provide server-specific functionality, such as handling update availability and automatic downloads after a delay. Once an update is staged, the server broadcasts a countdown message and then reboots.
 */
public final class ServerUpdateManager extends UpdateTask {

    // The time in seconds to wait before rebooting once an update is staged.
    private static final int REBOOT_DELAY_SECONDS = 30;

    // The number of seconds to start countdown reboot messages.
    private static final int COUNTDOWN_MESSAGE_LIMIT = 10;

    // The number of ticks to wait before retrying a failed update download.
    private static final int RETRY_DELAY_TICKS = 12000;

    // Random delay range for download scheduling.
    private static final int MIN_DOWNLOAD_DELAY_TICKS = 40;
    private static final int DOWNLOAD_DELAY_RANGE_TICKS = 160;

    // Whether to automatically download and install updates.
    private final boolean autoUpdateEnabled;

    // Ticks left until the reboot, or -1 if the countdown has not started.
    private int rebootCountdown = -1;

    // The current retry counter.
    private int retryCounter = 0;

    // The download wait countdown.
    private int downloadCountdown = -1;

    /**
     * Constructs a new {@code ServerUpdateManager} for the specified mod.
     *
     * @param modid              The mod ID.
     * @param autoUpdateEnabled    if the server should automatically update and reboot
     */
    public ServerUpdateManager(@NotNull String modid, boolean autoUpdateEnabled) {
        super(modid);
        this.autoUpdateEnabled = autoUpdateEnabled;
        if (autoUpdateEnabled) {
            ModLogger.log("[Update] Automatic server updates are enabled.");
        }
    }

    /**
     * Ticks the update manager.
     */
    @Override
    public void onUpdate() {
        // Runs the base update on every tick, even when automatic updates are off.
        super.onUpdate();

        // Only operate if automatic updates are enabled and an update is available.
        if (!this.autoUpdateEnabled || !this.isUpdateAvailable()) {
            return;
        }

        switch (this.getDownloadState()) {
            case IDLE:
                if (this.downloadCountdown < 0) { // If we haven't started the wait countdown yet
                    // Picks a delay of 40 to 199 ticks; a roll of 0.5 gives 40 + 80 = 120 ticks.
                    // The log divides by 20 and truncates, so 139 ticks is reported as 6 seconds.
                    this.downloadCountdown = MIN_DOWNLOAD_DELAY_TICKS + (int) (Math.random() * DOWNLOAD_DELAY_RANGE_TICKS);
                    ModLogger.log("[Update] New version '%s' found, downloading in %d seconds...", this.getLatestVersion(), this.downloadCountdown / 20);
                } else if (--this.downloadCountdown <= 0) { // Countdown and check if it's time to download
                    this.startDownload();
                }
                break;
            case FAILED:
                // Clearing the countdown means a later READY starts over with the 30-second
                // warning.
                this.rebootCountdown = -1;
                // Counts ticks spent in FAILED; 12000 ticks is 10 minutes at 20 ticks per second.
                // Resetting before the retry makes each later failure wait the full delay again.
                if (++this.retryCounter >= RETRY_DELAY_TICKS) { // After a failed download, retry after a delay
                    this.retryCounter = 0;
                    ModLogger.log("[Update] Retrying the update download...");
                    this.startDownload();
                }
                break;
            case READY:
                tickReboot();
                break;
            default:
                break;
        }
    }

    /**
     * Called each tick while the update is READY. The first call starts the countdown and warns
     * players, and later calls count down and install at zero.
     */
    private void tickReboot() {
        if (this.rebootCountdown < 0) { //If we haven't started the countdown yet

            // 600 ticks is 30 seconds.
            this.rebootCountdown = 20 * REBOOT_DELAY_SECONDS;
            ModLogger.log("[Update] Update '%s' staged, rebooting in %d seconds...", this.getLatestVersion(), REBOOT_DELAY_SECONDS);

            // Send final warning to players
            this.broadcastMessage(
                    Component.literal("A new update (")
                            .append(Component.literal(this.getLatestVersion()).withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal(") is available! Please download the new update. This server will reboot in "))
                            .append(Component.literal(String.valueOf(REBOOT_DELAY_SECONDS)).withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal(" seconds.")).withColor(0xd15f4c) // Set the final message color
            );
        } else {
            // The tick that starts the countdown does not decrement, so installation happens 600
            // ticks after it.
            --this.rebootCountdown;

            if (this.rebootCountdown <= 0) { // Once the countdown is complete, reboot to install the update
                ModLogger.log("[Update] Rebooting to install update '%s'.", this.getLatestVersion());
                this.installUpdate();
            } else if (this.rebootCountdown % 20 == 0) { // Countdown every second
                int secondsLeft = this.rebootCountdown / 20;
                // Only the last 10 whole seconds are announced: 200 ticks gives 10 and 20 ticks
                // gives 1, while the 29 to 11 second marks stay silent.
                if (secondsLeft <= COUNTDOWN_MESSAGE_LIMIT) {
                    this.broadcastMessage(
                            Component.literal("Server rebooting in ")
                                    .append(Component.literal(String.valueOf(secondsLeft)).withStyle(ChatFormatting.YELLOW))
                                    .append(Component.literal(" seconds..."))
                                    .withColor(0xd15f4c) // Set the countdown message color
                    );
                }
            }
        }
    }

    /**
     * Broadcasts a message to all players on the server.
     *
     * @param message The message to send.
     */
    private void broadcastMessage(@NotNull Component message) {
        MinecraftServer server = EnvironmentHelper.getServer();
        // Without a running server the message is dropped.
        if (server == null) {
            return;
        }

        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
    }

    /**
     * Stops the server if it is running.
     */
    @Override
    protected void stopServer() {
        MinecraftServer server = EnvironmentHelper.getServer();
        if (server != null) {
            server.halt(false); // Stop the server
        }
    }
}
