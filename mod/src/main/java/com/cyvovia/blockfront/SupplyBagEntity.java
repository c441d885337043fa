package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A bag thrown or placed by a player (medic bag, ammo box). Once it rests, every {@value #SUPPLY_INTERVAL} ticks each
 * player touching it in a running game is supplied through {@link #applyHeal}.
 */
public abstract class SupplyBagEntity extends GrenadeEntity {
    private static final int SUPPLY_INTERVAL = 10;

    protected SupplyBagEntity(@NotNull EntityType<? extends SupplyBagEntity> type, @NotNull Level level) {
        super(type, level);
    }

    /** Supplies one player touching the bag, in the game that player is in. */
    abstract void applyHeal(@NotNull MatchContext<?, ?, ?> match, @NotNull ServerPlayer player, @NotNull Game game, @NotNull MapProvider<?> map);

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide || !this.stopped || this.tickCount % SUPPLY_INTERVAL != 0) {
            return;
        }
        MatchContext<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext();
        if (match == null) {
            return;
        }
        for (ServerPlayer player : this.level().getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(0.5))) {
            Game<?, ?, ?> game = match.getGame(player.getUUID());
            if (game != null) {
                this.applyHeal(match, player, game, game.getMap());
            }
        }
    }
}
