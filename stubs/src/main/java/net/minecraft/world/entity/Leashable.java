// Stand-in for the host's net.minecraft.world.entity.Leashable.
package net.minecraft.world.entity;

public interface Leashable {
    Entity getLeashHolder();

    void setLeashedTo(Entity holder, boolean broadcast);

    default boolean isLeashed() { return getLeashHolder() != null; }
}
