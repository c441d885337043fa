// Stand-in for the host's net.minecraft.world.damagesource.DamageType (written from its callers).
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** A kind of damage; the stand-in keeps the damage-type tags it belongs to on the type itself. */
public record DamageType(String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, exhaustion, Set.of());
    }

    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
