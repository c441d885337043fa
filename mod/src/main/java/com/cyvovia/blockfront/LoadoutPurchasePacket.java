/*
 * Handles a client's request to buy a loadout item by index during a match. apply runs on the main
 * thread through a chain of gates: an online player, an unlocked PlayerState, a game that is a
 * PlayerDataProvider, and GamePhase.GAME. It then compares the player's points in the provider's
 * configured stat against the item price. It either grants the item and deducts the price, or
 * sends a failure message that shows the price.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class LoadoutPurchasePacket implements CustomPacketPayload {
  public static final Type<LoadoutPurchasePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_loadout_purchase"));
  public static final StreamCodec<FriendlyByteBuf, LoadoutPurchasePacket> CODEC = CustomPacketPayload.codec(LoadoutPurchasePacket::write, LoadoutPurchasePacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final int loadoutIndex;

  public LoadoutPurchasePacket(int loadoutIndex) {
    this.loadoutIndex = loadoutIndex;
  }

  public static void write(LoadoutPurchasePacket packet, FriendlyByteBuf buffer) {
    buffer.writeInt(packet.loadoutIndex);
  }

  public static LoadoutPurchasePacket read(FriendlyByteBuf buffer) {
    return new LoadoutPurchasePacket(buffer.readInt());
  }

  public static void handle(LoadoutPurchasePacket packet, IPayloadContext contextSupplier) {
    IPayloadContext context = contextSupplier;
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(LoadoutPurchasePacket packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      UUID playerUUID = sender.getUUID();
      PlayerState state = PlayerStateManager.getPlayerState(playerUUID);
      // The sender is looked up again by UUID, and that player receives the item, the sound and
      // the messages.
      ServerPlayer player = GameUtil.getPlayer(playerUUID);
      // A locked PlayerState blocks purchases with no reply.
      if (player != null && !state.isLocked()) {
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(playerUUID);
        if (game != null) {
          if (game instanceof PlayerDataProvider) {
            PlayerDataProvider provider = (PlayerDataProvider) game;
            // Outside the GAME phase, requests are dropped without any message.
            if (game.getPhase() != GamePhase.GAME) {
              return;
            }

            // The index comes straight from the client and is used on the provider's item list for
            // this player; a null slot ends the request.
            ItemEntry entry = (ItemEntry) provider.getItemsFor(playerUUID).get(packet.loadoutIndex);
            if (entry == null) {
              return;
            }

            int price = entry.getPrice();
            GlobalStat iStat = provider.getConfig();
            // Example: 5 points against a price of 3 grant the item and leave 2 points. With 2
            // points against a price of 3, the else branch runs and nothing is deducted.
            int points = InteractionRules.getStat(game, playerUUID, iStat.getKey());
            if (points >= price) {
              // The player receives a copy of a fresh stack; the name in the message comes from a
              // second createStack call.
              player.addItem(entry.createStack().copy());
              // The price is deducted by adding its negation to the same stat that was checked
              // above.
              InteractionRules.addStat(game, playerUUID, iStat.getKey(), -price);
              GameUtil.playSound(player, ModSounds.ENTITY_GUNDEALER_RESUPPLY);
              Component component = entry.createStack().getHoverName();
              MutableComponent pointsComponent = Component.literal(String.valueOf(price)).withStyle(ChatFormatting.WHITE);
              InteractionRules.sendMessage(player, Component.translatable("bf.message.gamemode.ttt.loadout", component, pointsComponent).withStyle(ChatFormatting.GRAY));
            } else {
              // The failure message shows only the price, in white inside red text, and grants
              // nothing.
              MutableComponent pointsComponent = Component.literal(String.valueOf(price)).withStyle(ChatFormatting.WHITE);
              InteractionRules.sendMessage(player, Component.translatable("bf.message.gamemode.ttt.loadout.fail", pointsComponent).withStyle(ChatFormatting.RED));
            }

          }
        }
      }
    }
  }
}
