package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MiniGameEntity extends Entity implements MatchBound {

    @Nullable
    protected Game<?, ?, ?, ?> match;

    public MiniGameEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            this.validateMatch();
        }
    }

    public void validateMatch() {
        final Level level = this.m_9236_();
        if (level.m_7654_() != null && level.m_7654_().m_6982_()) {
            // Discarded when there is no match, when GameManager no longer knows the match's
            // identifier, or once the match is post-game.
            if (this.match == null || GameManager.getInstance().getGameByIdentifier(this.match.getIdentifier()) == null || this.match.getGameState() == GameState.POST_GAME) {
                ResourceHelper.log("Failed to load match for mini-game mob '" + this.m_19879_() + "'. Discarding.");
                this.m_146870_();
            }
        }
    }

    @Nullable
    @Override
    public Game<?, ?, ?, ?> getMatch() {
        return this.match;
    }

    @Override
    public void setMatch(@Nullable Game<?, ?, ?, ?> match) {
        this.match = match;
    }

    /**
     * Defines no synced data.
     */
    protected void m_8097_() {
    }

    protected void m_7380_(@Nonnull CompoundTag compoundTag) {
        // Without a match, a fresh random UUID is written. On load it will not find a registered
        // game, so the entity is discarded on its next validated tick.
        compoundTag.m_128362_("gameId", this.match != null ? this.match.getIdentifier() : UUID.randomUUID());
    }

    protected void m_7378_(@Nonnull CompoundTag compoundTag) {
        // A missing key leaves the match null, which validateMatch treats as grounds for
        // discarding.
        if (compoundTag.m_128441_("gameId")) {
            this.setMatch(GameManager.getInstance().getGameByIdentifier(compoundTag.m_128342_("gameId")));
        }
    }
}
