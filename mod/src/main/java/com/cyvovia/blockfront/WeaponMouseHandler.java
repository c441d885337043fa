package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Runs at normal priority, so clicks already cancelled by MouseClickHandler never get here.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class WeaponMouseHandler {

    /**
     * Handles left and right mouse button press/release events on the client.
     * Dispatches action callbacks to the player's currently held {@link ClickableItem}
     * and cancels the event when the callback returns true.
     *
     * <p>Presses are ignored while a screen is open; other actions (such as repeat)
     * are ignored entirely.
     *
     * @param event The mouse button input event.
     */
    @SubscribeEvent
    public static void onMouseButton(@NotNull final InputEvent.MouseButton.Pre event) {
        final int button = event.getButton();
        final boolean isLeft = button == GLFW.GLFW_MOUSE_BUTTON_LEFT;
        final boolean isRight = button == GLFW.GLFW_MOUSE_BUTTON_RIGHT;

        // Middle and extra mouse buttons pass through untouched.
        if (!isLeft && !isRight) return;

        final int action = event.getAction();
        final boolean isPress = action == GLFW.GLFW_PRESS;
        final boolean isRelease = action == GLFW.GLFW_RELEASE;

        // GLFW_REPEAT and any other action end here with no callback.
        if (!isPress && !isRelease) return;

        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        if (player == null) return;

        final ItemStack heldItem = player.getMainHandItem();
        // Only the main hand is checked; a ClickableItem in the off hand gets no callbacks.
        if (!(heldItem.getItem() instanceof final ClickableItem weapon)) return;

        // presses are ignored while any screen is open
        if (isPress && minecraft.screen != null) return;

        final boolean cancel;
        // Releases still reach the item while a screen is open. Only presses are blocked above.
        if (isPress) {
            cancel = isLeft
                    ? weapon.onPrimaryAttack(minecraft, player, heldItem)
                    : weapon.onReload(minecraft, player, heldItem);
        } else {
            // release
            cancel = isLeft
                    ? weapon.onSecondaryAttack(minecraft, player, heldItem)
                    : weapon.onInspect(minecraft, player, heldItem);
        }

        // Returning false from a callback lets vanilla handle the click as well.
        if (cancel) {
            event.setCanceled(true);
        }
    }
}
