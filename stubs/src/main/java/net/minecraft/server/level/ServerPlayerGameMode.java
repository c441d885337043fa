// Stand-in for the host's net.minecraft.server.level.ServerPlayerGameMode: a player's game
// mode and his block and item actions (break, right click), which post the loader's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == this.gameModeForPlayer) return false;
        this.gameModeForPlayer = gameType;
        Abilities a = this.player.getAbilities();
        a.mayfly = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        a.instabuild = gameType == GameType.CREATIVE;
        a.invulnerable = a.mayfly;
        a.mayBuild = !gameType.isBlockPlacingRestricted();
        if (!a.mayfly) a.flying = false;
        return true;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    /** The player breaks the block: a BlockEvent.BreakEvent first (cancelled already in a mode that may not build), then the block is removed. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = this.player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, this.player);
        event.setCanceled(this.gameModeForPlayer.isBlockPlacingRestricted());
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        return level.removeBlock(pos, false);
    }

    /**
     * The player's right click on a block: PlayerInteractEvent.RightClickBlock first (a cancel answers its result), then the
     * block (unless he sneaks with an item), then the held item on it.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hitResult.getBlockPos(), hitResult));
        if (event.isCanceled()) return event.getCancellationResult();
        if (this.gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            InteractionResult result = level.getBlockState(hitResult.getBlockPos()).useWithoutItem(level, player, hitResult);
            if (result.consumesAction()) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hitResult));
    }

    /**
     * The player's right click with the held item, aimed at no block or entity: PlayerInteractEvent.RightClickItem first (a
     * cancel stops it), then the item's use; the stack it answers goes back into his hand.
     */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (this.gameModeForPlayer == GameType.SPECTATOR || stack.isEmpty()) return InteractionResult.PASS;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

}
