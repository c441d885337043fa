/*
 * Popup with No and Yes buttons that reports the choice to a ResultCallback. By default a button
 * press returns to the parent screen and then calls the callback. keepOpen turns off the return
 * and leaves the prompt open. Subclasses can override notifyResult or confirm to change what a
 * choice does.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class YesNoPrompt extends PopupScreen {

    @NotNull
    private static final Component NO_TEXT = Component.translatable("bf.message.no");

    @NotNull
    private static final Component YES_TEXT = Component.translatable("bf.message.yes");

    private static final @NotNull ColorValue ALLIES_COLOR = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
    private static final @NotNull ColorValue ALLIES_HOVERED_COLOR = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);

    @NotNull
    private final ResultCallback callback;

    public YesNoPrompt(@Nullable Screen parent, @NotNull Component title, @NotNull ResultCallback callback) {

        super(parent, title);
        this.callback = callback;
    }

    /**
     * Returns this for chaining onto the constructor.
     */
    public YesNoPrompt keepOpen() {

        this.returnToParent = false;
        return this;
    }

    protected void notifyResult(boolean result) {

        this.callback.onResult(result);
    }

    @Override
    protected void renderBody(@NotNull SpacerWidget tile, @NotNull SpacerWidget parent) {

        this.createButton(NO_TEXT, () -> this.confirm(false))
                .setX(Insets.fromCenter(this.getButtonXOffset()))
                .addTo(tile);

        // Yes uses the allies team colors and sits at the line-spacing offset from center. No sits
        // at the button offset.
        this.createButton(YES_TEXT, () -> this.confirm(true))
                .setBackgroundColors(ALLIES_COLOR, ALLIES_HOVERED_COLOR)
                .setX(Insets.fromCenter(this.getLineSpacing()))
                .addTo(tile);
    }

    /**
     * Returns to the parent before notifying, so the callback runs after the prompt has been left,
     * unless keepOpen was called.
     */
    protected void confirm(boolean result) {

        if (this.returnToParent) {
            this.returnToParent();
        }

        this.notifyResult(result);
    }

    @Override
    protected int getContentHeight() {

        return 0;
    }
}
