package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the settings of a map effect (its createSettings) one per row, each with an editor that
 * writes the value back into the effect as it changes: a text box for text and numbers, a button
 * that toggles a flag, cycles an enum or runs an action; other kinds show their value. Below the
 * rows sit the primary button (save and close) and cancel, and, where canSave allows, an apply
 * button that saves and keeps the editor open. Closing returns to the parent screen.
 */
public abstract class BaseEffectScreen extends Screen {
    protected static final int PANEL_WIDTH = 190;
    private static final int ROW_HEIGHT = 24;
    private static final int EDITOR_WIDTH = 90;
    private static final int FIELD_HEIGHT = 18;
    private static final int ROWS_TOP = 40;
    private static final int BUTTON_WIDTH = 90;

    @Nullable
    protected final Screen parent;
    @NotNull
    protected final MapEffect effect;
    @NotNull
    protected final Minecraft mc = Minecraft.getInstance();
    /** The primary button's default label. */
    @NotNull
    protected final Component saveButton = Component.translatable("bf.menu.button.save");
    @NotNull
    private List<Property2<?>> options = List.of();

    protected BaseEffectScreen(@Nullable Screen parent, @NotNull Component title, @NotNull MapEffect effect) {
        super(title);
        this.parent = parent;
        this.effect = effect;
    }

    /** The picker label of a map effect type name. */
    @NotNull
    public static Component displayName(@NotNull String typeName) {
        return Component.translatable("bf.map.effect." + typeName);
    }

    /** The picker label of a template name: the name as written. */
    @NotNull
    public static Component toComponent(@NotNull String name) {
        return Component.literal(name);
    }

    /** The effect in the network form (the effect codec's bytes). */
    public static byte[] encodeEffect(@NotNull MapEffect effect) {
        final ByteBuf buf = Unpooled.buffer();
        try {
            CodecHolder.STREAM_CODEC.encode(buf, effect);
            final byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            buf.release();
        }
    }

    /** Reads an effect from its network form. */
    @NotNull
    public static MapEffect decodeEffect(byte @NotNull [] bytes) {
        return CodecHolder.STREAM_CODEC.decode(Unpooled.wrappedBuffer(bytes));
    }

    protected int getLeftPos() {
        return (this.width - PANEL_WIDTH) / 2;
    }

    protected int getTopPos() {
        return 10;
    }

    @NotNull
    protected List<Property2<?>> getOptions() {
        return this.options;
    }

    @NotNull
    protected Component getPrimaryButtonLabel() {
        return this.saveButton;
    }

    /** Sends the edited effect where it belongs (the mode decides). */
    protected abstract void saveEffect();

    /** Whether the edits may be applied while the editor stays open. */
    protected boolean canSave() {
        return true;
    }

    /** Extra space above the rows, for buttons a subclass places under the title. */
    protected int getButtonsOffset() {
        return 0;
    }

    /** A click on row index; true when it was handled (the base handles none). */
    protected boolean handleRowClick(int index, int button) {
        return false;
    }

    protected void renderRow(@NotNull GuiGraphics graphics, @NotNull Property2<?> option, int index, int x, int y) {
        graphics.drawString(this.font, option.label, x, y, option.color != -1 ? option.color : 0xFFFFFF);
    }

    private int rowY(int index) {
        return this.getTopPos() + ROWS_TOP + this.getButtonsOffset() + index * ROW_HEIGHT;
    }

    @Override
    protected void init() {
        this.options = this.effect.createSettings();
        this.clearWidgets();
        this.initWidgets();
    }

