package com.cyvovia.blockfront;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * The mod's key mappings, in its own category of the controls screen; registered on the client's
 * {@link RegisterKeyMappingsEvent}.
 */
public final class KeyBindings {
    private static final String CATEGORY = "key.categories.bf";

    /** Held: the weapon in hand is lowered. */
    public static final KeyMapping lowerWeapon = new KeyMapping("key.bf.lower_weapon", GLFW.GLFW_KEY_V, CATEGORY);
    /** Answers an interactive notification with its first action. */
    public static final KeyMapping primaryKey = new KeyMapping("key.bf.notification_primary", GLFW.GLFW_KEY_Y, CATEGORY);
    /** Answers an interactive notification with its second action. */
    public static final KeyMapping secondaryKey = new KeyMapping("key.bf.notification_secondary", GLFW.GLFW_KEY_N, CATEGORY);
    /** Dismisses the interactive notification on top. */
    public static final KeyMapping tertiaryKey = new KeyMapping("key.bf.notification_dismiss", GLFW.GLFW_KEY_X, CATEGORY);
    /** Held: frees the cursor so notifications can be clicked. */
    public static final KeyMapping holdKey = new KeyMapping("key.bf.notification_cursor", GLFW.GLFW_KEY_LEFT_ALT, CATEGORY);
    /** While spectating: watch the previous player. */
    public static final KeyMapping spectatePrevious = new KeyMapping("key.bf.spectate_previous", GLFW.GLFW_KEY_LEFT, CATEGORY);
    /** While spectating: watch the next player. */
    public static final KeyMapping spectateNext = new KeyMapping("key.bf.spectate_next", GLFW.GLFW_KEY_RIGHT, CATEGORY);
    /** Shouts the team's war cry. */
    public static final KeyMapping warcry = new KeyMapping("key.bf.warcry", GLFW.GLFW_KEY_G, CATEGORY);
    /** Opens the game mode's buy menu (defusal). */
    public static final KeyMapping buyMenu = new KeyMapping("key.bf.buy_menu", GLFW.GLFW_KEY_B, CATEGORY);
    /** Closes an open game mode menu (the buy key's default, so one key toggles the menu). */
    public static final KeyMapping closeMenu = new KeyMapping("key.bf.close_menu", GLFW.GLFW_KEY_B, CATEGORY);
    /** Reloads the gun in hand from its reserve, once a press. */
    public static final KeyMapping reload = new KeyMapping("key.bf.reload", GLFW.GLFW_KEY_R, CATEGORY);
    /** Switches the gun in hand to its next fire mode, once a press. */
    public static final KeyMapping fireMode = new KeyMapping("key.bf.fire_mode", GLFW.GLFW_KEY_Z, CATEGORY);
    /** Held: the microphone records and the voice chat sends what it hears. */
    public static final KeyMapping talk = new KeyMapping("key.bf.talk", GLFW.GLFW_KEY_CAPS_LOCK, CATEGORY);

    private KeyBindings() {
    }

    public static void registerKeyMappings(@NotNull RegisterKeyMappingsEvent event) {
        event.register(lowerWeapon);
        event.register(primaryKey);
        event.register(secondaryKey);
        event.register(tertiaryKey);
        event.register(holdKey);
        event.register(spectatePrevious);
        event.register(spectateNext);
        event.register(warcry);
        event.register(buyMenu);
        event.register(closeMenu);
        event.register(reload);
        event.register(fireMode);
        event.register(talk);
    }
}
