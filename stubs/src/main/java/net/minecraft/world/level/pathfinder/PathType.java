// Stand-in for the host's net.minecraft.world.level.pathfinder.PathType.
package net.minecraft.world.level.pathfinder;

/** How a mob's path finder rates a block: the malus is the cost, negative meaning impassable. */
public enum PathType {
    BLOCKED(-1.0F),
    OPEN(0.0F),
    WALKABLE(0.0F),
    WATER(8.0F),
    DANGER_FIRE(8.0F);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() {
        return this.malus;
    }
}
