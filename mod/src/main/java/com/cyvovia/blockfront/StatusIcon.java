/*
 * Control that shows whether a setting is allied: a 16 by 16 icon centred in the base widget's
 * square end area. When isAllied is true it shows a check in the allies colour; otherwise it shows
 * a cross in red, and the base background and bottom strip are recoloured to match. refresh runs
 * from the constructor and on each tick, and reapplies colour and texture only when the state
 * changes.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class StatusIcon extends BaseWidget<StatusIcon> {

    private static final @NotNull ResourceLocation CHECK_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/check_white.png");
    private static final @NotNull ResourceLocation CROSS_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/cross_white.png");
    private static final @NotNull ColorValue ALLIES_COLOR = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
    private static final @NotNull ColorValue RED_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_RED_SOLID);

    private static final float ICON_SIZE = 16.0F;

    private final @NotNull TextureWidget icon;
    /**
     * Forces the first refresh through, since lastState starts as false and would otherwise hide a
     * false first reading.
     */
    private boolean initialized;
    private boolean lastState;

    public StatusIcon(@NotNull Setting setting) {
        super(setting, RED_COLOR);

        // Starts as the cross, matching the red passed to super; the refresh call below sets the
        // real state at once.
        this.icon = new TextureWidget(CROSS_ICON)
                .setSize(ICON_SIZE, ICON_SIZE)
                .setX(Insets.center())
                .setY(Insets.center())
                .addTo(this.layout);
        this.refresh();
    }

    @Override
    public void refresh() {
        final boolean allied = this.setting.isAllied();
        if (this.initialized && allied == this.lastState) {
            return;
        }
        this.initialized = true;
        this.lastState = allied;

        // Colour, texture and base strip always change together, so the three never disagree.
        final ColorValue color = allied ? ALLIES_COLOR : RED_COLOR;
        this.applyColor(color);
        this.icon
                .setTexture(allied ? CHECK_ICON : CROSS_ICON)
                .setColor(color);
    }
}
