/*
 * Turns status changes from its BackgroundTask base into client sounds, and announces an available
 * version with a persistent notification. Sound work is queued onto the client thread, where
 * loopSound holds at most one looping sound. That loop starts on PREPARING and is stopped on IDLE,
 * READY or FAILED, or before another loop replaces it. Disposing the task stops the whole client.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateNotifier extends BackgroundTask {

    private static final @NotNull Component TITLE = Component.translatable("bf.notification.title.update");
    private static final @NotNull Component CLICK_MESSAGE = Component.translatable("bf.notification.update.click");
    private static final @NotNull String NOTIFICATION_ID = "bf:update-available";

    //region Sound state
    private @Nullable SoundInstance loopSound = null;
    //endregion

    /**
     * Constructor of {@link UpdateNotifier}.
     *
     * @param version The version of this {@link UpdateNotifier}.
     */
    public UpdateNotifier(@NotNull String version) {
        super(version);
    }

    public int getStatusColor() {
        // READY gets one color, and every other status gets the other.
        return this.getState() == Status.READY ? 0x92FF7A : 0xFFFF55;
    }

    public int getThemeColor() {
        return this.getState() == Status.READY ? ColorReferences.COLOR_THEME_PRESTIGE_SOLID : ColorReferences.COLOR_THEME_YELLOW_SOLID;
    }

    @Override
    protected void showNotification() {
        final String version = this.getVersion();
        // The version is passed as a separate argument, so its own color survives inside the
        // translated message.
        final MutableComponent versionComponent = Component.literal(version).withColor(0xFFFFFF);
        final Component message = Component.translatable("bf.notification.update.message", "BlockFront", versionComponent);

        // The click action reads the client's current screen when clicked, not when the
        // notification is built.
        NotificationManager.enqueue(
            Notification.builder()
                .id(NOTIFICATION_ID)
                .title(TITLE)
                .message(message)
                .style(NotificationStyle.UPDATE)
                .duration(10f)
                .clickAction(CLICK_MESSAGE, () -> UpdateScreen.open(Minecraft.getInstance().screen))
                .persistent(true)
                .build()
        );
    }

    @Override
    protected void onStateChanged(@NotNull Status state) {
        final Minecraft client = Minecraft.getInstance();

        // Queued through execute, so the sound calls and every change to loopSound run as tasks on
        // the client's thread.
        client.execute(() -> {
            // Any status without a case here makes no sound.
            switch (state) {
                case PREPARING -> this.playPreparingSound(client);
                case IDLE -> this.stopLoopSound(client);
                case READY -> this.playReadySound(client);
                case FAILED -> this.playFailedSound(client);
            }
        });
    }

    @Override
    protected void onDispose() {
        final Minecraft client = Minecraft.getInstance();
        // Disposal shuts down the entire client, queued on its thread like the sound work.
        client.execute(client::stop);
    }

    private void playPreparingSound(@NotNull Minecraft client) {
        final SoundManager sounds = client.getSoundManager();
        sounds.play(SimpleSoundInstance.forUI(Sounds.PREPARING_SOUND.get(), 1f, 1f));
        // The old loop must be stopped before its reference is overwritten; otherwise it would
        // keep playing with no handle left to stop it.
        this.stopLoopSound(client);
        // Arguments: master source, volume and pitch 1, looping, no delay, no attenuation, and
        // relative at offset zero, so it plays regardless of the listener's position.
        this.loopSound = new SimpleSoundInstance(
            Sounds.LOOP_SOUND.get().getLocation(),
            SoundSource.MASTER,
            1f,
            1f,
            SoundInstance.createUnseededRandom(),
            true,
            0,
            SoundInstance.Attenuation.NONE,
            0d,
            0d,
            0d,
            true
        );
        sounds.play(this.loopSound);
    }

    private void playReadySound(@NotNull Minecraft client) {
        this.stopLoopSound(client);
        client.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.READY_SOUND.get(), 1f, 1f));
    }

    private void playFailedSound(@NotNull Minecraft client) {
        this.stopLoopSound(client);
        // Half pitch makes the failure tone a low bass note.
        client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS.value(), 1f, 0.5f));
    }

    private void stopLoopSound(@NotNull Minecraft client) {
        // The field is cleared after stopping, so calling this with no loop playing does nothing.
        final SoundInstance sound = this.loopSound;
        if (sound != null) {
            client.getSoundManager().stop(sound);
            this.loopSound = null;
        }
    }
}
