// Stand-in for the host's net.minecraft.sounds.SoundEvent.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;
    /** A registered sound goes by its registry id (+1); a direct one (id 0) by its location and range. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<SoundEvent>> STREAM_CODEC = StreamCodec.of(
        (buf, holder) -> {
            int id = BuiltInRegistries.SOUND_EVENT.getId(holder.value());
            buf.writeVarInt(id + 1);
            if (id < 0) holder.value().writeToNetwork(buf);
        },
        buf -> {
            int id = buf.readVarInt();
            return id == 0 ? Holder.direct(readFromNetwork(buf)) : BuiltInRegistries.SOUND_EVENT.wrapAsHolder(BuiltInRegistries.SOUND_EVENT.byId(id - 1));
        });

    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, DEFAULT_RANGE, false);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, range, true);
    }

    public ResourceLocation getLocation() {
        return this.location;
    }

    /** Hearing range: fixed, or growing with volume above 1. */
    public float getRange(float volume) {
        return this.newSystem ? this.range : (volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
    }

    public void writeToNetwork(FriendlyByteBuf buf) {
        buf.writeResourceLocation(this.location);
        buf.writeOptional(this.newSystem ? Optional.of(this.range) : Optional.empty(), (b, r) -> b.writeFloat(r));
    }

    public static SoundEvent readFromNetwork(FriendlyByteBuf buf) {
        ResourceLocation location = buf.readResourceLocation();
        Optional<Float> range = buf.readOptional(FriendlyByteBuf::readFloat);
        return range.map(r -> createFixedRangeEvent(location, r)).orElseGet(() -> createVariableRangeEvent(location));
    }

    @Override
    public String toString() {
        return "SoundEvent[" + this.location + "]";
    }
}
