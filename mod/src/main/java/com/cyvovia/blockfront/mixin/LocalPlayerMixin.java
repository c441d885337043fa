/*
 * Client-side drop filter: before the local player drops their held item, it asks the active
 * game's rules whether that item may be used. If not, the drop is refused and nothing leaves the
 * hand. The server applies the same rule check to drop actions in PacketListenerPlayerAction.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancels {@code LocalPlayer#drop} (returning {@code false}) when the active
 * game's rules do not allow the held item to be used.
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {
    @Inject(
        method = "drop(Z)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private void bf$preDrop(boolean dropBlock, CallbackInfoReturnable<Boolean> cir) {
        // With no manager or no active game, vanilla drop behaviour runs unchanged.
        ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) {
            return;
        }

        Game active = manager.getGame();
        if (active == null) {
            return;
        }

        LocalPlayer self = Minecraft.getInstance().player;
        assert self != null;
        // Only the main-hand item is checked, whether dropBlock asks for one item or the whole
        // stack.
        ItemStack held = self.getMainHandItem();

        // Setting a return value at HEAD cancels the method, so none of vanilla's drop logic runs
        // and the caller sees false.
        if (!active.getRules().canUseItem(self, held)) {
            cir.setReturnValue(false);
        }
    }
}
