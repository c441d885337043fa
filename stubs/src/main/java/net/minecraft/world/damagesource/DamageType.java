// Stand-in for the host's net.minecraft.world.damagesource.DamageType.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Set;

import net.minecraft.tags.TagKey;

/** A kind of damage; the stand-in keeps the damage-type tags it belongs to on the type itself. */
public record DamageType(String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
    /** A data pack's damage type file (data/NAMESPACE/damage_type/NAME.json); its scaling and effects have no use here. */
    public static final Codec<DamageType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)).apply(i, DamageType::new));

    public DamageType(String msgId, float exhaustion) {
        this(msgId, exhaustion, Set.of());
    }

    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
