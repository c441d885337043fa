/*
 * Edits one map effect template as a list of labelled property rows and marks each row as
 * overriding or matching a reference template. Right-clicking a row resets it to the reference
 * value. Widgets exist only for rows fully inside the viewport. Wheel scrolling, clicking the
 * scrollbar track and dragging all change scrollOffset and then rerun init, which rebuilds the
 * widgets. Each widget writes straight into the live template through its property's onChange.
 * Confirm sends a position packet when the position moved, then an update holding the top-level
 * JSON entries that differ from the reference. Closing without confirming decodes the binary
 * snapshot taken at construction and stores it back in the session's template store. The row walk
 * (start at contentTop minus scrollOffset, then add height plus ROW_SPACING) is repeated in init,
 * render, propertyIndexAt and contentHeight, so all four must stay in step.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.DoubleConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class TemplateReferenceScreen extends ScrollableScreen {

    private static final Component CONFIRM_LABEL = Component.translatable("bf.menu.button.confirm");
    private static final Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");

    /**
     * Together with SCROLL_MARGIN this sets how far a row's widgets sit below its label (see
     * rowY). SCROLL_MARGIN also pads the footer buttons and the scrollbar's gap from the column.
     */
    private static final int LABEL_HEIGHT = 10;
    private static final int SCROLL_MARGIN = 2;
    private static final int ROW_SPACING = 8;
    private static final int WIDGET_HEIGHT = 16;
    private static final int SCROLLBAR_THICKNESS = 4;

    private static final int SWATCH_SIZE = 16;

    /**
     * Pixels of scroll per unit of wheel scrollY in mouseScrolled.
     */
    private static final int SCROLL_STEP = 36;

    private static final int COLUMN_GAP = 4;

    private static final int SCROLLBAR_TRACK_COLOR = 0x40FFFFFF;

    private static final int SCROLLBAR_THUMB_COLOR = 0xFFAAAAAA;

    /**
     * Used as the one-pixel border colour around a colour swatch.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFFFFFF;

    private static final Component NONE_LABEL = Component.translatable("bf.menu.label.none");
    private static final Component SOUND_PICKER_TITLE = Component.translatable("bf.menu.picker.sound");
    private static final Component ON_LABEL = Component.translatable("bf.menu.boolean.on").withStyle(ChatFormatting.GREEN);
    private static final Component OFF_LABEL = Component.translatable("bf.menu.boolean.off").withStyle(ChatFormatting.RED);
    private static final Component OVERRIDE_LABEL = Component.translatable("bf.menu.label.template.override");
    private static final Component REFERENCE_LABEL = Component.translatable("bf.menu.label.template.reference");

    /**
     * Accepts an optional leading minus, digits and at most one dot, with no exponent. It also
     * accepts partial input such as "", "-", "." and "-.", which the responders skip instead of
     * parsing.
     */
    private static final Pattern FLOAT_PATTERN = Pattern.compile("^-?[0-9]*\\.?[0-9]*$");
    private static final Pattern INT_PATTERN = Pattern.compile("^-?[0-9]*$");

    @FunctionalInterface
    private interface FloatConsumer {
        void accept(float value);
    }

    private final @NotNull MapEffect template;
    private final @NotNull MapEffect referenceTemplate;
    private final @NotNull String templateName;
    /**
     * Not final: init re-reads it from the template on every rebuild, so the rows follow the
     * template's current property list.
     */
    private @NotNull List<ConfigProperty<?>> properties;
    /**
     * Matched to properties by index, never by name. isPropertyChanged and applyReferenceValue
     * assume both lists have the same order and value types.
     */
    private final @NotNull List<ConfigProperty<?>> referenceProperties;
    private final @NotNull Vec3 originalPosition;
    /**
     * Binary snapshot of the template at construction. onClose decodes it to undo edits when the
     * screen closes unconfirmed.
     */
    private final byte @NotNull [] originalBytes;
    /**
     * Set only by confirm. onClose reads it to decide whether to restore the snapshot.
     */
    private boolean saved = false;
    private int scrollOffset = 0;
    private boolean dragging = false;
    /**
     * Mouse Y and scroll offset at the start of a scrollbar drag. mouseDragged measures movement
     * from these instead of adding up per-event deltas.
     */
    private int dragStartY;
    private int dragStartOffset;

    public TemplateReferenceScreen(
        @Nullable Screen parentScreen,
        @NotNull MapEffect template,
        @NotNull MapEffect referenceTemplate,
        @NotNull String templateName
    ) {
        super(parentScreen, Component.translatable("bf.menu.title.edit.template.reference", templateName));
        this.template = template;
        this.referenceTemplate = referenceTemplate;
        this.templateName = templateName;
        this.properties = template.properties();
        this.referenceProperties = referenceTemplate.properties();
        this.originalPosition = template.position;
        // The snapshot is encoded before setupLayout and before any widget can call onChange, so
        // it records the unedited template.
        this.originalBytes = encodeTemplate(template);
        this.setupLayout();
    }

    private static byte @NotNull [] encodeTemplate(@NotNull MapEffect mapEffect) {
        // Encodes into a growable heap buffer, then copies the readable bytes into an array of
        // exactly that length.
        final ByteBuf buf = Unpooled.buffer();
        TemplateCodecs.BINARY.encode(buf, mapEffect);
        final byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    @Override
    public void init() {
        this.properties = this.template.properties();
        // Clamped first because the content height may have shrunk since the last layout, which
        // would leave an offset past the new maximum.
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, this.maxScrollOffset());

        // Old widgets are removed before super.init. Scrolling, resets and actions all call init
        // again, and without this the widgets would pile up.
        this.clearWidgets();
        super.init();

        // The property column is 190 px wide and centred: with width 400, x is 105 and rows span
        // 105 to 295.
        final int x = (this.width / 2) - 95;
        final int contentTop = this.contentTop();
        final int viewportBottom = contentTop + this.viewportHeight();
        // Rows start above contentTop by the scroll offset. Example: contentTop 96, offset 20 and
        // a first row of height 26 give y 76, so that row is skipped. The next row starts at 76 +
        // 26 + 8 = 110.
        int y = contentTop - this.scrollOffset;

        // Only rows fully scrolled into view get widgets
        for (final ConfigProperty<?> property : this.properties) {
            final int propertyBottom = y + property.height();
            // Both edges are tested. A row whose top is above contentTop, or whose bottom is
            // below the viewport, gets no widgets.
            if (y >= contentTop && propertyBottom <= viewportBottom) {
                this.addPropertyWidgets(property, x, y);
            }
            y += property.height() + ROW_SPACING;
        }
    }

    private void addPropertyWidgets(@NotNull ConfigProperty<?> property, int x, int y) {
        // Types with no case here fall to default and get no widget. render still draws their
        // label and override marker.
        switch (property) {
            case Vec3Property vec3 -> this.addVec3Widgets(vec3, x, y);
            case Vec2Property vec2 -> this.addVec2Widgets(vec2, x, y);
            case BlockPosProperty blockPos -> this.addBlockPosWidgets(blockPos, x, y);
            case BooleanProperty bool -> this.addBooleanWidget(bool, x, y);
            case IntProperty intProp -> this.addIntWidget(intProp, x, y);
            case FloatProperty floatProp -> this.addFloatWidget(floatProp, x, y);
            case StringProperty strProp -> this.addStringWidget(strProp, x, y);
            case ColorProperty colorProp -> this.addColorWidgets(colorProp, x, y);
            case EnumProperty<?> enumProp -> this.addEnumWidget(enumProp, x, y);
            case ObjectProperty<?> objProp -> this.addObjectWidget(objProp, x, y);
            case SoundProperty soundProp -> this.addSoundWidget(soundProp, x, y);
            case ActionProperty actionProperty -> this.addActionWidget(actionProperty, x, y);
            default -> {
            }
        }
    }

    private void addVec3Widgets(@NotNull Vec3Property property, int x, int y) {
        final int resolvedY = rowY(y);
        final int fieldWidth = 60;
        final Vec3 value = property.value.get();

        // Each responder reads the property's current value rather than the one captured at
        // creation, so editing X keeps any Y or Z typed since the widgets were built. Three 60 px
        // boxes with two 4 px gaps fill 188 of the 190 px.
        this.addRenderableWidget(this.createDoubleBox(x, resolvedY, fieldWidth, value.x, val -> {
            final Vec3 current = property.value.get();
            property.onChange.accept(new Vec3(val, current.y, current.z));
        }));

        this.addRenderableWidget(this.createDoubleBox(x + fieldWidth + COLUMN_GAP, resolvedY, fieldWidth, value.y, val -> {
            final Vec3 current = property.value.get();
            property.onChange.accept(new Vec3(current.x, val, current.z));
        }));

        this.addRenderableWidget(this.createDoubleBox(x + fieldWidth * 2 + COLUMN_GAP * 2, resolvedY, fieldWidth, value.z, val -> {
            final Vec3 current = property.value.get();
            property.onChange.accept(new Vec3(current.x, current.y, val));
        }));
    }

    private void addVec2Widgets(@NotNull Vec2Property property, int x, int y) {
        final int resolvedY = rowY(y);
        final int fieldWidth = 93;
        final Vec2 value = property.value.get();

        this.addRenderableWidget(this.createDoubleBox(x, resolvedY, fieldWidth, value.x, val -> {
            final Vec2 current = property.value.get();
            // Two 93 px boxes plus one gap fill exactly 190 px. The parsed double is narrowed to
            // float for Vec2.
            property.onChange.accept(new Vec2((float) val, current.y));
        }));

        this.addRenderableWidget(this.createDoubleBox(x + fieldWidth + COLUMN_GAP, resolvedY, fieldWidth, value.y, val -> {
            final Vec2 current = property.value.get();
            property.onChange.accept(new Vec2(current.x, (float) val));
        }));
    }

    private void addBlockPosWidgets(@NotNull BlockPosProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        final int fieldWidth = 60;
        final BlockPos value = property.value.get();

        // Bounds are the full int range, so no clamping happens. Text outside int range fails to
        // parse and is dropped.
        this.addRenderableWidget(this.createIntBox(x, resolvedY, fieldWidth, value.getX(), Integer.MIN_VALUE, Integer.MAX_VALUE, val -> {
            final BlockPos current = property.value.get();
            property.onChange.accept(new BlockPos(val, current.getY(), current.getZ()));
        }));

        this.addRenderableWidget(this.createIntBox(x + fieldWidth + COLUMN_GAP, resolvedY, fieldWidth, value.getY(), Integer.MIN_VALUE, Integer.MAX_VALUE, val -> {
            final BlockPos current = property.value.get();
            property.onChange.accept(new BlockPos(current.getX(), val, current.getZ()));
        }));

        this.addRenderableWidget(this.createIntBox(x + fieldWidth * 2 + COLUMN_GAP * 2, resolvedY, fieldWidth, value.getZ(), Integer.MIN_VALUE, Integer.MAX_VALUE, val -> {
            final BlockPos current = property.value.get();
            property.onChange.accept(new BlockPos(current.getX(), current.getY(), val));
        }));
    }

    private void addBooleanWidget(@NotNull BooleanProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        this.addRenderableWidget(new StyledButton(x, resolvedY, 190, WIDGET_HEIGHT, booleanLabel(property.value.get()), button -> {
            // The next state comes from the property, not the button. The label is updated in
            // place without a rebuild.
            final boolean next = !property.value.get();
            property.onChange.accept(next);
            button.setMessage(booleanLabel(next));
        }).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private void addIntWidget(@NotNull IntProperty property, int x, int y) {
        this.addRenderableWidget(this.createIntBox(x, rowY(y), 190, property.value.get(), property.min, property.max, property.onChange::accept));
    }

    private void addFloatWidget(@NotNull FloatProperty property, int x, int y) {
        this.addRenderableWidget(this.createFloatBox(x, rowY(y), 190, property.value.get(), property.minValue, property.maxValue, property.onChange::accept));
    }

    private void addStringWidget(@NotNull StringProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        final EditBox box = new EditBox(this.font, x, resolvedY, 190, WIDGET_HEIGHT, Component.empty());
        // The box's maximum length comes from the property, and every edit is passed straight to
        // onChange with no validation here.
        box.setMaxLength(property.maxLength);
        box.setValue(property.value.get());
        box.setResponder(property.onChange::accept);
        this.addRenderableWidget(box);
    }

    private void addColorWidgets(@NotNull ColorProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        // Four 39 px boxes with 4 px gaps end at x + 168, which leaves room for the 16 px swatch
        // that drawColorSwatch places at x + 174.
        final int channelWidth = 39;
        final int value = property.value.get();

        // The boxes edit bits 16-23, 8-15, 0-7 and then 24-31 of the packed int, each limited to
        // 0..255.
        this.addRenderableWidget(this.createIntBox(x, resolvedY, channelWidth, (value >> 16) & 0xFF, 0, 255, val -> setColorComponent(property, 16, val)));
        this.addRenderableWidget(this.createIntBox(x + channelWidth + COLUMN_GAP, resolvedY, channelWidth, (value >> 8) & 0xFF, 0, 255, val -> setColorComponent(property, 8, val)));
        this.addRenderableWidget(this.createIntBox(x + (channelWidth + COLUMN_GAP) * 2, resolvedY, channelWidth, value & 0xFF, 0, 255, val -> setColorComponent(property, 0, val)));
        this.addRenderableWidget(this.createIntBox(x + (channelWidth + COLUMN_GAP) * 3, resolvedY, channelWidth, (value >> 24) & 0xFF, 0, 255, val -> setColorComponent(property, 24, val)));
    }

    private static void setColorComponent(@NotNull ColorProperty property, int shift, int val) {
        final int value = property.value.get();
        // Clears the target byte and ORs in the new one. Example: value 0xFF112233, shift 8 and
        // val 0xAB give 0xFF11AB33.
        property.onChange.accept((value & ~(0xFF << shift)) | ((val & 0xFF) << shift));
    }

    private <E extends Enum<E>> void addEnumWidget(@NotNull EnumProperty<E> property, int x, int y) {
        final int resolvedY = rowY(y);
        this.addRenderableWidget(new StyledButton(x, resolvedY, 190, WIDGET_HEIGHT, enumLabel(property), button -> this.openEnumPicker(property)).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private <E extends Enum<E>> void openEnumPicker(@NotNull EnumProperty<E> property) {
        final List<E> values = List.of(property.enumClass.getEnumConstants());
        // The picker gets this screen as its parent and the current value preselected, and the
        // choice goes to onChange. The title is built from the enum class's simple name rather
        // than a translation key.
        this.minecraft.setScreen(new SelectionScreen<>(this, Component.literal("Select " + property.enumClass.getSimpleName()), values, E::name, property.labelFunction, property.value.get(), property.onChange::accept));
    }

    @SuppressWarnings("unchecked")
    private static @NotNull <E extends Enum<E>> Component enumLabel(@NotNull EnumProperty<E> property) {
        final E value = property.value.get();
        // A null value shows NONE_LABEL. Otherwise the property's label function, cast to the
        // enum's type, names the value.
        return value == null ? NONE_LABEL : ((Function<E, Component>) property.labelFunction).apply(value);
    }

    private <T> void addObjectWidget(@NotNull ObjectProperty<T> property, int x, int y) {
        final int resolvedY = rowY(y);
        this.addRenderableWidget(new StyledButton(x, resolvedY, 190, WIDGET_HEIGHT, objectLabel(property), button -> this.openObjectPicker(property)).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private <T> void openObjectPicker(@NotNull ObjectProperty<T> property) {
        // Options are fetched each time the picker opens, so they reflect the state at that
        // moment.
        this.minecraft.setScreen(new SelectionScreen<>(this, property.title, property.options.get(), property.keyFunction, property.labelFunction, property.value.get(), property.onChange::accept));
    }

    private static @NotNull <T> Component objectLabel(@NotNull ObjectProperty<T> property) {
        final T value = property.value.get();
        return value == null ? NONE_LABEL : property.labelFunction.apply(value);
    }

    private void addActionWidget(@NotNull ActionProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        this.addRenderableWidget(new StyledButton(x, resolvedY, 190, WIDGET_HEIGHT, property.label, button -> {
            property.action.run();
            // Rebuilds the rows after the action runs, so any change it made to values or to the
            // property list shows up at once.
            this.init();
        }).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private void addSoundWidget(@NotNull SoundProperty property, int x, int y) {
        final int resolvedY = rowY(y);
        this.addRenderableWidget(new StyledButton(x, resolvedY, 190, WIDGET_HEIGHT, soundLabel(property.value.get()), button -> this.openSoundPicker(property)).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private void openSoundPicker(@NotNull SoundProperty property) {
        // Lists every registered sound event. Each is keyed by its registry id string, and its
        // label is formatted from that id.
        final List<SoundEvent> values = BuiltInRegistries.SOUND_EVENT.stream().toList();
        this.minecraft.setScreen(new SelectionScreen<>(this, SOUND_PICKER_TITLE, values, TemplateReferenceScreen::soundKey, event -> EffectEditScreen.formatKeyLabel(soundKey(event)), property.value.get(), property.onChange::accept));
    }

    /**
     * Returns an empty string for null or for an event with no registry key. soundLabel shows both
     * cases as NONE_LABEL.
     */
    private static @NotNull String soundKey(@Nullable SoundEvent event) {
        if (event == null) {
            return "";
        }
        final ResourceLocation key = BuiltInRegistries.SOUND_EVENT.getKey(event);
        return key != null ? key.toString() : "";
    }

    private static @NotNull Component soundLabel(@Nullable SoundEvent event) {
        final String key = soundKey(event);
        return key.isEmpty() ? NONE_LABEL : EffectEditScreen.formatKeyLabel(key);
    }

    private static @NotNull Component booleanLabel(boolean value) {
        return value ? ON_LABEL : OFF_LABEL;
    }

    private @NotNull EditBox createDoubleBox(int x, int y, int width, double value, @NotNull DoubleConsumer consumer) {
        final EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        // The initial text is set before the filter is installed, so the formatted value is placed
        // without being tested against the pattern. Doubles get no range clamp.
        box.setValue(formatDouble(value));
        box.setFilter(text -> FLOAT_PATTERN.matcher(text).matches());
        box.setResponder(text -> {
            // Partial entries that the pattern allows but that cannot parse are skipped, so the
            // property keeps its last value while the user is still typing.
            if (!text.isEmpty() && !text.equals("-") && !text.equals(".") && !text.equals("-.")) {
                try {
                    consumer.accept(Double.parseDouble(text));
                } catch (final NumberFormatException ignored) {
                }
            }
        });
        return box;
    }

    private @NotNull EditBox createIntBox(int x, int y, int width, int value, int min, int max, @NotNull IntConsumer consumer) {
        final EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        // Same order as createDoubleBox: text first, filter second.
        box.setValue(Integer.toString(value));
        box.setFilter(text -> INT_PATTERN.matcher(text).matches());
        box.setResponder(text -> {
            if (!text.isEmpty() && !text.equals("-")) {
                try {
                    // Values are clamped to min..max. A digit string beyond int range throws, and
                    // that edit is dropped.
                    consumer.accept(Mth.clamp(Integer.parseInt(text), min, max));
                } catch (final NumberFormatException ignored) {
                }
            }
        });
        return box;
    }

    private @NotNull EditBox createFloatBox(int x, int y, int width, float value, float min, float max, @NotNull FloatConsumer consumer) {
        final EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        box.setValue(formatFloat(value));
        box.setFilter(text -> FLOAT_PATTERN.matcher(text).matches());
        box.setResponder(text -> {
            if (!text.isEmpty() && !text.equals("-") && !text.equals(".") && !text.equals("-.")) {
                try {
                    // The clamped value is stored while the box keeps the typed text, so a value
                    // typed past max shows as typed but is saved as max.
                    consumer.accept(Mth.clamp(Float.parseFloat(text), min, max));
                } catch (final NumberFormatException ignored) {
                }
            }
        });
        return box;
    }

    private static @NotNull String formatDouble(double value) {
        // Whole numbers print with no fraction: 3.0 becomes "3". Other finite values go through
        // BigDecimal's plain string to avoid exponent form, so 1.0E-5 becomes "0.00001", which
        // FLOAT_PATTERN accepts. NaN and infinities use Double.toString.
        if (value == (long) value && !Double.isInfinite(value)) {
            return Long.toString((long) value);
        }
        return Double.isFinite(value) ? BigDecimal.valueOf(value).toPlainString() : Double.toString(value);
    }

    private static @NotNull String formatFloat(float value) {
        if (value == (long) value && !Float.isInfinite(value)) {
            return Long.toString((long) value);
        }
        // Goes through Float.toString so the float's short decimal form is kept: 0.1f becomes
        // "0.1", not the longer expansion of its double value.
        return Float.isFinite(value) ? new BigDecimal(Float.toString(value)).toPlainString() : Float.toString(value);
    }

    @Override
    public void addFooterButtons() {
        final int x = (this.width / 2) - 95;
        // Footer buttons sit 6 px below the viewport. Close is at the left edge of the column and
        // Confirm is right-aligned at x + 108.
        final int buttonRow = this.contentTop() + this.viewportHeight() + 6;
        final int buttonWidth = 80;

        this.addRenderableWidget(new StyledButton(x + SCROLL_MARGIN, buttonRow, buttonWidth, 20, CLOSE_LABEL, button -> this.closeScreen()).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));

        this.addRenderableWidget(new StyledButton(x + 190 - buttonWidth - SCROLL_MARGIN, buttonRow, buttonWidth, 20, CONFIRM_LABEL, button -> this.confirm()).withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW).withNormalColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID).withHoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID));
    }

    private void confirm() {
        final UUID id = this.template.id;
        // The position is sent in its own packet and only when it differs from the value at
        // construction. buildChangedJson leaves position out.
        if (!Objects.equals(this.template.position, this.originalPosition)) {
            PacketSender.send(new TemplatePositionPacket(id, this.template.position));
        }
        // The update is sent even when buildChangedJson returns null, which happens when nothing
        // differs or encoding fails.
        PacketSender.send(TemplateUpdatePacket.create(id, this.buildChangedJson()));
        // Set before closeScreen so that onClose, when it runs, keeps the edits instead of
        // restoring the snapshot.
        this.saved = true;
        this.closeScreen();
    }

    // Collects the top-level JSON entries that differ from the reference template
    private @Nullable JsonObject buildChangedJson() {
        // Both templates are encoded with the same JSON codec, so their top-level keys line up for
        // comparison.
        final DataResult<JsonElement> modified = TemplateCodecs.JSON.encodeStart(JsonOps.INSTANCE, this.template);
        final DataResult<JsonElement> reference = TemplateCodecs.JSON.encodeStart(JsonOps.INSTANCE, this.referenceTemplate);

        if (modified.isError() || reference.isError()) {
            return null;
        }

        final JsonObject modifiedObj = modified.getOrThrow().getAsJsonObject();
        final JsonObject referenceObj = reference.getOrThrow().getAsJsonObject();
        final JsonObject changed = new JsonObject();

        // Only keys in the modified template are checked, so a key found only in the reference is
        // not reported. JsonElement equality compares deeply. Example: modified
        // {"radius":5,"color":1} against reference {"radius":3,"color":1} gives {"radius":5}.
        for (final Map.Entry<String, JsonElement> entry : modifiedObj.entrySet()) {
            final String key = entry.getKey();
            // "type" is never compared, and "position" travels in TemplatePositionPacket instead.
            if ("position".equals(key) || "type".equals(key)) {
                continue;
            }
            final JsonElement referenceValue = referenceObj.get(key);
            if (!Objects.equals(entry.getValue(), referenceValue)) {
                changed.add(key, entry.getValue());
            }
        }

        return changed.entrySet().isEmpty() ? null : changed;
    }

    private boolean isPropertyChanged(int index) {
        // An index with no counterpart in either list counts as unchanged, so render shows the
        // reference marker for it.
        if (index >= this.properties.size() || index >= this.referenceProperties.size()) {
            return false;
        }
        return !Objects.equals(this.properties.get(index).value.get(), this.referenceProperties.get(index).value.get());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Right click on a row resets it to the reference template's value
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            // Returns -1 outside the viewport or in a gap between rows. A right-click there falls
            // through to the other handlers.
            final int index = this.propertyIndexAt(mouseY);
            if (index >= 0) {
                this.applyReferenceValue(index);
                return true;
            }
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.isScrollable()) {
            // The track sits just right of the 190 px column, after SCROLL_MARGIN.
            final int trackX = (this.width / 2) - 95 + 190 + SCROLL_MARGIN;
            final int trackY = this.contentTop();
            final int trackHeight = this.viewportHeight();
            if (mouseX >= trackX && mouseX < trackX + SCROLLBAR_THICKNESS && mouseY >= trackY && mouseY < trackY + trackHeight) {
                // Jumps so the thumb's centre lands under the cursor. Example: track 100 and
                // content 400 give a 25 px thumb, a range of 75 and a max offset of 300. A click
                // 50 px down gives (50 - 12) * 300 / 75 = 152.
                final int thumbHeight = Math.max(10, (trackHeight * trackHeight) / this.contentHeight());
                final int thumbRange = trackHeight - thumbHeight;
                final int clampedOffset = (int) mouseY - trackY - thumbHeight / 2;
                final int target = thumbRange > 0 ? Mth.clamp(clampedOffset * this.maxScrollOffset() / thumbRange, 0, this.maxScrollOffset()) : 0;
                // The drag starts from the offset just jumped to, so mouseDragged moves relative
                // to where the click landed.
                this.dragging = true;
                this.dragStartY = (int) mouseY;
                this.dragStartOffset = target;
                if (target != this.scrollOffset) {
                    this.scrollOffset = target;
                    this.init();
                }
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private int propertyIndexAt(double mouseY) {
        final int contentTop = this.contentTop();
        final int contentBottom = contentTop + this.viewportHeight();
        // Unlike init, this hit test accepts rows only partly in view, as long as the cursor is
        // inside the viewport.
        if (mouseY < contentTop || mouseY >= contentBottom) {
            return -1;
        }
        int y = contentTop - this.scrollOffset;
        for (int i = 0; i < this.properties.size(); i++) {
            final ConfigProperty<?> property = this.properties.get(i);
            final int propertyBottom = y + property.height();
            if (mouseY >= y && mouseY < propertyBottom) {
                return i;
            }
            y += property.height() + ROW_SPACING;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private <T> void applyReferenceValue(int index) {
        if (index >= this.properties.size() || index >= this.referenceProperties.size()) {
            return;
        }
        // The unchecked casts hold only if the rows at the same index have the same value type.
        final ConfigProperty<T> property = (ConfigProperty<T>) this.properties.get(index);
        final ConfigProperty<T> reference = (ConfigProperty<T>) this.referenceProperties.get(index);
        property.onChange.accept(reference.value.get());
        // Rebuilds the widgets so their text shows the restored value.
        this.init();
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.dragging) {
            final int viewportHeight = this.viewportHeight();
            final int thumbHeight = Math.max(10, (viewportHeight * viewportHeight) / this.contentHeight());
            final int thumbRange = viewportHeight - thumbHeight;
            if (thumbRange > 0) {
                final int delta = (int) mouseY - this.dragStartY;
                // Maps thumb pixels to content pixels. With a range of 75 and a max offset of 300,
                // dragging 15 px moves the offset by 60.
                final int target = Mth.clamp(this.dragStartOffset + delta * this.maxScrollOffset() / thumbRange, 0, this.maxScrollOffset());
                if (target != this.scrollOffset) {
                    this.scrollOffset = target;
                    this.init();
                }
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.dragging) {
            this.dragging = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!this.isScrollable()) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // A positive scrollY (wheel up) lowers the offset by 36 px per unit. Steps below 1/36
        // truncate to 0 and change nothing, but the event is still consumed.
        final int delta = (int) (scrollY * SCROLL_STEP);
        final int newOffset = Mth.clamp(this.scrollOffset - delta, 0, this.maxScrollOffset());
        if (newOffset != this.scrollOffset) {
            this.scrollOffset = newOffset;
            this.init();
        }
        return true;
    }

    @Override
    public void onClose() {
        // Without confirming, the template is restored to its state when the screen was opened
        if (!this.saved) {
            // The snapshot is decoded into a new MapEffect and stored in the session's template
            // store. With no player state or session, nothing is restored.
            final MapEffect restored = TemplateCodecs.BINARY.decode(Unpooled.wrappedBuffer(this.originalBytes));
            final ClientPlayerState playerState = ClientPlayerState.getInstance();
            final ClientSession session = playerState != null ? playerState.getSession() : null;
            if (session != null) {
                session.getTemplateStore().store(restored);
            }
        }
        super.onClose();
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        final PoseStack stack = guiGraphics.pose();
        stack.pushPose();
        // Moved 400 forward in depth so labels, swatches and the scrollbar draw over what
        // super.render drew.
        stack.translate(0.0F, 0.0F, 400.0F);

        final int x = (this.width / 2) - 95;
        final int contentTop = this.contentTop();
        final int viewportBottom = contentTop + this.viewportHeight();

        if (this.isScrollable()) {
            DrawHelper.drawPanel(guiGraphics, x, contentTop, 190, this.viewportHeight());
        }
        // Labels are drawn for every row, including rows outside the viewport, using the same walk
        // as init.
        int y = contentTop - this.scrollOffset;
        for (int i = 0; i < this.properties.size(); i++) {
            final ConfigProperty<?> property = this.properties.get(i);
            DrawHelper.drawLabel(this.font, guiGraphics, property.label, x, y, property.labelColor);
            final int labelWidth = this.font.width(property.label);
            // The override or reference marker is drawn right after the label text, at the label's
            // measured width.
            if (this.isPropertyChanged(i)) {
                DrawHelper.drawLabel(this.font, guiGraphics, OVERRIDE_LABEL, x + labelWidth, y, 0xC68061);
            } else {
                DrawHelper.drawLabel(this.font, guiGraphics, REFERENCE_LABEL, x + labelWidth, y, 0x40D0FF);
            }

            if (property instanceof final ColorProperty colorProperty) {
                this.drawColorSwatch(guiGraphics, colorProperty, x, y);
            }
            y += property.height() + ROW_SPACING;
        }

        if (this.isScrollable()) {
            // The scissor is switched off before the scrollbar, which lies just right of the
            // column, is drawn.
            guiGraphics.disableScissor();
            this.drawScrollbar(guiGraphics, x, contentTop, this.viewportHeight());
        }

        stack.popPose();
    }

    private void drawScrollbar(@NotNull GuiGraphics guiGraphics, int x, int contentTop, int viewportHeight) {
        final int contentHeight = this.contentHeight();
        if (contentHeight <= 0 || viewportHeight <= 0) {
            return;
        }
        final int trackX = x + 190 + SCROLL_MARGIN;
        DrawHelper.fillRect(guiGraphics, trackX, contentTop, SCROLLBAR_THICKNESS, viewportHeight, SCROLLBAR_TRACK_COLOR);

        // Thumb size is viewport squared over content height, with a minimum of 10. Example:
        // viewport 100, content 400 and offset 150 give a 25 px thumb drawn 75 * 150 / 300 = 37 px
        // down the track.
        final int thumbHeight = Math.max(10, (viewportHeight * viewportHeight) / contentHeight);
        final int thumbRange = viewportHeight - thumbHeight;
        final int maxOffset = this.maxScrollOffset();
        final int thumbY = contentTop + (maxOffset > 0 ? thumbRange * this.scrollOffset / maxOffset : 0);
        DrawHelper.fillRect(guiGraphics, trackX, thumbY, SCROLLBAR_THICKNESS, thumbHeight, SCROLLBAR_THUMB_COLOR);
    }

    private void drawColorSwatch(@NotNull GuiGraphics guiGraphics, @NotNull ColorProperty property, int x, int y) {
        final int swatchX = x + 190 - SWATCH_SIZE;
        final int swatchY = rowY(y);
        // A one-pixel border is drawn first, then the fill with the raw property value, top byte
        // included.
        DrawHelper.fillRect(guiGraphics, swatchX - 1, swatchY - 1, SWATCH_SIZE + 2, SWATCH_SIZE + 2, HIGHLIGHT_COLOR);
        DrawHelper.fillRect(guiGraphics, swatchX, swatchY, SWATCH_SIZE, SWATCH_SIZE, property.value.get());
    }

    @Override
    protected int getScrollViewportHeight() {
        return this.viewportHeight();
    }

    private int contentTop() {
        // 85 px plus 11 per header line: with two lines, content starts at 107.
        return 85 + 11 * this.headerLines.size();
    }

    private static int rowY(int y) {
        // Widgets go under the label: a row at y 110 puts its widgets at 122.
        return y + LABEL_HEIGHT + SCROLL_MARGIN;
    }

    private int contentHeight() {
        // Spacing is counted only between rows. Heights 20 and 30 give 20 + 8 + 30 = 58, and an
        // empty list gives 0.
        int total = 0;
        for (final ConfigProperty<?> property : this.properties) {
            total += property.height() + ROW_SPACING;
        }
        return total > 0 ? total - ROW_SPACING : 0;
    }

    private int viewportHeight() {
        // Keeps 38 px below the viewport for the footer buttons. The viewport shrinks to the
        // content when the content is short, and never falls below 80 px otherwise. Example:
        // height 240 and contentTop 96 give 106 available, so 300 px of content gets a 106 px
        // viewport.
        final int availableHeight = this.height - this.contentTop() - 20 - 18;
        return Mth.clamp(this.contentHeight(), 0, Math.max(80, availableHeight));
    }

    private int maxScrollOffset() {
        // With the 106 px viewport over 300 px of content, the maximum offset is 194. Content that
        // fits gives 0.
        return Math.max(0, this.contentHeight() - this.viewportHeight());
    }

    private boolean isScrollable() {
        // True only when the content is taller than the viewport. This gates the panel, the
        // scrollbar, the wheel handling and track clicks.
        return this.maxScrollOffset() > 0;
    }
}
