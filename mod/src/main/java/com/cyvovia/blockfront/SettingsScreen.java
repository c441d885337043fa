/*
 * Builds a scrollable settings panel from typed entries read from a snapshot, and writes each edit
 * straight back through that entry's setter as the user types or clicks. The snapshot is
 * serialized to bytes when the screen is created. On close, those bytes are decoded and applied to
 * the current session's settings, unless the confirm path has run the subclass commit and set the
 * applied flag. Scrolling is one pixel offset shared by layout, hit-testing and drawing. Every
 * change to that offset rebuilds the widgets through init, while render draws labels, colour
 * swatches and the scrollbar each frame from the same offset. Enum, choice and sound rows open a
 * selection screen, passing this screen to it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for settings screens backed by a {@link SettingsSnapshot}: builds the widgets for
 * {@link SettingEntry typed rows} automatically, scrolls long lists within the panel,
 * and gives the user Confirm / Close with cancel-on-close semantics.
 *
 * <p>Subclasses supply the {@link #applyChanges()} commit; the base handles widget
 * construction for the value types, the scroll viewport, and — so long as
 * {@link #shouldRestore()} reports an uncommitted session — re-applying the snapshot taken at
 * open when the screen closes.</p>
 *
 * @see SettingEntry
 */
public abstract class SettingsScreen extends OptionsScreenBase {

    /** Default confirm-button label; screens with friendlier wording override {@link #confirmLabel()}. */
    protected static final @NotNull Component CONFIRM_LABEL = Component.translatable("bf.menu.button.confirm");
    /** Close-button label. */
    protected static final @NotNull Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");

    /**
     * Vertical layout in pixels: a row's widgets start LABEL_HEIGHT + PADDING below its label. For
     * a label at y = 100 the widgets sit at 112 and, at WIDGET_HEIGHT 16, end at 128; ENTRY_GAP
     * separates consecutive rows.
     */
    private static final int LABEL_HEIGHT = 10;
    private static final int PADDING = 2;
    private static final int ENTRY_GAP = 8;
    private static final int WIDGET_HEIGHT = 16;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int SWATCH_SIZE = 16;
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Pixels scrolled per unit of wheel delta, so one notch of 1.0 moves the list 36 px.
     */
    private static final int SCROLL_STEP = 36;

    /**
     * Scrollbar track width and colours; the track sits PADDING px to the right of the 190 px
     * panel.
     */
    private static final int SLIDER_WIDTH = 4;
    private static final int TRACK_COLOR = 0x40FFFFFF;
    private static final int THUMB_COLOR = 0xFFAAAAAA;

    private static final Component NONE_LABEL = Component.translatable("bf.menu.label.none");
    private static final Component SOUND_PICKER_TITLE = Component.translatable("bf.menu.picker.sound");
    private static final Component ON_LABEL = Component.translatable("bf.menu.boolean.on").withStyle(ChatFormatting.GREEN);
    private static final Component OFF_LABEL = Component.translatable("bf.menu.boolean.off").withStyle(ChatFormatting.RED);

    /**
     * Both patterns also accept the empty string and a lone "-" (and, for decimals, "." and "-.")
     * so partial input can be typed; the field responders skip those forms.
     */
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("^-?[0-9]*\\.?[0-9]*$");
    private static final Pattern INTEGER_PATTERN = Pattern.compile("^-?[0-9]*$");

    /** The snapshot being edited. */
    protected final @NotNull SettingsSnapshot settings;
    /** Entries shown by the base; set from the snapshot on open and refreshed on each init. */
    private @NotNull List<SettingEntry<?>> entries;
    /**
     * Encoded copy of the settings, taken in the constructor before any widget can edit them;
     * onClose decodes it to undo the live edits.
     */
    private final byte @NotNull [] snapshotBytes;
    /**
     * Set only by confirm, after applyChanges returns; shouldRestore reads it.
     */
    private boolean applied = false;
    /**
     * Pixel offset of the list; every writer clamps it to between 0 and maxScroll.
     */
    private int scrollOffset = 0;

    /**
     * Scrollbar drag state: the cursor y and offset when the drag began, so each drag event moves
     * relative to that start instead of adding up per-event rounding.
     */
    private boolean dragging = false;
    private int dragStartY;
    private int dragStartOffset;

