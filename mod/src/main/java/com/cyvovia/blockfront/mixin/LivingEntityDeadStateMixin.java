package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.InteractionRules;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Players that the active match's interaction rules mark as restricted can
 * neither be pushed nor picked, and do not push other entities.
 */
@Mixin(LivingEntity.class)
public class LivingEntityDeadStateMixin {
    /**
     * ANDed with the vanilla result, so this can only turn pushing off for restricted players,
     * never on for others.
     */
    @ModifyReturnValue(method = "isPushable", at = @At("RETURN"))
    private boolean bf$noPushWhileDead(boolean original) {
        return original && !bf$isInDeadState();
    }

    /**
     * Same rule as isPushable: a restricted player stops being pickable, and entities that were
     * never pickable stay that way.
     */
    @ModifyReturnValue(method = "isPickable", at = @At("RETURN"))
    private boolean bf$noPickWhileDead(boolean original) {
        return original && !bf$isInDeadState();
    }

    /**
     * {@code isPushable} only gates the entity receiving a push, so the
     * entity's own pushing of its neighbours is cancelled here.
     */
    @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
    private void bf$noPushingOthersWhileDead(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole vanilla method, so no neighbour is pushed.
        if (this.bf$isInDeadState()) {
            ci.cancel();
        }
    }

    /**
     * Whether this entity is a player whom the active match's interaction
     * rules mark as restricted.
     */
    @Unique
    private boolean bf$isInDeadState() {
        // The cast through Object lets the mixin class refer to the instance it is merged into.
        LivingEntity self = (LivingEntity) (Object) this;
        // Non-player entities are never restricted.
        if (!(self instanceof Player player)) {
            return false;
        }
        MatchContext host = BlockFrontMod.getInstance().getMatchContext();
        // Without an active match context no rules apply, so nothing is restricted.
        if (host == null) {
            return false;
        }
        return InteractionRules.isRestricted(player, host.getPlayerDataRegistry().getPlayerData(player));
    }
}
