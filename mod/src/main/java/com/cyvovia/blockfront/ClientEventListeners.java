/*
 * Subscribes client-side handlers to the Forge event bus and adds one inline rule that hides the
 * block highlight during a game. Each handler goes to addListener as a method reference, and the
 * event it receives is taken from that handler's parameter type.
 */
package com.cyvovia.blockfront;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client-only, so only client-side setup should call into this class.
 */
@OnlyIn(Dist.CLIENT)
public class ClientEventListeners {
   /**
    * Call once during client setup; listeners added here stay on the bus with no matching removal
    * in this method.
    */
   public static void registerEventListeners() {
      // The manager is fetched once and captured by the lambda at the end. getCurrentGame() is
      // then evaluated on every highlight event, not just at registration.
      final CloudClientManager manager = CloudClientManager.getInstance();
      MinecraftForge.EVENT_BUS.addListener(ScreenOpenHandler::onScreenOpening);
      MinecraftForge.EVENT_BUS.addListener(ClientTickHandler::onClientTick);
      MinecraftForge.EVENT_BUS.addListener(PlayerTickHandler::onPlayerTick);
      MinecraftForge.EVENT_BUS.addListener(InteractionHandler::onPlayerInteract);
      MinecraftForge.EVENT_BUS.addListener(LogoutHandler::onLoggingOut);
      MinecraftForge.EVENT_BUS.addListener(InputHandler::onInteractionKey);
      MinecraftForge.EVENT_BUS.addListener(InputHandler::onKeyInput);
      MinecraftForge.EVENT_BUS.addListener(SoundEventHandler::onSoundSource);
      MinecraftForge.EVENT_BUS.addListener(WalkAnimation::update);
      MinecraftForge.EVENT_BUS.addListener(WorldRenderHandler::onRenderLevel);
      MinecraftForge.EVENT_BUS.addListener(OverlayRenderHandler::onRenderOverlay);
      MinecraftForge.EVENT_BUS.addListener(HandRenderHandler::onRenderHand);
      MinecraftForge.EVENT_BUS.addListener(GuiRenderHandler::onRenderGui);
      MinecraftForge.EVENT_BUS.addListener(PlayerRenderHandler::onRenderPlayerPre);
      MinecraftForge.EVENT_BUS.addListener(PlayerRenderHandler::onRenderPlayerPost);
      MinecraftForge.EVENT_BUS.addListener(FogHandler::onComputeFogColor);
      MinecraftForge.EVENT_BUS.addListener(FogHandler::onRenderFog);
      MinecraftForge.EVENT_BUS.addListener(LoadingScreenRenderer::onScreenRender);
      MinecraftForge.EVENT_BUS.addListener(CameraEffects::applyCameraShake);
      MinecraftForge.EVENT_BUS.addListener(CameraEffects::modifyFov);
      MinecraftForge.EVENT_BUS.addListener(ValueModifier::apply);
      MinecraftForge.EVENT_BUS.addListener(JumpHandler::onLivingJump);
      MinecraftForge.EVENT_BUS.addListener(EntitySizeHandler::onEntitySize);
      MinecraftForge.EVENT_BUS.addListener(GameTypeHandler::onGameTypeChange);
      MinecraftForge.EVENT_BUS.addListener(LoginHandler::onLoggingIn);
      MinecraftForge.EVENT_BUS.addListener(ChatHandler::onClientChat);
      MinecraftForge.EVENT_BUS.addListener(ChatHandler::onChatReceived);
      MinecraftForge.EVENT_BUS.addListener(ToastFilter::onToastAdd);
      // Cancels the outline drawn around the block under the crosshair whenever getCurrentGame()
      // returns a non-null game; with no current game the outline renders normally.
      MinecraftForge.EVENT_BUS.addListener((RenderHighlightEvent.Block block) -> block.setCanceled(manager.getCurrentGame() != null));
   }
}