    /**
     * Creates the screen, capturing the entries to edit.
     *
     * @param previous the screen to return to
     * @param title    the screen title
     * @param settings the snapshot to edit in place
     */
    protected SettingsScreen(final @Nullable Screen previous,
                             final @NotNull Component title,
                             final @NotNull SettingsSnapshot settings) {
        super(previous, title);

        this.settings = settings;
        this.entries = settings.entries();

        // Encoded here, before any widget exists, so the bytes hold the values as they were when
        // the screen opened.
        this.snapshotBytes = encodeSnapshot(settings);

        buildLayout();
    }

    /**
     * Commit the edits.
     */
    protected abstract void applyChanges();

    /**
     * Returns the confirm button's label.
     */
    protected @NotNull Component confirmLabel() {
        return CONFIRM_LABEL;
    }

    /**
     * When {@code true} (the default), closing without {@link #applyChanges()} having run
     * re-applies the snapshot taken when the screen opened.
     */
    protected boolean shouldRestore() {
        return !this.applied;
    }

    /**
     * Renders an entry's label; override to decorate the row.
     * The default draws {@code entry.label} in {@code entry.labelColor}.
     */
    protected void renderEntryLabel(final @NotNull GuiGraphics graphics, final @NotNull SettingEntry<?> entry,
                                    final int index, final int x, final int y) {
        graphics.drawString(this.font, entry.label, x, y, entry.labelColor);
    }

    /**
     * Handle a click on the entry at {@code index}.
     * Return {@code true} to consume the click.
     */
    protected boolean onEntryClick(final int index, final int button) {
        return false;
    }

    /**
     * @return the entries currently displayed.
     */
    protected @NotNull List<SettingEntry<?>> getEntries() {
        return this.entries;
    }

    /**
     * Serializes the snapshot with the shared stream codec into a fresh heap buffer, then copies
     * every readable byte into a new array, so the result does not depend on the buffer
     * afterwards.
     */
    protected static byte @NotNull [] encodeSnapshot(final @NotNull SettingsSnapshot snapshot) {
        final ByteBuf buf = Unpooled.buffer();
        SettingsCodecs.STREAM_CODEC.encode(buf, snapshot);
        final byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    @Override
    public void init() {
        // Entries are re-read first because contentHeight, and so maxScroll, depend on them; an
        // action or picker may have changed the list since the last build.
        this.entries = this.settings.entries();
        // Clamp again because the list may have shrunk; e.g. offset 150 with a new maxScroll of 90
        // becomes 90.
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, maxScroll());
        // All widgets are discarded because each sits at a fixed position, so every scroll change
        // has to rebuild them here.
        this.clearWidgets();
        super.init();

        final int x = this.left();
        final int viewTop = listTop();
        final int viewBottom = viewTop + viewHeight();
        // Rows are laid out from the viewport top, shifted up by the offset. Rows above or below
        // the view still advance y, so later rows keep their place.
        int y = viewTop - this.scrollOffset;
        for (final SettingEntry<?> entry : this.entries) {
            final int rowBottom = y + entry.rowHeight();
            // Only rows whose bottom edge lies in (viewTop, viewBottom] get widgets. A row cut off
            // by the bottom edge gets none until it is scrolled fully in, while its label is
            // clipped by the scissor in render.
            if (rowBottom > viewTop && rowBottom <= viewBottom) {
                addWidgets(entry, x, y);
            }
            y += entry.rowHeight() + ENTRY_GAP;
        }
    }

    private void addWidgets(final @NotNull SettingEntry<?> entry, final int x, final int y) {
        // Picks the builder by runtime entry type; any other SettingEntry subtype is shown with
        // its label only and no widget.
        switch (entry) {
            case Vec3Setting setting -> addWidgets(setting, x, y);
            case Vec2Setting setting -> addWidgets(setting, x, y);
            case BlockPosSetting setting -> addWidgets(setting, x, y);
            case BooleanSetting setting -> addWidgets(setting, x, y);
            case IntSetting setting -> addWidgets(setting, x, y);
            case FloatSetting setting -> addWidgets(setting, x, y);
            case TextSetting setting -> addWidgets(setting, x, y);
            case ColorSetting setting -> addWidgets(setting, x, y);
            case EnumSetting<?> setting -> addWidgets(setting, x, y);
            case ChoiceSetting2<?> setting -> addWidgets(setting, x, y);
            case SoundSetting setting -> addWidgets(setting, x, y);
            case ActionSetting setting -> addWidgets(setting, x, y);
            default -> {
            }
        }
    }

