/*
 * Client world marker that plays a ping sound the first time it is checked for display. Once
 * activated, it switches to a flashing warning icon and plays a one-time warning sound.
 * shouldDisplay is the per-check hook: it fires the sounds, advances the flash, and then lets
 * WorldMarker count the marker down over 80 display checks.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PingMarker extends WorldMarker {

    private static final int DISPLAY_TICKS = 80;
    private static final int SIZE = 16;

    @NotNull
    private static final ResourceLocation REGULAR_ICON = bfLocation("textures/misc/ping/regular.png");
    @NotNull
    private static final ResourceLocation WARNING_ICON = bfLocation("textures/misc/ping/regular_warning.png");
    @NotNull
    private static final ResourceLocation WARNING_FLIPPED_ICON = bfLocation("textures/misc/ping/regular_warning_flipped.png");

    /**
     * Set on the first shouldDisplay call so the start sound plays once per marker.
     */
    private boolean started = false;
    private boolean looping = false;

    private boolean flashOn = false;
    private int flashTimer = 0;

    /**
     * Makes the warning sound play only once, on the first check after looping turns on.
     */
    private boolean warningPlayed = false;

    public PingMarker(@NotNull UUID ownerId, @NotNull UUID targetId, @NotNull Vec3 position) {
        super(ownerId, targetId, position);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean shouldDisplay(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientGamemode<?, ?> gamemode) {
        if (!this.started) {
            this.started = true;
            this.playStartSound(minecraft, manager, gamemode);
        }

        if (this.looping) {
            if (!this.warningPlayed) {
                this.warningPlayed = true;
                this.playWarningSound(minecraft, manager, gamemode);
            }

            // The post-increment tests the old value, so checks with flashTimer at 0 to 4 pass
            // through and the sixth flips flashOn. The icon therefore swaps every six calls.
            if (this.flashTimer++ >= 5) {
                this.flashOn = !this.flashOn;
                this.flashTimer = 0;
            }
        }

        return super.shouldDisplay(minecraft, manager, gamemode);
    }

    private void playStartSound(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, ClientGamemode<?, ?> gamemode) {
        if (minecraft.level == null) return;
        Vec3 position = this.getPosition();
        // Played locally at the marker's position. A volume of 15 carries much farther than the
        // default of 1, and the false flag plays it with no distance delay.
        minecraft.level.playLocalSound(position.x, position.y, position.z, Sounds.PING.get(), SoundSource.MASTER, 15.0F, 1.0F, false);
    }

    private void playWarningSound(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, ClientGamemode<?, ?> gamemode) {
        if (minecraft.level == null) return;
        Vec3 position = this.getPosition();
        minecraft.level.playLocalSound(position.x, position.y, position.z, Sounds.PING_WARNING.get(), SoundSource.MASTER, 15.0F, 1.0F, false);
    }

    @Override
    public @NotNull ResourceLocation getIcon() {
        if (this.looping) {
            return this.flashOn ? WARNING_ICON : WARNING_FLIPPED_ICON;
        } else {
            return REGULAR_ICON;
        }
    }

    @Override
    public int getDisplayTicks() {
        return DISPLAY_TICKS;
    }

    @Override
    public int getSize() {
        return SIZE;
    }

    @Override
    protected void onActivate() {
        // WorldMarker.activate calls this at most once, so looping starts on the first activation,
        // and with it the warning sound and the flashing.
        this.setLooping(true);
    }
}
