/*
 * Replaces or blocks client screens as they open. The title screen becomes one of two menus,
 * chosen by config, and the pause screen becomes the match pause menu while a match exists. A
 * disconnect screen resets the client state manager and is wrapped so that it leads to the main
 * menu. The inventory is cancelled when a match's rules disallow it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@OnlyIn(Dist.CLIENT)
public final class ScreenOpenHandler {

	public static void onScreenOpening(@Nonnull ScreenEvent.Opening event) {
		ClientLevel clientWorld = Minecraft.m_91087_().f_91073_;
		ActiveMatch game = GameManager.getInstance().getClientGame();
		if (event.getScreen() instanceof TitleScreen) {
			event.setNewScreen(ModConfig.useMainMenu ? new MainMenuScreen() : new AltMenuScreen());
			return;
		}
		if (event.getScreen() instanceof PauseScreen && game != null) {
			event.setNewScreen(new PauseMenuScreen());
			return;
		}
		if (event.getScreen() instanceof DisconnectedScreen screen) {
			ClientContext.getInstance().getStateManager().reset();
			// The disconnect reason is read through reflection by field name. It is passed,
			// together with the screen's title, to a wrapper whose next screen is the main menu.
			Component reason = ObfuscationReflectionHelper.getPrivateValue(DisconnectedScreen.class,screen,"f_95988_");
			event.setNewScreen(new DisconnectScreenWrapper(new MainMenuScreen(),screen.m_96636_(),reason));
		}
		if (clientWorld != null && event.getScreen() instanceof InventoryScreen) {
			// The inventory opens normally outside a match or when the rules allow it. Otherwise
			// cancelling the event stops it from opening.
			if (game == null || game.getRules().allowsInventory()) return;
			event.setCanceled(true);
		}
	}
}
