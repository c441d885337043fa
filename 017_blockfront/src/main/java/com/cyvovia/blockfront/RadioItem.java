package com.cyvovia.blockfront;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * The field radio. Holding it shows the team's radio call and its cooldown (AbilityHud,
 * WeaponStatusWidget); HeldItemTickHandler eases holdAmount towards 1 while it is held and
 * towards 0 otherwise. Written from its callers.
 */
public class RadioItem extends ModItem {
    /** The one call the radio makes: a strike on a waypoint, on the team's primary cooldown of one minute. */
    @NotNull
    public static final RadioType RADIO_TYPE = new RadioType(MessageKind.PRIMARY_COOLDOWN, 1200, true,
            "item.bf.radio", ResourceLocations.bfLocation("textures/gui/game/radio/radio.png"));

    // Client-side hold animation of the local player's radio, last tick and this tick.
    public static float prevHoldAmount;
    public static float holdAmount;
    /** The animation the radio last started. */
    private String animation = "";

    public RadioItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /** Starts the named animation of the held radio ("equip" when taken up): the hold pose begins again from 0. */
    public void playAnimation(@NotNull String name) {
        this.animation = name;
        prevHoldAmount = 0.0F;
        holdAmount = 0.0F;
    }
}
