package com.cyvovia.blockfront;

/** A {@link GameEntity} that is a mob (a bot), under the name the bot goals use. */
public interface GameMob extends GameEntity {
}
