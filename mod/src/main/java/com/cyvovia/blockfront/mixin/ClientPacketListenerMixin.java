package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ClientSoundHooks;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suspends the rotation integrity check whenever the server sets the local player's position or
 * view (move, look-at, respawn and login packets).
 */
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * Runs at RETURN, after each handler has applied the server's position or rotation.
     */
    @Inject(method = {"handleMovePlayer", "handleLookAt", "handleRespawn", "handleLogin"}, at = @At("RETURN"))
    private void bf$suspendRotationIntegrity(final CallbackInfo ci) {
        ClientSoundHooks.suspendRotationIntegrity();
    }
}
