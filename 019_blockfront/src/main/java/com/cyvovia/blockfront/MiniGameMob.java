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
    protected Game<?, ?, ?, ?> match;

    protected MiniGameMob(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    @Nullable
    public Game<?, ?, ?, ?> getMatch() {
        return this.match;
    }

    @Override
    public void setMatch(@Nullable Game<?, ?, ?, ?> match) {
        this.match = match;
    }

    public void validateMatch() {
        final Level level = this.m_9236_();
        if (level.m_7654_() != null && level.m_7654_().m_6982_()) {
            // Unlike MiniGameEntity, this does not check that GameManager still holds the match,
            // but it also discards while the match is idle.
            if (this.match == null || this.match.getGameState() == GameState.POST_GAME || this.match.getGameState() == GameState.IDLE) {
                ResourceHelper.logError("Failed to load match for mini-game mob '" + this.m_19879_() + "'. Discarding.");
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_6075_() {
        // Validation runs on every base tick, server side only.
        super.m_6075_();
        if (!this.m_9236_().f_46443_) {
            this.validateMatch();
        }
    }

    @Override
    public void m_7380_(@Nonnull CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        // Without a match, a random UUID is written, which leads to the mob being discarded after
        // reload.
        compoundTag.m_128362_("gameId", this.match != null ? this.match.getIdentifier() : UUID.randomUUID());
    }

    @Override
    public void m_7378_(@Nonnull CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        if (compoundTag.m_128441_("gameId")) {
            this.setMatch(GameManager.getInstance().getGameByIdentifier(compoundTag.m_128342_("gameId")));
        }
    }

    /**
     * Overridden to do nothing.
     */
    public void m_6043_() {
    }
}
