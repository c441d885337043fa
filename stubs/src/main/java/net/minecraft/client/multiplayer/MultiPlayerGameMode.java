// Stand-in for the host's net.minecraft.client.multiplayer.MultiPlayerGameMode: the client's side of the player's actions
// in the world. It tells the server of the selected hotbar slot, an attack or right click on an entity, a right click on a
// block and a right click with an item, and acts on the client as the host does (the server's answer is what counts).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private int carriedIndex;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void tick() {
        ensureHasSentCarriedItem();
    }

    /** The server hears of a hotbar slot the player selected. */
    private void ensureHasSentCarriedItem() {
        int selected = this.minecraft.player.getInventory().selected;
        if (selected != this.carriedIndex) {
            this.carriedIndex = selected;
            this.connection.send(new ServerboundSetCarriedItemPacket(selected));
        }
    }

    /** A melee hit on the entity: the server's attack, and the player's on the client. */
    public void attack(Player player, Entity target) {
        ensureHasSentCarriedItem();
        this.connection.send(ServerboundInteractPacket.createAttackPacket(target, player.isShiftKeyDown()));
        player.attack(target);
    }

    /** A right click on the entity, on the server and the client. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        ensureHasSentCarriedItem();
        this.connection.send(ServerboundInteractPacket.createInteractionPacket(target, player.isShiftKeyDown(), hand));
        return player.interactOn(target, hand);
    }

    /**
     * A right click on the block under the crosshair: the server's use of it (the host's use-item-on packet), and on the client
     * PlayerInteractEvent.RightClickBlock (a cancel answers its result), then the block's use (the main hand's, unless he
     * sneaks holding an item), then the held item on it.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        ensureHasSentCarriedItem();
        this.connection.send(new ServerboundUseItemOnPacket(hand, hitResult, 0));
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hitResult.getBlockPos(), hitResult));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (hand == InteractionHand.MAIN_HAND && !(player.isShiftKeyDown() && holding)) {
            InteractionResult result = this.minecraft.level.getBlockState(hitResult.getBlockPos()).useWithoutItem(this.minecraft.level, player, hitResult);
            if (result.consumesAction()) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hitResult));
    }

    /** A right click with the item in the hand at no block or entity: the server's use, and on the client PlayerInteractEvent.RightClickItem, then the item's use. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ensureHasSentCarriedItem();
        this.connection.send(new ServerboundUseItemPacket(hand, 0, player.getYRot(), player.getXRot()));
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(this.minecraft.level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /** The use button let go while an item is in use. */
    public void releaseUsingItem(Player player) {
        ensureHasSentCarriedItem();
        this.connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM, BlockPos.ZERO, Direction.DOWN, 0));
        player.stopUsingItem();
    }
}
