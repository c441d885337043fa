/*
 * Control that shows a setting's display name in quotes, as white text right-aligned within the
 * left half of the base widget's square end area. refresh runs once from the constructor and then
 * every tick through the base class. It rewrites the text only when the name differs from the one
 * last shown.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameLabel extends BaseWidget<NameLabel> {

    private static final @NotNull ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private final @NotNull NamedEntry source;
    private final @NotNull TextElement valueLabel;
    /**
     * Starts null, so the first refresh always sets the text, because equals against null is
     * false.
     */
    private @Nullable String lastValue;

    public NameLabel(@NotNull NamedEntry source) {
        super(source, TEXT_COLOR);
        this.source = source;

        // Half as wide as the square end area and full height; the label is pinned to this row's
        // end and centred vertically.
        final SpacerWidget row = new SpacerWidget()
                .setWidth(Insets.fraction(0.5F))
                .setHeight(Insets.fraction(1F))
                .addTo(this.layout);

        this.valueLabel = new TextElement(Component.empty())
                .setScale(BASE_SCALE)
                .setShadow(false)
                .setColor(TEXT_COLOR)
                .setX(Insets.offset(0F).fromEnd())
                .setY(Insets.center(0F))
                .addTo(row);

        this.refresh();
    }

    @Override
    public void refresh() {
        final String displayName = this.source.getDisplayName();

        if (displayName.equals(this.lastValue)) {
            return;
        }
        this.lastValue = displayName;
        // A name of abc is shown as 'abc'.
        this.valueLabel.setText(Component.literal("'" + displayName + "'"));
    }
}
