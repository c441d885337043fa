// ClientShotRenderer (the level's entity lookup) under the name ClientShotManager gives it.
package com.cyvovia.blockfront;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class LevelEntityLookup extends ClientShotRenderer implements EntityLookup {

    public LevelEntityLookup(@NotNull Level level, int lag) {
        super(level, lag);
    }
}
