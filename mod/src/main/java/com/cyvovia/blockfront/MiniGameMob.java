/*
 * A pathfinding mob tied to a match and kept only while that match is active. Each server-side
 * base tick calls validateMatch, which on a dedicated server logs an error and discards the mob
 * when it has no match or the match is in the IDLE or POST_GAME phase. The match is stored by UUID
 * under "gameId" alongside the mob's usual saved data and resolved through the mod's match context
 * on load.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class MiniGameMob extends PathfinderMob implements MatchBound {

    @Nullable
    protected Game<?, ?, ?> match;

    protected MiniGameMob(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    @Nullable
    public Game<?, ?, ?> getMatch() {
        return this.match;
    }

    @Override
    public void setMatch(@Nullable Game<?, ?, ?> match) {
        this.match = match;
    }

    public void validateMatch() {
        final Level level = this.level();
        if (level.getServer() != null && level.getServer().isDedicatedServer()) {
            // Unlike MiniGameEntity, this does not recheck that the match is still registered in
            // the context, so a held reference passes as long as its phase is neither IDLE nor
            // POST_GAME.
            if (this.match == null || this.match.getPhase() == GamePhase.POST_GAME || this.match.getPhase() == GamePhase.IDLE) {
                ModLogger.logError("Failed to load match for mini-game mob '" + this.getId() + "'. Discarding.");
                this.discard();
            }
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!this.level().isClientSide) {
            this.validateMatch();
        }
    }

    @Override
    public void addAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
        super.addAdditionalSaveData(compoundTag);
        // With no match a random UUID is stored; on reload the lookup then gives null, so
        // validation discards the mob.
        compoundTag.putUUID("gameId", this.match != null ? this.match.getUUID() : UUID.randomUUID());
    }

    @Override
    public void readAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
        super.readAdditionalSaveData(compoundTag);
        if (compoundTag.contains("gameId")) {
            this.setMatch(BlockFrontMod.getInstance().getMatchContext().getGameById(compoundTag.getUUID("gameId")));
        }
    }

    public void m_6043_() {
    }
}