    /**
     * Three 60 px fields at x, x+64 and x+128 fill 188 of the 190 px panel.
     */
    private void addWidgets(final @NotNull Vec3Setting setting, final int x, final int y) {
        final int fieldY = widgetY(y);
        final int fieldWidth = 60;
        final Vec3 value = setting.getter.get();
        addRenderableWidget(createDoubleField(x, fieldY, fieldWidth, value.x, v -> {
            // Reads the current vector rather than the one captured at build time, so an edit to x
            // keeps any y or z typed since.
            final Vec3 current = setting.getter.get();
            setting.setter.accept(new Vec3(v, current.y, current.z));
        }));
        addRenderableWidget(createDoubleField(x + fieldWidth + 4, fieldY, fieldWidth, value.y, v -> {
            final Vec3 current = setting.getter.get();
            setting.setter.accept(new Vec3(current.x, v, current.z));
        }));
        addRenderableWidget(createDoubleField(x + 2 * (fieldWidth + 4), fieldY, fieldWidth, value.z, v -> {
            final Vec3 current = setting.getter.get();
            setting.setter.accept(new Vec3(current.x, current.y, v));
        }));
    }

    /**
     * Two 93 px fields at x and x+97 span exactly 190 px; the parsed double is narrowed to float
     * for Vec2.
     */
    private void addWidgets(final @NotNull Vec2Setting setting, final int x, final int y) {
        final int fieldY = widgetY(y);
        final int fieldWidth = 93;
        final Vec2 value = setting.getter.get();
        addRenderableWidget(createDoubleField(x, fieldY, fieldWidth, value.x, v -> {
            final Vec2 current = setting.getter.get();
            setting.setter.accept(new Vec2((float) v, current.y));
        }));
        addRenderableWidget(createDoubleField(x + fieldWidth + 4, fieldY, fieldWidth, value.y, v -> {
            final Vec2 current = setting.getter.get();
            setting.setter.accept(new Vec2(current.x, (float) v));
        }));
    }

    /**
     * Integer fields with the full int range as bounds, so only text that Integer.parseInt accepts
     * is written; larger numbers throw and are ignored, not clamped.
     */
    private void addWidgets(final @NotNull BlockPosSetting setting, final int x, final int y) {
        final int fieldY = widgetY(y);
        final int fieldWidth = 60;
        final BlockPos value = setting.getter.get();
        addRenderableWidget(createIntField(x, fieldY, fieldWidth, value.getX(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
            final BlockPos current = setting.getter.get();
            setting.setter.accept(new BlockPos(v, current.getY(), current.getZ()));
        }));
        addRenderableWidget(createIntField(x + fieldWidth + 4, fieldY, fieldWidth, value.getY(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
            final BlockPos current = setting.getter.get();
            setting.setter.accept(new BlockPos(current.getX(), v, current.getZ()));
        }));
        addRenderableWidget(createIntField(x + 2 * (fieldWidth + 4), fieldY, fieldWidth, value.getZ(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
            final BlockPos current = setting.getter.get();
            setting.setter.accept(new BlockPos(current.getX(), current.getY(), v));
        }));
    }

