/*
 * A map marker that plays a start sound on its first tick and, once made active, plays an alert
 * sound one time and switches between two warning icons and between red and white every six ticks.
 * tick keeps this flashing state in instance fields and takes its return value from
 * MapMarker.tick. Disposal does not hide the ping; it switches it into the active state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class MapPing extends MapMarker {

    private static final int WIDTH = 80;
    private static final int HEIGHT = 16;

    @NotNull
    private static final ResourceLocation ICON_REGULAR = ModResources.bfLocation("textures/misc/ping/regular.png");
    @NotNull
    private static final ResourceLocation ICON_WARNING = ModResources.bfLocation("textures/misc/ping/regular_warning.png");
    @NotNull
    private static final ResourceLocation ICON_WARNING_FLIPPED = ModResources.bfLocation("textures/misc/ping/regular_warning_flipped.png");

    /**
     * Set on the first tick before the sound plays, so the start sound is never retried, even when
     * no level was loaded.
     */
    private boolean spawned = false;
    private boolean active = false;

    // Flashing state while active
    private boolean warningPhase = false;
    private int flashTicks = 0;
    private boolean alertPlayed = false;

    public MapPing(@NotNull UUID ownerId, @NotNull UUID targetId, @NotNull Vec3 position) {
        super(ownerId, targetId, position);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean tick(@NotNull Minecraft minecraft, @NotNull ClientContext2 clientContext,
                        @NotNull PlayerState<?, ?> playerState) {
        // Play the start sound once on the first tick
        if (!spawned) {
            spawned = true;
            playStartSound(minecraft, clientContext, playerState);
        }

        if (active) {
            if (!alertPlayed) {
                alertPlayed = true;
                playAlertSound(minecraft, clientContext, playerState);
            }
            // The post-increment compares the old value: active ticks one to five raise the count
            // to 5, the sixth sees 5, flips the phase and resets to 0, so each phase lasts six
            // ticks.
            if (flashTicks++ >= 5) {
                warningPhase = !warningPhase;
                flashTicks = 0;
            }
        }

        // Flash state is updated first, so the superclass sees this tick's values.
        return super.tick(minecraft, clientContext, playerState);
    }

    private void playStartSound(@NotNull Minecraft minecraft, @NotNull ClientContext2 clientContext,
                                PlayerState<?, ?> playerState) {
        // Without a loaded level the sound is skipped silently.
        if (minecraft.level == null) return;
        Vec3 vec = getPosition();
        // Plays at the ping's position at volume 15 and pitch 1, without distance delay.
        minecraft.level.playLocalSound(vec.x, vec.y, vec.z, (SoundEvent) Sounds.matchPingRegular.get(),
                SoundSource.MASTER, 15.0f, 1.0f, false);
    }

    private void playAlertSound(@NotNull Minecraft minecraft, @NotNull ClientContext2 clientContext,
                                PlayerState<?, ?> playerState) {
        if (minecraft.level == null) return;
        Vec3 vec = getPosition();
        minecraft.level.playLocalSound(vec.x, vec.y, vec.z, (SoundEvent) Sounds.matchPingRegularWarning.get(),
                SoundSource.MASTER, 15.0f, 1.0f, false);
    }

    @Override
    @NotNull
    public ResourceLocation getIcon() {
        if (this.active) {
            // warningPhase starts false, so the flipped warning icon shows for the first six
            // active ticks.
            return this.warningPhase ? ICON_WARNING : ICON_WARNING_FLIPPED;
        }
        return ICON_REGULAR;
    }

    @Override
    public int getDuration() {
        return 80;
    }

    @Override
    public int getSize() {
        return 16;
    }

    @Override
    public int getAlpha(@NotNull PlayerState<?, ?> playerState, float partialTick) {
        if (this.active) {
            // Red only during the warning phase; white otherwise, including whenever the ping is
            // inactive.
            return this.warningPhase ? ColorReferences.COLOR_THEME_RED_SOLID : ColorReferences.COLOR_WHITE_SOLID;
        }
        return ColorReferences.COLOR_WHITE_SOLID;
    }

    @Override
    protected void onDispose() {
        // Disposal switches on the alert sound and the flashing on the next tick.
        this.setActive(true);
    }
}
