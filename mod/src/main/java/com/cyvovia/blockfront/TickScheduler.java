// The server's ShotManager, under the name MatchContext gives it.
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class TickScheduler<L extends Level, E extends LivingEntity, P extends PlayerContext<?>, M extends MatchContext<P, ?, ?>, B extends ShotHandler<L, E, P, M>> extends ShotManager<L, E, P, M, B> {

    public TickScheduler(@NotNull Function<GunDamageConfig, B> behaviorFactory) {
        super(behaviorFactory);
    }
}