    private void addWidgets(final @NotNull BooleanSetting setting, final int x, final int y) {
        final int widgetY = widgetY(y);
        addRenderableWidget(new StyledButton(x, widgetY, 190, WIDGET_HEIGHT,
                booleanLabel(setting.getter.get()), button -> {
            // The new state comes from the getter, not from the button label, so the toggle stays
            // correct if the value was changed elsewhere.
            final boolean next = !setting.getter.get();
            setting.setter.accept(next);
            button.setMessage(booleanLabel(next));
        }).shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
    }

    private void addWidgets(final @NotNull IntSetting setting, final int x, final int y) {
        // Typed values are clamped to [min, max] before the setter runs; with min 0 and max 10,
        // typing 25 stores 10 while the field still shows 25.
        addRenderableWidget(createIntField(x, widgetY(y), 190, setting.getter.get(),
                setting.min, setting.max, setting.setter::accept));
    }

    private void addWidgets(final @NotNull FloatSetting setting, final int x, final int y) {
        addRenderableWidget(createFloatField(x, widgetY(y), 190, setting.getter.get(),
                setting.min, setting.max, setting.setter::accept));
    }

    private void addWidgets(final @NotNull TextSetting setting, final int x, final int y) {
        final int fieldY = widgetY(y);
        final EditBox field = new EditBox(this.font, x, fieldY, 190, WIDGET_HEIGHT, Component.empty());
        // The length limit is set before the value, so EditBox cuts an initial value longer than
        // maxLength. After that, every change goes straight to the setter, including the empty
        // string.
        field.setMaxLength(setting.maxLength);
        field.setValue(setting.getter.get());
        field.setResponder(setting.setter::accept);
        addRenderableWidget(field);
    }

    private void addWidgets(final @NotNull ColorSetting setting, final int x, final int y) {
        final int fieldY = widgetY(y);
        // Four 39 px fields for red, green, blue and alpha (shifts 16, 8, 0, 24) end at x+168,
        // leaving the right edge for the swatch that render draws at x+174.
        final int fieldWidth = 39;
        final int value = setting.getter.get();
        addRenderableWidget(createIntField(x, fieldY, fieldWidth, (value >> 16) & 0xFF, 0, 255, v -> setColorChannel(setting, 16, v)));
        addRenderableWidget(createIntField(x + fieldWidth + 4, fieldY, fieldWidth, (value >> 8) & 0xFF, 0, 255, v -> setColorChannel(setting, 8, v)));
        addRenderableWidget(createIntField(x + 2 * (fieldWidth + 4), fieldY, fieldWidth, value & 0xFF, 0, 255, v -> setColorChannel(setting, 0, v)));
        addRenderableWidget(createIntField(x + 3 * (fieldWidth + 4), fieldY, fieldWidth, (value >> 24) & 0xFF, 0, 255, v -> setColorChannel(setting, 24, v)));
    }

    /**
     * Replaces one 8-bit channel. E.g. current 0xFF336699, shift 8, channel 0x10: clearing bits 8
     * to 15 gives 0xFF330099, then OR-ing in 0x1000 gives 0xFF331099. The getter is read on each
     * call, so the other channels keep earlier edits.
     */
    private static void setColorChannel(final @NotNull ColorSetting setting, final int shift, final int channel) {
        final int current = setting.getter.get();
        setting.setter.accept((current & ~(0xFF << shift)) | ((channel & 0xFF) << shift));
    }

    private <E extends Enum<E>> void addWidgets(final @NotNull EnumSetting<E> setting, final int x, final int y) {
        final int widgetY = widgetY(y);
        addRenderableWidget(new StyledButton(x, widgetY, 190, WIDGET_HEIGHT,
                enumLabel(setting), button -> openEnumPicker(setting))
                .shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
    }

    private <E extends Enum<E>> void openEnumPicker(final @NotNull EnumSetting<E> setting) {
        // The picker lists every constant in declaration order, named by Enum::name.
        final List<E> constants = List.of(setting.enumClass.getEnumConstants());
        this.minecraft.setScreen(new SelectionScreen<>(this, Component.literal("Select " + setting.enumClass.getSimpleName()),
                constants, Enum::name, setting.labelFunction, setting.getter.get(), setting.setter::accept));
    }

    private static <E extends Enum<E>> @NotNull Component enumLabel(final @NotNull EnumSetting<E> setting) {
        final E value = setting.getter.get();
        // A null value shows the shared none label instead of calling the label function.
        return value == null ? NONE_LABEL : setting.labelFunction.apply(value);
    }

    private <T> void addWidgets(final @NotNull ChoiceSetting2<T> setting, final int x, final int y) {
        final int widgetY = widgetY(y);
        addRenderableWidget(new StyledButton(x, widgetY, 190, WIDGET_HEIGHT,
                choiceLabel(setting), button -> openChoicePicker(setting))
                .shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
    }

    private <T> void openChoicePicker(final @NotNull ChoiceSetting2<T> setting) {
        // Options are read through options.get() each time the picker opens, so the list reflects
        // the current state.
        this.minecraft.setScreen(new SelectionScreen<>(this, setting.label, setting.options.get(),
                setting.nameFunction, setting.labelFunction, setting.getter.get(), setting.setter::accept));
    }

    private static <T> @NotNull Component choiceLabel(final @NotNull ChoiceSetting2<T> setting) {
        final T value = setting.getter.get();
        return value == null ? NONE_LABEL : setting.labelFunction.apply(value);
    }

    private void addWidgets(final @NotNull ActionSetting setting, final int x, final int y) {
        final int widgetY = widgetY(y);
        addRenderableWidget(new StyledButton(x, widgetY, 190, WIDGET_HEIGHT, setting.label, button -> {
            // The action runs before the rebuild so that init re-reads any entries and values the
            // action changed.
            setting.action.run();
            init(); // Rebuild the widgets after the action runs.
        }).shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
    }

    private void addWidgets(final @NotNull SoundSetting setting, final int x, final int y) {
        final int widgetY = widgetY(y);
        addRenderableWidget(new StyledButton(x, widgetY, 190, WIDGET_HEIGHT,
                soundLabel(setting.getter.get()), button -> openSoundPicker(setting))
                .shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
    }

    private void openSoundPicker(final @NotNull SoundSetting setting) {
        // Offers every sound in the built-in registry; the sound's id serves as its name and,
        // through formatKey, as its label.
        final List<SoundEvent> sounds = BuiltInRegistries.SOUND_EVENT.stream().toList();
        this.minecraft.setScreen(new SelectionScreen<>(this, SOUND_PICKER_TITLE, sounds,
                SettingsScreen::soundId, sound -> formatKey(soundId(sound)),
                setting.getter.get(), setting.setter::accept));
    }

    /**
     * Returns the registry id as text, or an empty string for null or for an event with no
     * registry key; soundLabel treats empty as none.
     */
    private static @NotNull String soundId(final @Nullable SoundEvent sound) {
        if (sound == null) {
            return "";
        }
        final ResourceLocation key = BuiltInRegistries.SOUND_EVENT.getKey(sound);
        return key != null ? key.toString() : "";
    }

    private static @NotNull Component soundLabel(final @Nullable SoundEvent sound) {
        final String id = soundId(sound);
        return id.isEmpty() ? NONE_LABEL : formatKey(id);
    }

    private static @NotNull Component booleanLabel(final boolean value) {
        return value ? ON_LABEL : OFF_LABEL;
    }

    /**
     * Builds a component from an identifier-like key, greying the segments between the
     * {@code '.'} and {@code ':'} separators.
     */
    public static @NotNull Component formatKey(final @NotNull String key) {
        // Walks the key once. When a '.' or ':' is met, the gathered segment is flushed in grey
        // and the separator is appended unstyled. For "minecraft:block.stone" this gives grey
        // "minecraft", ":", grey "block", ".", grey "stone"; empty segments between adjacent
        // separators are skipped.
        final MutableComponent component = Component.empty();
        final StringBuilder segment = new StringBuilder();
        final int length = key.length();
        for (int i = 0; i < length; i++) {
            final char c = key.charAt(i);
            if (c == '.' || c == ':') {
                if (!segment.isEmpty()) {
                    component.append(Component.literal(segment.toString()).withStyle(ChatFormatting.GRAY));
                    segment.setLength(0);
                }
                component.append(Component.literal(String.valueOf(c)));
            } else {
                segment.append(c);
            }
        }
        // Flushes the text after the last separator, or the whole key if it has none.
        if (!segment.isEmpty()) {
            component.append(Component.literal(segment.toString()).withStyle(ChatFormatting.GRAY));
        }
        return component;
    }

    private @NotNull EditBox createDoubleField(final int x, final int y, final int width,
                                               final double value, final @NotNull DoubleConsumer setter) {
        final EditBox field = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        field.setMaxLength(20);
        field.setValue(formatDouble(value));
        // The filter rejects any edit whose resulting text fails DECIMAL_PATTERN, so the field
        // holds only digits with an optional leading minus and at most one point.
        field.setFilter(text -> DECIMAL_PATTERN.matcher(text).matches());
        field.setResponder(text -> {
            // Forms that match the pattern but are not numbers are skipped, leaving the last
            // parsed value in place; "1." and ".5" parse as 1.0 and 0.5. Double values are not
            // clamped.
            if (!text.isEmpty() && !text.equals("-") && !text.equals(".") && !text.equals("-.")) {
                try {
                    setter.accept(Double.parseDouble(text));
                } catch (final NumberFormatException ignored) {
                    // Partial edits while typing are simply ignored.
                }
            }
        });
        return field;
    }

    private @NotNull EditBox createIntField(final int x, final int y, final int width, final int value,
                                            final int min, final int max, final @NotNull IntConsumer setter) {
        final EditBox field = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        field.setMaxLength(20);
        field.setValue(Integer.toString(value));
        field.setFilter(text -> INTEGER_PATTERN.matcher(text).matches());
        field.setResponder(text -> {
            // Same skip rule for integers. Text like 99999999999 passes the filter but overflows
            // int, so parsing throws and the text is ignored.
            if (!text.isEmpty() && !text.equals("-")) {
                try {
                    setter.accept(Mth.clamp(Integer.parseInt(text), min, max));
                } catch (final NumberFormatException ignored) {
                    // Partial edits while typing are simply ignored.
                }
            }
        });
        return field;
    }

    private @NotNull EditBox createFloatField(final int x, final int y, final int width, final float value,
                                              final float min, final float max, final @NotNull FloatConsumer setter) {
        final EditBox field = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        field.setMaxLength(20);
        field.setValue(formatFloat(value));
        field.setFilter(text -> DECIMAL_PATTERN.matcher(text).matches());
        field.setResponder(text -> {
            if (!text.isEmpty() && !text.equals("-") && !text.equals(".") && !text.equals("-.")) {
                try {
                    // Float text is clamped after parsing; a digit string too large for float
                    // parses as infinity and clamps to max.
                    setter.accept(Mth.clamp(Float.parseFloat(text), min, max));
                } catch (final NumberFormatException ignored) {
                    // Partial edits while typing are simply ignored.
                }
            }
        });
        return field;
    }

    private static @NotNull String formatDouble(final double value) {
        // Whole finite values print without a fraction, e.g. 3.0 as "3". Other values use
        // Double.toString, rewritten without an exponent when it has one, so the text stays in the
        // form DECIMAL_PATTERN accepts for later edits.
        return value == (long) value && !Double.isInfinite(value) ? Long.toString((long) value) : plainDecimal(Double.toString(value));
    }

    private static @NotNull String plainDecimal(final @NotNull String text) {
        // E.g. "1.0E-5" becomes "0.00001"; strings without 'E' are returned unchanged.
        return text.indexOf('E') >= 0 ? new BigDecimal(text).stripTrailingZeros().toPlainString() : text;
    }

    private static @NotNull String formatFloat(final float value) {
        // Same rule as formatDouble but through Float.toString, so 0.1f shows as "0.1" rather than
        // its double expansion.
        return value == (long) value && !Float.isInfinite(value) ? Long.toString((long) value) : plainDecimal(Float.toString(value));
    }

    @Override
    public void addFooterButtons() {
        final int x = this.left();
        final int y = buttonRowY();
        // Close sits 2 px in from the left edge and does not set applied, so shouldRestore keeps
        // reporting an uncommitted session.
        this.addRenderableWidget(new StyledButton(x + PADDING, y, 80, 20, CLOSE_LABEL, button -> returnToParent())
                .shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW));
        // Confirm's left edge is x + 108, so its 80 px width ends 2 px inside the 190 px panel,
        // mirroring Close.
        this.addRenderableWidget(new StyledButton(x + 190 - 80 - PADDING, y, 80, 20, confirmLabel(),
                button -> confirm())
                .shadow(StyledButton.Shadow.SHADOW).outline(StyledButton.Outline.SHADOW)
                .normalColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID).hoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID));
    }

    private void confirm() {
        // applied is set only after applyChanges returns and before returnToParent. If the commit
        // throws, the restore still applies; a close after a successful commit skips it.
        applyChanges();
        this.applied = true;
        returnToParent();
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // The subclass row hook runs first and may consume the click before scrollbar or widget
        // handling.
        final int entryIndex = entryIndexAt(mouseY);
        if (entryIndex >= 0 && onEntryClick(entryIndex, button)) {
            return true;
        }

        if (button == 0 && isScrollable()) {
            final int x = left() + 190 + PADDING;
            final int trackTop = listTop();
            final int viewHeight = viewHeight();

            // A press on the track jumps the thumb's centre to the cursor and starts a drag. E.g.
            // view 200, content 400 gives thumb 100, movable track 100, maxScroll 200. A press 120
            // px below the track top gives desired thumb y 70 and offset 70 × 200 / 100 = 140.
            if (mouseX >= x && mouseX < x + SLIDER_WIDTH && mouseY >= trackTop && mouseY < trackTop + viewHeight) {
                final int contentHeight = contentHeight();
                final int thumbHeight = Math.max(10, viewHeight * viewHeight / contentHeight);
                final int scrollableTrack = viewHeight - thumbHeight;
                final int desiredThumbY = (int) mouseY - trackTop - thumbHeight / 2;

                final int newScroll = scrollableTrack > 0
                        ? Mth.clamp(desiredThumbY * maxScroll() / scrollableTrack, 0, maxScroll())
                        : 0;

                this.dragging = true;
                this.dragStartY = (int) mouseY;
                // The drag is anchored at the offset just chosen, so the following drag events
                // move from there.
                this.dragStartOffset = newScroll;

                // Widgets are rebuilt only when the offset actually changed.
                if (newScroll != this.scrollOffset) {
                    this.scrollOffset = newScroll;
                    init();
                }
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(final double mouseX, final double mouseY, final int button,
                                final double dragX, final double dragY) {
        // While a drag is active, every left-button drag is consumed, even when the thumb fills
        // the track and cannot move.
        if (button == 0 && this.dragging) {
            final int viewHeight = viewHeight();
            final int contentHeight = contentHeight();
            final int thumbHeight = Math.max(10, viewHeight * viewHeight / contentHeight);
            final int scrollableTrack = viewHeight - thumbHeight;

            if (scrollableTrack > 0) {
                // The offset follows the cursor's distance from the drag start, scaled by
                // maxScroll over the movable track; in the example above, moving 30 px down adds
                // 30 × 200 / 100 = 60.
                final int deltaY = (int) mouseY - this.dragStartY;
                final int newScroll = Mth.clamp(
                        this.dragStartOffset + deltaY * maxScroll() / scrollableTrack,
                        0,
                        maxScroll()
                );

                if (newScroll != this.scrollOffset) {
                    this.scrollOffset = newScroll;
                    init();
                }
            }
            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
        // Releasing the left button ends a drag that began on the track; other releases pass to
        // the base.
        if (button == 0 && this.dragging) {
            this.dragging = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double deltaX, final double deltaY) {
        if (!isScrollable()) {
            return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
        }

        // Positive deltaY (wheel up) lowers the offset, and the product is truncated to int, so a
        // delta of 0.5 moves 18 px. Wheel events are consumed whenever the list can scroll, even
        // at either end.
        final int newOffset = Mth.clamp(this.scrollOffset - (int) (deltaY * SCROLL_STEP), 0, maxScroll());
        if (newOffset != this.scrollOffset) {
            this.scrollOffset = newOffset;
            init();
        }
        return true;
    }

    @Override
    public void onClose() {
        if (shouldRestore()) {
            // The stored bytes are decoded into a fresh snapshot and applied to the session's
            // settings, not to the settings field; with no current context or session, nothing is
            // restored.
            final SettingsSnapshot restored = SettingsCodecs.STREAM_CODEC.decode(Unpooled.wrappedBuffer(this.snapshotBytes));
            final ClientContext context = ClientContext.current();
            final GameSession session = context != null ? context.session() : null;
            if (session != null) {
                session.settings().apply(restored);
            }
        }
        super.onClose();
    }

    @Override
    public void render(final @NotNull GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTicks) {
        super.render(graphics, mouseX, mouseY, partialTicks);

        // Labels and swatches are drawn at a raised depth so they stay above the entry widgets.
        final PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(0.0F, 0.0F, 400.0F);

        final int x = left();
        final int viewTop = listTop();
        final int viewHeight = viewHeight();
        final int viewBottom = viewTop + viewHeight;

        int y = viewTop - this.scrollOffset;
        if (isScrollable()) {
            // Clipping is needed only when content exceeds the viewport; otherwise viewHeight
            // equals contentHeight and every label fits. The clip stops at x + 190, so the
            // scrollbar is drawn after the clip is lifted.
            graphics.enableScissor(x, viewTop, x + 190, viewBottom);
        }
        final int entryCount = this.entries.size();
        for (int i = 0; i < entryCount; i++) {
            final SettingEntry<?> entry = this.entries.get(i);
            // Labels are drawn for every entry, including rows without widgets, and the scissor
            // hides those out of view.
            renderEntryLabel(graphics, entry, i, x, y);
            if (entry instanceof ColorSetting color) {
                renderColorSwatch(graphics, color, x, y);
            }
            y += entry.rowHeight() + ENTRY_GAP;
        }
        if (isScrollable()) {
            graphics.disableScissor();
            renderScrollbar(graphics, x, viewTop, viewHeight);
        }

        pose.popPose();
    }

    private void renderScrollbar(final @NotNull GuiGraphics graphics, final int x, final int y, final int height) {
        final int contentHeight = contentHeight();
        // Guards the division by contentHeight below.
        if (contentHeight <= 0 || height <= 0) return;

        final int trackX = x + 190 + PADDING;
        DrawUtil.fill(graphics, trackX, y, SLIDER_WIDTH, height, TRACK_COLOR);

        // Thumb size is the visible share of the track, at least 10 px. Its position scales
        // scrollOffset / maxScroll onto the movable track: at offset 140 of 200 with a 100 px
        // track, the thumb top is 70 px down.
        final int thumbHeight = Math.max(10, height * height / contentHeight);
        final int scrollableTrack = height - thumbHeight;
        final int maxScroll = maxScroll();
        final int thumbY = y + (maxScroll > 0 ? scrollableTrack * this.scrollOffset / maxScroll : 0);
        DrawUtil.fill(graphics, trackX, thumbY, SLIDER_WIDTH, thumbHeight, THUMB_COLOR);
    }

    private void renderColorSwatch(final @NotNull GuiGraphics graphics, final @NotNull ColorSetting setting,
                                   final int x, final int y) {
        final int swatchX = x + 190 - SWATCH_SIZE;
        final int swatchY = widgetY(y);
        // The white fill is one pixel larger on each side and drawn first, so it shows as a frame
        // around the swatch.
        DrawUtil.fill(graphics, swatchX - 1, swatchY - 1, SWATCH_SIZE + 2, SWATCH_SIZE + 2, WHITE);
        // Alpha is forced opaque, so the swatch shows the RGB colour even when the alpha channel
        // is 0.
        DrawUtil.fill(graphics, swatchX, swatchY, SWATCH_SIZE, SWATCH_SIZE, 0xFF000000 | setting.getter.get());
    }

    /**
     * @param mouseY a screen-space y coordinate.
     * @return the index of the entry row under the cursor, or {@code -1} if none.
     */
    protected int entryIndexAt(final double mouseY) {
        final int viewTop = listTop();
        final int viewBottom = viewTop + viewHeight();
        // Outside the viewport nothing is hit, so clicks above or below it never reach
        // onEntryClick for hidden rows.
        if (mouseY < viewTop || mouseY >= viewBottom) {
            return -1;
        }

        int y = viewTop - this.scrollOffset;
        final int entryCount = this.entries.size();
        for (int i = 0; i < entryCount; i++) {
            final SettingEntry<?> entry = this.entries.get(i);
            final int rowBottom = y + entry.rowHeight();
            // A row's hit area covers its label and widgets only; a y in the 8 px gap between rows
            // gives -1.
            if (mouseY >= y && mouseY < rowBottom) {
                return i;
            }
            y += entry.rowHeight() + ENTRY_GAP;
        }
        return -1;
    }

    /** The centred panel's left edge, shared by the entry list and the footer buttons. */
    protected int left() {
        // Half of the 190 px panel width that widgets, scissor and scrollbar all assume.
        return this.width / 2 - 95;
    }

    /** The y of the footer button row (just below the entry viewport). */
    protected int buttonRowY() {
        return listTop() + viewHeight() + 6;
    }

    /** The y where the scrollable entry viewport starts (below the section headers). */
    protected int listTop() {
        // 85 px plus 11 px for each element of the inherited sections list.
        return 85 + 11 * this.sections.size();
    }

    /** The y of the widget row for an entry whose label sits at {@code entryY}. */
    private static int widgetY(final int entryY) {
        return entryY + LABEL_HEIGHT + PADDING;
    }

    private int contentHeight() {
        int height = 0;
        for (final SettingEntry<?> entry : this.entries) {
            height += entry.rowHeight() + ENTRY_GAP;
        }
        // Sums each row plus its gap, then drops the trailing gap; e.g. three rows of 28 give 3 ×
        // 36 − 8 = 100, and no entries give 0.
        return height > 0 ? height - ENTRY_GAP : 0;
    }

    /** The visible viewport height: the content height capped by the space left below the list top. */
    protected int viewHeight() {
        // Available space is what lies below the list top after 38 px kept at the bottom; the cap
        // never goes below 80. With height 240 and no sections, available is 117, so 300 px of
        // content shows in a 117 px view and maxScroll is 183.
        final int available = this.height - listTop() - 20 - 18;
        return Mth.clamp(contentHeight(), 0, Math.max(80, available));
    }

    private int maxScroll() {
        return Math.max(0, contentHeight() - viewHeight());
    }

    private boolean isScrollable() {
        return maxScroll() > 0;
    }

    @Override
    protected int scrollViewHeight() {
        // Hands the viewport height to the base class.
        return viewHeight();
    }

    @FunctionalInterface
    private interface FloatConsumer {
        void accept(final float value);
    }
}