    /** Adds the row editors and the save and cancel buttons; subclasses add theirs after super. */
    public void initWidgets() {
        final int editorX = this.getLeftPos() + PANEL_WIDTH - EDITOR_WIDTH;
        for (int i = 0; i < this.options.size(); i++) {
            this.addEditor(this.options.get(i), editorX, this.rowY(i));
        }
        final int buttonsY = this.rowY(this.options.size()) + 4;
        this.addRenderableWidget(new ActionButton(this.getLeftPos(), buttonsY, BUTTON_WIDTH, 20, this.getPrimaryButtonLabel(), b -> {
            this.saveEffect();
            this.onClose();
        }));
        this.addRenderableWidget(new ActionButton(this.getLeftPos() + PANEL_WIDTH - BUTTON_WIDTH, buttonsY, BUTTON_WIDTH, 20,
                Component.translatable("gui.cancel"), b -> this.onClose()));
        if (this.canSave()) {
            // Apply sends the edits and keeps the editor open.
            this.addRenderableWidget(new ActionButton(this.getLeftPos(), buttonsY + 24, PANEL_WIDTH, 20,
                    Component.translatable("bf.menu.button.apply"), b -> this.saveEffect()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addEditor(@NotNull Property2<?> option, int x, int y) {
        switch (option) {
            case BooleanOption flag -> this.addRenderableWidget(new ActionButton(x, y, EDITOR_WIDTH, FIELD_HEIGHT, onOff(flag.valueSupplier.get()), b -> {
                final boolean value = !Boolean.TRUE.equals(flag.valueSupplier.get());
                flag.valueConsumer.accept(value);
                b.setMessage(onOff(value));
            }));
            case EnumOption<?> choice -> this.addEnumEditor((EnumOption) choice, x, y);
            // An action may add or remove settings (a weather cycle's entries): the rows are built anew.
            case ActionOption action -> this.addRenderableWidget(new ActionButton(x, y, EDITOR_WIDTH, FIELD_HEIGHT, action.buttonLabel, b -> {
                action.action.run();
                this.rebuildWidgets();
            }));
            case StringOption text -> this.addTextEditor(x, y, String.valueOf(text.valueSupplier.get()), value -> {
                text.valueConsumer.accept(value);
                return true;
            });
            case FloatProperty number -> this.addTextEditor(x, y, String.valueOf(number.valueSupplier.get()), value -> {
                final float parsed = Float.parseFloat(value);
                if (parsed < number.minValue || parsed > number.maxValue) return false;
                number.valueConsumer.accept(parsed);
                return true;
            });
            case IntProperty number -> this.addTextEditor(x, y, String.valueOf(number.valueSupplier.get()), value -> {
                final int parsed = Integer.parseInt(value);
                if (parsed < number.minValue || parsed > number.maxValue) return false;
                number.valueConsumer.accept(parsed);
                return true;
            });
            case IntegerOption number -> this.addTextEditor(x, y, String.valueOf(number.valueSupplier.get()), value -> {
                number.valueConsumer.accept(Integer.parseInt(value));
                return true;
            });
            default -> {
                // Shown, not edited: render draws the current value in the editor column.
            }
        }
    }

    /** A button cycling the enum's values; an option with no value yet (a new weather entry's type) shows none and starts at the first. */
    private <E extends Enum<E>> void addEnumEditor(@NotNull EnumOption<E> choice, int x, int y) {
        final E value = choice.valueSupplier.get();
        this.addRenderableWidget(new ActionButton(x, y, EDITOR_WIDTH, FIELD_HEIGHT, value != null ? choice.nameFunction.apply(value) : Component.translatable("bf.menu.label.none"), b -> {
            final E[] values = choice.enumClass.getEnumConstants();
            final E current = choice.valueSupplier.get();
            final E next = values[current != null ? (current.ordinal() + 1) % values.length : 0];
            choice.valueConsumer.accept(next);
            b.setMessage(choice.nameFunction.apply(next));
        }));
    }

    /** A text box whose text is written back while the writer accepts it; text that does not parse is kept only in the box. */
    private void addTextEditor(int x, int y, @NotNull String value, @NotNull java.util.function.Predicate<String> writer) {
        final EditBox box = this.addRenderableWidget(new EditBox(this.font, x, y, EDITOR_WIDTH, FIELD_HEIGHT, Component.empty()));
        box.setMaxLength(256);
        box.setValue(value);
        box.setResponder(text -> {
            try {
                writer.test(text.trim());
            } catch (IllegalArgumentException e) {
                // Not a number yet (e.g. while typing "-"): the effect keeps its value.
            }
        });
    }

    private static boolean isEditable(@NotNull Property2<?> option) {
        return option instanceof BooleanOption || option instanceof EnumOption<?> || option instanceof ActionOption || option instanceof StringOption
                || option instanceof FloatProperty || option instanceof IntProperty || option instanceof IntegerOption;
    }

    @NotNull
    private static Component onOff(@Nullable Boolean value) {
        return Component.translatable(Boolean.TRUE.equals(value) ? "options.on" : "options.off");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        final int left = this.getLeftPos();
        for (int i = 0; i < this.options.size(); i++) {
            final int y = this.rowY(i);
            if (mouseX >= left && mouseX < left + PANEL_WIDTH && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                return this.handleRowClick(i, button);
            }
        }
        return false;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.getTopPos() + 6, 0xFFFFFF);
        for (int i = 0; i < this.options.size(); i++) {
            this.renderRow(graphics, this.options.get(i), i, this.getLeftPos(), this.rowY(i) + 5);
            if (!isEditable(this.options.get(i))) {
                final Object value = this.options.get(i).valueSupplier.get();
                graphics.drawString(this.font, value != null ? Component.literal(String.valueOf(value)) : Component.translatable("bf.menu.label.none"),
                        this.getLeftPos() + PANEL_WIDTH - EDITOR_WIDTH, this.rowY(i) + 5, 0xA0A0A0);
            }
        }
        for (Renderable renderable : this.renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        this.mc.setScreen(this.parent);
    }
}
