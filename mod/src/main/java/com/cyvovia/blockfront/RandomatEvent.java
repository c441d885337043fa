/*
 * Base for randomat events; each hook gets the match, the level and the UUIDs of the players it
 * may affect, and getName returns a translation key.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class RandomatEvent {
    public abstract void tick(Match match, Level level, List<UUID> validPlayers);
    public abstract void onPlayerAction(Match match, Player player, Level level, List<UUID> validPlayers);
    public abstract void onEnd(Match match, Level level, List<UUID> validPlayers);
    public abstract String getName();
}
