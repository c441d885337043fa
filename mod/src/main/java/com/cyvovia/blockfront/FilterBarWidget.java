package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemType;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The armory panel's item-type filter: a small button in the panel's top-left corner opens an overlay with
 * one button per armory filter type; picking one stores it in ArmoryScreen.itemFilter and closes the overlay.
 */
public final class FilterBarWidget extends Widget<FilterBarWidget> {
    private static final float TOGGLE_SIZE = 10.0F;
    private static final float BUTTON_SIZE = 16.0F;
    private static final float GAP = 2.0F;
    private static final ColorValue OVERLAY_COLOR = ColorValue.of(0xC0000000);

    @NotNull
    private final SpacerWidget overlay;
    @NotNull
    private final Map<CloudItemType, ButtonWidget> typeButtons = new EnumMap<>(CloudItemType.class);
    private boolean open;

    public FilterBarWidget(float width, float height) {
        this.setSize(width, height).ignoreInput();
        this.overlay = new SpacerWidget().fillParent().addTo(this);
        new FillWidget(OVERLAY_COLOR).fillParent().addTo(this.overlay);
        int count = 0;
        for (CloudItemType type : CloudItemType.values()) {
            if (type.isArmoryFilter()) count++;
        }
        float x = (width - count * (BUTTON_SIZE + GAP) + GAP) / 2.0F;
        for (CloudItemType type : CloudItemType.values()) {
            if (!type.isArmoryFilter()) continue;
            ButtonWidget button = new ButtonWidget(icon(type), BUTTON_SIZE, BUTTON_SIZE, () -> this.select(type))
                    .setX(x).setY((height - BUTTON_SIZE) / 2.0F).setTooltip(Component.literal(type.name()))
                    .addTo(this.overlay);
            this.typeButtons.put(type, button);
            x += BUTTON_SIZE + GAP;
        }
        new ButtonWidget(icon(CloudItemType.ALL), TOGGLE_SIZE, TOGGLE_SIZE, () -> this.setOpen(!this.open))
                .setX(1.0F).setY(1.0F).setTooltip(() -> List.of(Component.literal(ArmoryScreen.itemFilter.name())))
                .addTo(this);
        this.refresh();
    }

    @NotNull
    private static net.minecraft.resources.ResourceLocation icon(@NotNull CloudItemType type) {
        return ResourceLocations.bfLocation("textures/gui/menu/icons/armory_filter_" + type.name().toLowerCase(Locale.ROOT) + ".png");
    }

    private void select(@NotNull CloudItemType type) {
        ArmoryScreen.itemFilter = type;
        InventoryPageWidget.resetPageIndex();
        this.setOpen(false);
    }

    private void setOpen(boolean open) {
        this.open = open;
        this.refresh();
    }

    public boolean isOpen() {
        return this.open;
    }

    /** Shows the overlay while open; the button of the filter in use is disabled. */
    public void refresh() {
        this.overlay.setVisible(this.open);
        this.typeButtons.forEach((type, button) -> button.setEnabled(ArmoryScreen.itemFilter != type));
    }
}
