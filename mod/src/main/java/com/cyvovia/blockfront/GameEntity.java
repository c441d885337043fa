package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/**
 * An entity that takes part in a game (a bot, a vehicle): the game it was spawned for, and on the
 * client the sounds of its last shot and of that shot's echo, so the next shot can stop them.
 */
public interface GameEntity {
    @Nullable
    Game<?, ?, ?> getGame();

    void setGame(@Nullable Game<?, ?, ?> game);

    @Nullable
    SimpleSoundInstance getShotSound();

    void setShotSound(@Nullable SimpleSoundInstance sound);

    @Nullable
    AbstractSoundInstance getEchoSound();

    void setEchoSound(@Nullable AbstractSoundInstance sound);
}
