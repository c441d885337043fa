package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.PopupType;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

/**
 * A modal popup screen using the widget-based rendering pipeline.
 * Displays a title, message text, an image tinted with the popup type's color,
 * and action buttons in a centered dialog with dimmed background.
 */
public class PopupScreen extends BaseScreen {

    public static final int IMAGE_SIZE = 128;
    public static final int LINE_SPACING = 10;
    public static final int BUTTON_SPACING = 12;
    /** Width of a small popup button (ItemSelectionScreen centres on it). */
    public static final int BUTTON_WIDTH_SMALL = 60;

    private static final float POPUP_WIDTH = 300.0f;
    private static final float BASE_HEIGHT = 80.0f;

    // ── Fields ──────────────────────────────────────────────
    private final @NotNull Component title;
    private final @NotNull Component message;
    private final @NotNull ResourceLocation texture;
    private final @NotNull PopupType type;
    private final @NotNull ObjectList<MenuButtonBuilder> buttons = new ObjectArrayList<>();

    /**
     * Creates a new popup screen.
     *
     * @param parent The parent screen (for back navigation).
     * @param title The popup title.
     * @param message The popup message.
     * @param type The popup type (determines icon and color).
     * @param buttons The action buttons.
     */
    public PopupScreen(final @Nullable Screen parent,
                       final @NotNull Component title,
                       final @NotNull Component message,
                       final @NotNull PopupType type,
                       final @NotNull MenuButtonBuilder @NotNull ... buttons) {
        // The screen title joins both texts with a comma, e.g. "Error, Disconnected", so the whole
        // popup reads as one title.
        super(parent, Component.literal(title.getString() + ", " + message.getString()));

        this.title = title;
        this.message = message;
        this.type = type;
        this.texture = ModResources.bfLocation("textures/gui/popup/" + type.getImage() + ".png");
        // The varargs are copied into the screen's own list. With no buttons, the popup shows
        // none.
        this.buttons.addAll(ObjectList.of(buttons));
    }

    @Override
    protected void renderContent(final @NotNull SpacerWidget context) {
        // Height grows by 10 per wrapped message line at width 210, which matches the message
        // column of a 300-wide popup (300 − 90). Three lines give 110.
        final float popupHeight = BASE_HEIGHT
                + this.font.split(this.message, 210).size() * LINE_SPACING;

        final int popupColor = this.type.getColor();
        final PopupBuilder popup = ((PopupBuilder) new PopupBuilder(POPUP_WIDTH, popupHeight, this.texture, popupColor)
                .centered())
                .addTo(context)
                .setTitle(this.title, popupColor)
                .setMessage(this.message);

        // Add buttons
        for (MenuButtonBuilder button : this.buttons) {
            // Each action receives null as its argument.
            popup.addButton(button.getTitle(), button.getTooltip(),
                    () -> button.getAction().onPress(null));
        }

        // Play notification sound
        final boolean isFail = this.type == PopupType.FAIL;
        // This runs whenever the content is built, so the sound plays on every rebuild, not once
        // per popup.
        UiSounds.playSound(
                isFail ? SoundEvents.NOTE_BLOCK_BASS.value() : Sounds.POPUP.get(),
                isFail ? 0.5f : 1.0f
        );
    }
}
