/*
 * Refuses item pickups for immobile players on either side. On the server it also lets the map of
 * the player's game veto each pickup by item entity and stack. A refusal sets canPickup to FALSE;
 * otherwise the event is left unchanged.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

public final class ItemPickupHandler {

    public static void onItemPickup(final ItemEntityPickupEvent.@NotNull Pre event) {
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        final PlayerContext playerContext = ctx.getHost();
        final Player player = event.getPlayer();
        final PlayerData playerData = playerContext.getPlayerData(player);

        // Prevent pickup if player is busy.
        if (playerData.isImmobile()) {
            event.setCanPickup(TriState.FALSE);
            return;
        }

        final Game game = ctx.getGame(player.getUUID());

        // Check game item pickup.
        if (!player.level().isClientSide && game != null) {
            final ItemEntity itemEntity = event.getItemEntity();
            if (playerData.isImmobile() || !game.getMap().canPickUp(player, itemEntity, itemEntity.getItem()))
                event.setCanPickup(TriState.FALSE);
        }
    }
}
