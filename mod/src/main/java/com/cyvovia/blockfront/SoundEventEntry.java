/*
 * Entry that plays one sound event at a random spot around an origin. Its codec stores the sound
 * by name, and reads an optional distance, volume, pitch and offset, which default to 32, 1, 1 and
 * zero. play scatters the sound over a horizontal square, shifts it by the offset, lowers the
 * pitch by a small random amount and multiplies the volume by the caller's factor.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class SoundEventEntry extends EnvironmentSoundEntry {
    @NotNull
    public static final String SOUND_EVENT_TYPE = "sound_event";

    /**
     * Decoding turns the name back into a supplier. The offset is applied through withOffset,
     * because the constructor does not take one.
     */
    @NotNull
    public static final MapCodec<SoundEventEntry> MAP_CODEC2 = RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.STRING.fieldOf("sound").forGetter(e -> SoundHelper.getName(e.event.get())),
                    Codec.FLOAT.optionalFieldOf("distance", 32F).forGetter(e -> e.distance),
                    Codec.FLOAT.optionalFieldOf("volume", 1F).forGetter(e -> e.volume),
                    Codec.FLOAT.optionalFieldOf("pitch", 1F).forGetter(e -> e.pitch),
                    CodecHolder.VEC3_CODEC.optionalFieldOf("offset", Vec3.ZERO).forGetter(e -> e.offset))
            .apply(instance, (s, d, v, p, o) -> new SoundEventEntry(SoundHelper.getSupplier(s), d, v, p).withOffset(o)));

    private final Supplier<SoundEvent> event;
    private final float distance;
    private final float volume;
    private final float pitch;

    @NotNull
    private Vec3 offset = Vec3.ZERO;

    public SoundEventEntry(Supplier<SoundEvent> event, float distance, float volume, float pitch) {
        this.event = event;
        this.distance = distance;
        this.volume = volume;
        this.pitch = pitch;
    }

    @NotNull
    public SoundEventEntry withOffset(@NotNull Vec3 offset) {
        // This changes the entry and returns it, so an entry can be built and given an offset in
        // one expression.
        this.offset = offset;
        return this;
    }

    @Override
    @NotNull
    public String getEntryType() {
        return SOUND_EVENT_TYPE;
    }

    @Override
    public void play(@NotNull Minecraft minecraft, @NotNull Vec3 originPos, @NotNull ClientLevel level, @NotNull LocalPlayer player, float scaleVolume) {
        // A null supplier, or a supplier that yields null, skips playback.
        if (this.event == null) return;
        SoundEvent soundEvent = this.event.get();
        if (soundEvent == null) return;
        RandomSource random = level.random;
        // Each horizontal offset lies in the range from -distance up to, but not including,
        // distance. With a distance of 32, a nextFloat of 0.75 gives 0.25 × 2 × 32 = 16. The
        // height offset stays zero.
        double x = (random.nextFloat() - 0.5f) * 2.0f * this.distance;
        double y = 0.0D;
        double z = (random.nextFloat() - 0.5f) * 2.0f * this.distance;
        Vec3 offsetPos = new Vec3(x, y, z);
        // The final position is the random spread plus the fixed offset plus the origin.
        Vec3 finalPos = offsetPos.add(this.offset).add(originPos);
        // The pitch lies between pitch - 0.05 and pitch. With a pitch of 1 and a nextFloat of 0.4,
        // this gives 0.97.
        float randomPitch = this.pitch - 0.05f + 0.05f * random.nextFloat();
        PositionedSound sound = new PositionedSound(soundEvent, finalPos, this.volume * scaleVolume, randomPitch, random);
        minecraft.getSoundManager().play(sound);
    }
}
