package com.cyvovia.blockfront;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Timed popup text with an optional sound, sent as a network payload and faded in and out on each
 * tick.
 */
public final class PopupMessage {

    public static final int HEIGHT = 12;

    @NotNull
    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<Holder<SoundEvent>>> SOUND_CODEC = ByteBufCodecs.optional(SoundEvent.STREAM_CODEC);
    @NotNull
    private final Component message;
    @Nullable
    private final Holder<SoundEvent> sound;
    private int ticksLeft;
    private float alpha;
    private float prevAlpha = 0.0F;

    public PopupMessage(@NotNull Component message, int ticksLeft) {
        this(message, ticksLeft, null);
    }

    public PopupMessage(@NotNull Component message, int ticksLeft, @Nullable Holder<SoundEvent> sound) {
        this.message = message;
        this.ticksLeft = ticksLeft;
        this.sound = sound;
    }

    public PopupMessage(@NotNull RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so this reads the message, then the ticks, then
        // the sound, matching the order in write.
        this(ComponentSerialization.STREAM_CODEC.decode(buf), buf.readInt(), SOUND_CODEC.decode(buf).orElse(null));
    }

    public void write(@NotNull RegistryFriendlyByteBuf buf) {
        ComponentSerialization.STREAM_CODEC.encode(buf, this.message);
        // The current remaining ticks are sent, so a message written mid-life only carries the
        // time it has left.
        buf.writeInt(this.ticksLeft);
        SOUND_CODEC.encode(buf, Optional.ofNullable(this.sound));
    }

    /**
     * Updates a message's alpha and ticks left.
     *
     * @return True if we should remove it, false otherwise.
     */
    public boolean tick() {
        // The previous alpha is stored before any change, so getAlpha can blend between the last
        // two ticks.
        this.prevAlpha = this.alpha;
        this.ticksLeft--;
        if (this.ticksLeft > 0) {
            // Moves 60% of the remaining distance toward 1 on each tick: from 0 it goes 0.6, 0.84,
            // then 0.936.
            this.alpha = Mth.lerp(0.6F, this.alpha, 1F);
            return false;
        }
        else if (this.alpha <= 0.0F && this.prevAlpha <= 0.0F) {
          return true;
        }

        this.alpha = PositionHelper.stepTowards(this.alpha, 0.0F, 0.3F);
        return false;
    }

    /**
     * Gets a message's alpha smoothed with partial ticks applied.
     *
     * @return The message's interpolated alpha value with partial ticks applied.
     */
    public float getAlpha(float partialTicks) {
        return PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTicks);
    }

    /**
     * @return The message to display.
     */
    @NotNull
    public Component getMessage() {
        return this.message;
    }

    @Nullable
    public Holder<SoundEvent> getSound() {
        return this.sound;
    }

    /**
     * @return The number of ticks left until this message is removed.
     */
    public int getTicksLeft() {
        return this.ticksLeft;
    }

    /**
     * @return The height of the popup we render.
     */
    public int getHeight() {
        return HEIGHT;
    }
}
