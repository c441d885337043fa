/*
 * Blocks debug key combinations while the local player is in a mod game and not in creative. The
 * debug key handler is cancelled at its start and reports the key as handled, so no combo action
 * runs. A red chat notice is sent at most once per second. A crash-key countdown that is already
 * running is cleared on the next tick while the block applies.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ChatUtil;
import com.cyvovia.blockfront.ClientModManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {
    @Unique
    private static final Component BF$COMPONENT_MESSAGE_DEBUG_COMBO = Component.translatable("bf.message.debug.combo").withStyle(ChatFormatting.RED);
    @Unique
    private static final long BF$MESSAGE_COOLDOWN_MS = 1_000L;

    /**
     * Vanilla's crash-key timer; the tick hook treats zero or below as not running.
     */
    @Shadow
    private long debugCrashKeyTime;

    @Unique
    private long bf$lastBlockedMessageTime = 0L;

    @Inject(method = "handleDebugKeys", at = @At("HEAD"), cancellable = true)
    private void bf$blockDebugCombos(final int key, final CallbackInfoReturnable<Boolean> cir) {
        if (!bf$isDebugBlocked()) return;

        final long now = System.currentTimeMillis();
        // With a last notice at 10,000 ms, a key at 10,400 ms sends nothing, while one at 11,000
        // ms sends the notice and resets the timer.
        if (now - bf$lastBlockedMessageTime >= BF$MESSAGE_COOLDOWN_MS) {
            bf$lastBlockedMessageTime = now;
            ChatUtil.sendChatDisabledMessage(Minecraft.getInstance(), BF$COMPONENT_MESSAGE_DEBUG_COMBO);
        }

        // Returning true marks the key as consumed, so the caller goes no further with it.
        cir.setReturnValue(true);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void bf$disarmDebugCrash(final CallbackInfo ci) {
        // A timer at zero or below means no countdown is running, so there is nothing to clear.
        if (debugCrashKeyTime <= 0L) return;
        if (bf$isDebugBlocked()) {
            // Setting -1 cancels a countdown that began before the block applied. Outside a game
            // or in creative, the countdown is left to run.
            debugCrashKeyTime = -1L;
        }
    }

    /**
     * Whether the local player should be blocked from triggering debug key combos: true when a
     * non-creative local player exists and the client context has an active session.
     */
    @Unique
    private static boolean bf$isDebugBlocked() {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer localPlayer = minecraft.player;
        if (localPlayer == null || localPlayer.isCreative()) return false;
        final ClientModManager context = ClientModManager.getInstance();
        return context != null && context.getGame() != null;
    }
}
