// Stand-in for the host's net.minecraft.world.level.storage.LevelData.
package net.minecraft.world.level.storage;

/** The saved facts of a level: here its spawn point. */
public interface LevelData {
    int getXSpawn();

    int getYSpawn();

    int getZSpawn();

    float getSpawnAngle();
}
