package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;

@OnlyIn(Dist.CLIENT)
public class ClientEventListeners {
   /**
    * Adds the client's game-bus listeners. Each method reference's parameter type decides which
    * event it receives. Every call adds fresh copies, so calling this twice makes each handler run
    * twice per event.
    */
   public static void registerEventListeners() {
      // Fetched once; the highlight listener keeps this instance.
      final ClientModManager manager = ClientModManager.getInstance();
      NeoForge.EVENT_BUS.addListener(ScreenOpenHandler::onScreenOpening);
      NeoForge.EVENT_BUS.addListener(ClientTickHandler::onClientTick);
      NeoForge.EVENT_BUS.addListener(PlayerTickHandler::onPlayerTick);
      NeoForge.EVENT_BUS.addListener(InteractionHandler::onPlayerInteract);
      NeoForge.EVENT_BUS.addListener(LogoutHandler::onLoggingOut);
      NeoForge.EVENT_BUS.addListener(InputHandler::onInteractionKey);
      NeoForge.EVENT_BUS.addListener(InputHandler::onKeyInput);
      NeoForge.EVENT_BUS.addListener(SoundEventHandler::onSoundSource);
      NeoForge.EVENT_BUS.addListener(WalkAnimation::update);
      NeoForge.EVENT_BUS.addListener(WorldRenderHandler::onRenderLevel);
      NeoForge.EVENT_BUS.addListener(OverlayRenderHandler::onRenderOverlay);
      NeoForge.EVENT_BUS.addListener(HandRenderHandler::onRenderHand);
      NeoForge.EVENT_BUS.addListener(GuiRenderHandler::onRenderGui);
      NeoForge.EVENT_BUS.addListener(PlayerRenderHandler::onRenderPlayerPre);
      NeoForge.EVENT_BUS.addListener(PlayerRenderHandler::onRenderPlayerPost);
      NeoForge.EVENT_BUS.addListener(FogHandler::onComputeFogColor);
      NeoForge.EVENT_BUS.addListener(FogHandler::onRenderFog);
      NeoForge.EVENT_BUS.addListener(LoadingScreenRenderer::onScreenRender);
      NeoForge.EVENT_BUS.addListener(CameraEffects::applyCameraShake);
      NeoForge.EVENT_BUS.addListener(CameraEffects::modifyFov);
      NeoForge.EVENT_BUS.addListener(ValueModifier::apply);
      NeoForge.EVENT_BUS.addListener(JumpHandler::onLivingJump);
      NeoForge.EVENT_BUS.addListener(EntitySizeHandler::onEntitySize);
      NeoForge.EVENT_BUS.addListener(GameTypeHandler::onGameTypeChange);
      NeoForge.EVENT_BUS.addListener(LoginHandler::onLoggingIn);
      NeoForge.EVENT_BUS.addListener(ChatHandler::onClientChat);
      NeoForge.EVENT_BUS.addListener(ChatHandler::onChatReceived);
      NeoForge.EVENT_BUS.addListener(ToastFilter::onToastAdd);
      // The explicit parameter type selects the block highlight event. Cancelling it hides the
      // outline while a game is current, checked on every event.
      NeoForge.EVENT_BUS.addListener((RenderHighlightEvent.Block block) -> block.setCanceled(manager.getGame() != null));
   }
}
