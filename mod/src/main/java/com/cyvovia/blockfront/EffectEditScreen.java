package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client screen for creating, editing, and template-editing a map effect. Provides a unified UI with mode-specific title and save button. Includes a "Convert
 * to Template" button visible only in EDIT mode for instances not already linked to a template.
 */
public class EffectEditScreen extends BaseEffectScreen {

    /**
     * Indicates the mode this screen is operating in.
     */
    public enum Mode {
        /** Editing an existing instance entity. */
        EDIT,
        /** Creating a new instance entity. */
        CREATE,
        /** Editing a player-cached template by name. */
        EDIT_TEMPLATE
    }

    private static final Component EDIT_TITLE = Component.translatable("bf.menu.title.edit.map.effect");
    private static final Component CREATE_TITLE = Component.translatable("bf.menu.title.create.map.effect");
    private static final Component CREATE_BUTTON = Component.translatable("bf.menu.button.create");
    private static final Component TEMPLATE_BUTTON = Component.translatable("bf.menu.button.convert.to.template");
    private static final Component COPY_UUID_BUTTON = Component.translatable("bf.menu.button.copy.uuid");
    private static final ResourceLocation COPY_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/copy.png");
    private static final int ICON_SIZE = 12;

    @NotNull
    private final Mode mode;
    @Nullable
    private final String templateName;

    /**
     * Creates an edit screen for an existing map effect instance.
     */
    public EffectEditScreen(@Nullable Screen parent, @NotNull MapEffect effect) {
        this(parent, effect, Mode.EDIT, null);
    }

    /**
     * Creates an edit or create screen for a map effect.
     */
    public EffectEditScreen(@Nullable Screen parent, @NotNull MapEffect effect, @NotNull Mode mode) {
        this(parent, effect, mode, null);
    }

    /**
     * Creates a screen for a map effect with an optional template name.
     */
    public EffectEditScreen(@Nullable Screen parent, @NotNull MapEffect effect, @NotNull Mode mode, @Nullable String templateName) {
        super(parent, titleFor(mode, templateName), effect);
        this.mode = mode;
        this.templateName = templateName;
    }

    @NotNull
    private static Component titleFor(@NotNull Mode mode, @Nullable String name) {
        return switch (mode) {
            case EDIT -> EDIT_TITLE;
            case CREATE -> CREATE_TITLE;
            // A missing template name shows as "?" in the title.
            case EDIT_TEMPLATE -> Component.translatable("bf.menu.title.edit.template", name != null ? name : "?");
        };
    }

    /**
     * Returns whether the "Convert to Template" button should be shown: EDIT mode only, and only for non-template effects.
     */
    private boolean canConvertToTemplate() {
        // An instance counts as template-linked when its UUID is in the client player cache. Such
        // instances never get the convert button.
        return this.mode == Mode.EDIT && !ClientPlayerCache.containsUuid(this.effect.uniqueId);
    }

    @Override
    @NotNull
    protected Component getPrimaryButtonLabel() {
        // Only CREATE relabels the button; EDIT and EDIT_TEMPLATE both use the base save label.
        return this.mode == Mode.CREATE ? CREATE_BUTTON : this.saveButton;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        int left = this.getLeftPos();

        // Convert to Template button (EDIT mode, non-template only)
        if (this.canConvertToTemplate()) {
            // Placed one 20 px row plus a 4 px gap below the top. getButtonsOffset adds the same
            // 24 px under the same condition, so both must change together.
            int buttonY = this.getTopPos() + 20 + 4;
            this.addRenderableWidget(new ActionButton(
                    left + 95 - 40, buttonY, 80, 20,
                    TEMPLATE_BUTTON, b -> this.openConvertToTemplateDialog())
                    .setStyle(ActionButton.Style.SHADOW)
                    .setTextShadow(ActionButton.TextShadow.SHADOW));
        }

        // UUID copy button
        this.addRenderableWidget(new ActionButton(
                left + 190 - ICON_SIZE, 36, ICON_SIZE, ICON_SIZE,
                Component.empty(), b -> this.copyUuidToClipboard())
                .setIcon(COPY_ICON).setIconSize(ICON_SIZE, ICON_SIZE)
                .setTextShadow(ActionButton.TextShadow.NONE).setTooltip(COPY_UUID_BUTTON));
    }

    /**
     * Copies the entity's UUID string to the system clipboard.
     */
    private void copyUuidToClipboard() {
        this.mc.keyboardHandler.setClipboard(this.effect.uniqueId.toString());
    }

    /**
     * Opens the template name input dialog. On confirmation sends {@link ConvertToTemplatePacket} to the server.
     */
    private void openConvertToTemplateDialog() {
        MapEffect target = this.effect;
        // The dialog opens with no parent screen. Names that are empty after trimming send
        // nothing.
        this.mc.setScreen(new EntryScreen(null, Component.translatable("bf.menu.button.convert.to.template")) {
            @Override
            public void onConfirm() {
                String name = this.getInput().trim();
                if (!name.isEmpty()) {
                    PacketDispatcher.sendToServer(new ConvertToTemplatePacket(target.uniqueId, name));
                }
            }
        });
    }

    @Override
    protected void saveEffect() {
        byte[] data = encodeEffect(this.effect);
        switch (this.mode) {
            case EDIT -> PacketDispatcher.sendToServer(new EditMapEffectPacket(this.effect.uniqueId, data));
            case CREATE -> PacketDispatcher.sendToServer(new CreateMapEffectPacket(data));
            // Without a template name, saving in this mode sends no packet.
            case EDIT_TEMPLATE -> {
                if (this.templateName != null) {
                    PacketDispatcher.sendToServer(new EditTemplatePacket(this.templateName, data));
                }
            }
        }
    }

    @Override
    protected boolean canSave() {
        // Returns false for CREATE and EDIT_TEMPLATE whatever the base class allows.
        return this.mode == Mode.EDIT && super.canSave();
    }

    @Override
    protected int getButtonsOffset() {
        // 24 = the convert button's 20 px height plus its 4 px gap.
        return super.getButtonsOffset() + (this.canConvertToTemplate() ? 24 : 0);
    }
}
