// Stand-in for the host's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Holder<DamageType> inFire = Holder.direct(new DamageType("inFire", 0.1F, Set.of(DamageTypeTags.IS_FIRE)));
    private final Holder<DamageType> explosion = Holder.direct(new DamageType("explosion", 0.1F, Set.of(DamageTypeTags.IS_EXPLOSION)));
    private final Holder<DamageType> generic = Holder.direct(new DamageType("generic"));
    private final Holder<DamageType> fellOutOfWorld = Holder.direct(new DamageType("outOfWorld"));
    private final Holder<DamageType> mobAttack = Holder.direct(new DamageType("mob"));
    private final Holder<DamageType> playerAttack = Holder.direct(new DamageType("player"));

    public DamageSource inFire() { return new DamageSource(inFire); }
    public DamageSource generic() { return new DamageSource(generic); }
    public DamageSource fellOutOfWorld() { return new DamageSource(fellOutOfWorld); }
    public DamageSource mobAttack(Entity mob) { return new DamageSource(mobAttack, mob); }
    public DamageSource playerAttack(Entity player) { return new DamageSource(playerAttack, player); }

    public DamageSource explosion(Entity direct, Entity causing) {
        return new DamageSource(explosion, direct, causing);
    }
}
