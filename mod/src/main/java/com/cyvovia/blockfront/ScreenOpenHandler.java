package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Swaps vanilla screens for the mod's screens as they open. It also blocks the inventory where a
 * match forbids it.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class ScreenOpenHandler {

    @SubscribeEvent
    public static void onScreenOpening(@Nonnull ScreenEvent.Opening event) {
        ClientLevel level = Minecraft.getInstance().level;
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch();

        if (event.getScreen() instanceof TitleScreen) {
            // Without the custom main menu the vanilla title screen stays. Until it is accepted the
            // epilepsy warning opens first; with no parent it hands on to the intro screens (IntroFlow),
            // the last of which opens the menu.
            if (ClientConfig.customMainMenu.isEnabled()) {
                event.setNewScreen(ClientConfig.epilepsyWarningAccepted.getValue() ? new LobbyScreen() : new EpilepsyWarningScreen());
            }
        } else if (event.getScreen() instanceof PauseScreen && match != null) {
            event.setNewScreen(new PauseMenuScreen());
        } else if (event.getScreen() instanceof DisconnectedScreen) {
            DisconnectedScreen screen = (DisconnectedScreen) event.getScreen();
            // The game session is reset before the replacement screen is shown: the client leaves the
            // server's match, so a later join builds the match it is sent anew.
            MatchManager.getInstance().leaveMatch(Minecraft.getInstance(), Minecraft.getInstance().player, level);

            // The reason is only available from the private field "reason". It is passed on to a
            // disconnect screen that leads back to the main menu (styled by DisconnectedScreenMixin).
            Component reason = (Component) ObfuscationReflectionHelper.getPrivateValue(DisconnectedScreen.class, screen, "reason");
            event.setNewScreen(new DisconnectedScreen(new LobbyScreen(), screen.getTitle(), reason));
        }

        // This checks the originally requested screen, so it runs even when an earlier branch
        // replaced it.
        if (level != null) {
            if (event.getScreen() instanceof InventoryScreen && match != null && (!match.getRules().allowsInventory())) {
                event.setCanceled(true);
            }
        }

    }
}
