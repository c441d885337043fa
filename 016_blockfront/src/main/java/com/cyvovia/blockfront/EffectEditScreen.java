/*
 * Builds a scrollable form that edits one map effect through the effect's list of config
 * properties, then sends the result to the server as encoded bytes. Each property gets a label
 * drawn in render and one or more widgets chosen by its concrete type in init. Edit boxes, toggles
 * and pickers push new values back through the property's onChange callback. The effect is encoded
 * once at construction, so an edit closed without confirming can put the old state back into the
 * client session. Scrolling is handled by hand: every change to scrollOffset is followed by init,
 * which drops all widgets and rebuilds only the rows that fit the viewport.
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

public class EffectEditScreen extends ScrollableScreen {

    /**
     * Mode decides the title, the confirm label and which packet submit sends. EDIT alone shows
     * the convert-to-template button for non-template effects, and EDIT alone restores the
     * snapshot when the screen closes without saving.
     */
    public enum Mode {
        EDIT,
        CREATE,
        EDIT_TEMPLATE
    }

    /**
     * Takes a primitive float, which java.util.function has no consumer for, so createFloatBox can
     * hand clamped floats to the property without boxing.
     */
    @FunctionalInterface
    private interface FloatConsumer {
        void accept(float value);
    }

    private static final Component editTitle = Component.translatable("bf.menu.title.edit.map.effect");
    private static final Component createTitle = Component.translatable("bf.menu.title.create.map.effect");
    private static final Component confirmLabel = Component.translatable("bf.menu.button.confirm");
    private static final Component createLabel = Component.translatable("bf.menu.button.create");
    private static final Component closeLabel = Component.translatable("bf.menu.button.close");
    private static final Component convertToTemplateLabel = Component.translatable("bf.menu.button.convert.to.template");
    private static final Component copyUuidLabel = Component.translatable("bf.menu.button.copy.uuid");
    private static final ResourceLocation copyIconTexture = ModIds.location("textures/gui/menu/icons/copy.png");
    private static final int ICON_SIZE = 12;
    private static final int SCROLLBAR_MIN_HEIGHT = 10;
    private static final int SCROLLBAR_MARGIN = 2;
    private static final int ROW_GAP = 8;
    private static final int WIDGET_HEIGHT = 16;
    private static final int SMALL_GAP = 4;
    private static final int SWATCH_SIZE = 16;
    private static final Component noneLabel = Component.translatable("bf.menu.label.none");
    private static final Component soundPickerTitle = Component.translatable("bf.menu.picker.sound");
    private static final Component onLabel = Component.translatable("bf.menu.boolean.on").withStyle(ChatFormatting.GREEN);
    private static final Component offLabel = Component.translatable("bf.menu.boolean.off").withStyle(ChatFormatting.RED);

    private static final int WHITE = 0xFFFFFFFF;
    private static final int SCROLL_STEP = 36;
    private static final int PADDING = 4;
    private static final int SCROLLBAR_TRACK_COLOR = 0x40FFFFFF;
    private static final int SCROLLBAR_THUMB_COLOR = 0xFFAAAAAA;

    /**
     * Both patterns accept the empty string and a lone "-" so that partial typing passes the
     * filter. DECIMAL_PATTERN also allows ".", "-." and at most one dot. Neither allows an
     * exponent, so the responders must skip the partial forms before parsing.
     */
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("^-?[0-9]*\\.?[0-9]*$");
    private static final Pattern INTEGER_PATTERN = Pattern.compile("^-?[0-9]*$");

    private final @NotNull MapEffect effect;
    private final @NotNull Mode mode;
    private final @Nullable String templateId;
    /**
     * Not final because init re-reads the property list from the effect on every rebuild, so an
     * action button can change which rows exist.
     */
    private @NotNull List<ConfigProperty<?>> fields;
    /**
     * Encoded bytes of the effect as it was when the screen opened; onClose decodes them to undo
     * an unconfirmed edit.
     */
    private final byte @NotNull [] originalData;
    /**
     * Set by submit just before closing so that onClose does not restore the snapshot.
     */
    private boolean saved = false;

    /**
     * Pixels of content scrolled past the top of the viewport, kept between 0 and maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * True while a left-button drag that began on the scrollbar track is in progress. dragStartY
     * and dragStartOffset hold the mouse Y and the offset at that start, so dragging moves
     * relative to them.
     */
    private boolean scrolling = false;
    private int dragStartY;
    private int dragStartOffset;

    public EffectEditScreen(@Nullable Screen parent, @NotNull MapEffect effect) {
        this(parent, effect, Mode.EDIT, null);
    }

    public EffectEditScreen(@Nullable Screen parent, @NotNull MapEffect effect, @NotNull Mode mode) {
        this(parent, effect, mode, null);
    }

    /**
     * The title depends only on mode and templateId, so it is computed statically before any field
     * exists. The snapshot is encoded before setup runs, so it captures the effect before this
     * screen touches it.
     */
    public EffectEditScreen(
        @Nullable Screen parent, @NotNull MapEffect effect, @NotNull Mode mode, @Nullable String templateId) {
        super(parent, titleFor(mode, templateId));
        this.effect = effect;
        this.mode = mode;
        this.templateId = templateId;
        this.fields = effect.getProperties();
        this.originalData = encodeEffect(effect);
        this.setup();
    }

    /**
     * For EDIT_TEMPLATE, a null templateId shows "?" in the title instead of failing.
     */
    private static @NotNull Component titleFor(@NotNull Mode mode, @Nullable String templateId) {
        return switch (mode) {
            case EDIT -> editTitle;
            case CREATE -> createTitle;
            case EDIT_TEMPLATE -> Component.translatable("bf.menu.title.edit.template", templateId != null ? templateId : "?");
        };
    }

    /**
     * Encodes into a fresh heap buffer and copies out exactly the readable bytes, so the array
     * holds one complete encoded effect with no spare capacity.
     */
    private static byte @NotNull [] encodeEffect(@NotNull MapEffect effect) {
        ByteBuf buf = Unpooled.buffer();
        TemplateCodecs.MAP_EFFECT.encode(buf, effect);
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        return data;
    }

    @Override
    public void init() {
        // Re-read first, because maxScroll and the row loop both depend on the current property
        // list, which an action may have changed.
        this.fields = this.effect.getProperties();

        // Clamping before the rebuild keeps the offset valid after a resize or after rows are
        // removed. For example, if the content shrinks so that maxScroll falls to 0, the offset
        // snaps to 0.
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, this.maxScroll());
        // Every rebuild starts from an empty widget list, so repeated calls from scrolling never
        // stack duplicate widgets.
        this.clearWidgets();
        super.init();

        int x = this.width / 2 - 95;
        int top = this.contentTop();
        int bottom = top + this.viewportHeight();
        int y = top - this.scrollOffset;

        // Rows stack at their height plus ROW_GAP. A row gets widgets only when its bottom edge
        // lies inside the viewport, so rows scrolled partly off the top still get them and rows
        // cut off at the bottom do not. Example: top 100 and viewport 80 give bottom 180; a
        // 28-high row at y 90 ends at 118 and gets widgets, while one at y 160 ends at 188 and
        // gets none. Skipped rows still advance y, so later rows keep their place.
        for (ConfigProperty<?> property : this.fields) {
            int rowBottom = y + property.getHeight();
            if (rowBottom > top && rowBottom <= bottom) {
                this.addEntryWidgets(property, x, y);
            }
            y += property.getHeight() + ROW_GAP;
        }
    }

    private void addEntryWidgets(@NotNull ConfigProperty<?> property, int x, int y) {
        // Dispatch is by the property's runtime type. A property of any other type still has its
        // label drawn in render but gets no widget here.
        switch (property) {
            case Vec3Property vec3 -> this.addVec3Widgets(vec3, x, y);
            case Vec2Property vec2 -> this.addVec2Widgets(vec2, x, y);
            case BlockPosProperty blockPos -> this.addBlockPosWidgets(blockPos, x, y);
            case BooleanProperty bool -> this.addBooleanWidget(bool, x, y);
            case IntProperty intProp -> this.addIntWidget(intProp, x, y);
            case FloatProperty floatProp -> this.addFloatWidget(floatProp, x, y);
            case StringProperty text -> this.addTextWidget(text, x, y);
            case ColorProperty color -> this.addColorWidgets(color, x, y);
            case EnumProperty<?> enumProp -> this.addEnumWidget(enumProp, x, y);
            case ObjectProperty<?> objectProp -> this.addObjectWidget(objectProp, x, y);
            case SoundProperty soundProp -> this.addSoundWidget(soundProp, x, y);
            case ActionProperty action -> this.addActionWidget(action, x, y);
            default -> {}
        }
    }

    /**
     * Three 60-pixel boxes with 4-pixel gaps fill 188 of the 190-pixel column. Each callback reads
     * the current vector again and replaces one component, so edits to x, y and z combine instead
     * of overwriting each other with the value seen when the row was built.
     */
    private void addVec3Widgets(@NotNull Vec3Property vec3, int x, int y) {
        int rowY = rowY(y);
        int widgetWidth = 60;
        Vec3 vec = vec3.value.get();

        this.addRenderableWidget(
            this.createDoubleBox(x, rowY, widgetWidth, vec.x, value -> {
                Vec3 current = vec3.value.get();
                vec3.onChange.accept(new Vec3(value, current.y, current.z));
            }));
        this.addRenderableWidget(
            this.createDoubleBox(x + widgetWidth + SMALL_GAP, rowY, widgetWidth, vec.y, value -> {
                Vec3 current = vec3.value.get();
                vec3.onChange.accept(new Vec3(current.x, value, current.z));
            }));
        this.addRenderableWidget(
            this.createDoubleBox(x + (widgetWidth + SMALL_GAP) * 2, rowY, widgetWidth, vec.z, value -> {
                Vec3 current = vec3.value.get();
                vec3.onChange.accept(new Vec3(current.x, current.y, value));
            }));
    }

    /**
     * Two 93-pixel boxes plus a 4-pixel gap fill the 190-pixel column exactly. Typed values are
     * parsed as doubles and narrowed to float, so precision beyond float is lost.
     */
    private void addVec2Widgets(@NotNull Vec2Property vec2, int x, int y) {
        int rowY = rowY(y);
        int widgetWidth = 93;
        Vec2 vec = vec2.value.get();

        this.addRenderableWidget(this.createDoubleBox(x, rowY, widgetWidth, vec.x, value -> {
            Vec2 current = vec2.value.get();
            vec2.onChange.accept(new Vec2((float) value, current.y));
        }));
        this.addRenderableWidget(
            this.createDoubleBox(x + widgetWidth + SMALL_GAP, rowY, widgetWidth, vec.y, value -> {
                Vec2 current = vec2.value.get();
                vec2.onChange.accept(new Vec2(current.x, (float) value));
            }));
    }

    /**
     * Same layout and read-again callbacks as the Vec3 row. The bounds are the full int range, so
     * clamping never changes a value, and text that overflows int is ignored by the box.
     */
    private void addBlockPosWidgets(@NotNull BlockPosProperty blockPos, int x, int y) {
        int rowY = rowY(y);
        int widgetWidth = 60;
        BlockPos pos = blockPos.value.get();

        this.addRenderableWidget(this.createIntBox(x, rowY, widgetWidth, pos.getX(), Integer.MIN_VALUE, Integer.MAX_VALUE, newX -> {
            BlockPos current = blockPos.value.get();
            blockPos.onChange.accept(new BlockPos(newX, current.getY(), current.getZ()));
        }));
        this.addRenderableWidget(this.createIntBox(
            x + widgetWidth + SMALL_GAP,
            rowY,
            widgetWidth,
            pos.getY(),
            Integer.MIN_VALUE,
            Integer.MAX_VALUE,
            newY -> {
                BlockPos current = blockPos.value.get();
                blockPos.onChange.accept(new BlockPos(current.getX(), newY, current.getZ()));
            }));
        this.addRenderableWidget(this.createIntBox(
            x + (widgetWidth + SMALL_GAP) * 2,
            rowY,
            widgetWidth,
            pos.getZ(),
            Integer.MIN_VALUE,
            Integer.MAX_VALUE,
            newZ -> {
                BlockPos current = blockPos.value.get();
                blockPos.onChange.accept(new BlockPos(current.getX(), current.getY(), newZ));
            }));
    }

    /**
     * The new label comes from the computed next value rather than a fresh read of the property,
     * so the button shows what was sent to onChange.
     */
    private void addBooleanWidget(@NotNull BooleanProperty property, int x, int y) {
        int rowY = rowY(y);
        this.addRenderableWidget(
            new StyledButton(
                x, rowY, 190, WIDGET_HEIGHT,
                booleanLabel(property.value.get()), button -> {
                boolean next = !property.value.get();
                property.onChange.accept(next);
                button.setMessage(booleanLabel(next));
            })
                .withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    /**
     * The bounds come from the property. Out-of-range text is clamped before it reaches onChange,
     * but the box keeps showing what was typed.
     */
    private void addIntWidget(@NotNull IntProperty property, int x, int y) {
        this.addRenderableWidget(this.createIntBox(
            x, this.rowY(y), 190, property.value.get(), property.min, property.max,
            property.onChange::accept));
    }

    private void addFloatWidget(@NotNull FloatProperty property, int x, int y) {
        this.addRenderableWidget(this.createFloatBox(
            x, this.rowY(y), 190, property.value.get(), property.min, property.max,
            property.onChange::accept));
    }

    /**
     * Every keystroke, including clearing the box to empty, goes straight to onChange with no
     * parsing or checks.
     */
    private void addTextWidget(@NotNull StringProperty property, int x, int y) {
        int rowY = rowY(y);
        EditBox box = new EditBox(this.font, x, rowY, 190, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(property.maxLength);
        box.setValue(property.value.get());
        box.setResponder(property.onChange::accept);
        this.addRenderableWidget(box);
    }

    /**
     * 158 / 4 = 39 pixels per box; four boxes and three gaps take 168 pixels, which leaves room
     * for the 16-pixel swatch that render draws at x + 174. The boxes are red, green, blue and
     * then alpha, each 0..255, taken from the ARGB int by shifting 16, 8, 0 and 24.
     */
    private void addColorWidgets(@NotNull ColorProperty property, int x, int y) {
        int rowY = rowY(y);
        int fieldWidth = 158;
        int channelWidth = fieldWidth / 4;
        int argb = property.value.get();

        this.addRenderableWidget(this.createIntBox(x, rowY, channelWidth, argb >> 16 & 0xFF, 0, 0xFF,
            channel -> setColorChannel(property, 16, channel)));
        this.addRenderableWidget(this.createIntBox(x + channelWidth + SMALL_GAP, rowY, channelWidth, argb >> 8 & 0xFF,
            0, 0xFF, channel -> setColorChannel(property, 8, channel)));
        this.addRenderableWidget(this.createIntBox(x + (channelWidth + SMALL_GAP) * 2, rowY, channelWidth, argb & 0xFF,
            0, 0xFF, channel -> setColorChannel(property, 0, channel)));
        this.addRenderableWidget(this.createIntBox(x + (channelWidth + SMALL_GAP) * 3, rowY, channelWidth,
            argb >> 24 & 0xFF, 0, 0xFF, channel -> setColorChannel(property, 24, channel)));
    }

    /**
     * Clears the channel's eight bits and ORs in the new value. The colour is read again, so other
     * channels edited in the meantime survive. Example: 0xFF112233 with shift 8 and channel 0xAB
     * becomes 0xFF110033 and then 0xFF11AB33.
     */
    private static void setColorChannel(@NotNull ColorProperty property, int shift, int channel) {
        int argb = property.value.get();
        property.onChange.accept(argb & ~(0xFF << shift) | (channel & 0xFF) << shift);
    }

    private <E extends Enum<E>> void addEnumWidget(@NotNull EnumProperty<E> property, int x, int y) {
        int rowY = this.rowY(y);
        this.addRenderableWidget(
            new StyledButton(
                x, rowY, 190, WIDGET_HEIGHT,
                enumLabel(property), button -> this.openEnumPicker(property))
                .withTextStyle(StyledButton.TextStyle.SHADOW)
                .withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    /**
     * Offers every constant of the enum, keyed by name(). The title is a literal English string
     * built from the enum's simple class name. The picker gets this screen as its parent and the
     * current value, and it reports choices through onChange.
     */
    private <E extends Enum<E>> void openEnumPicker(@NotNull EnumProperty<E> property) {
        List<E> options = List.of(property.enumType.getEnumConstants());
        this.minecraft.setScreen(new SelectionScreen<>(
            this,
            Component.literal("Select " + property.enumType.getSimpleName()),
            options,
            Enum::name,
            property.labelFn,
            property.value.get(),
            property.onChange::accept));
    }

    /**
     * A null current value shows the shared none label instead of calling labelFn.
     */
    private static @NotNull <E extends Enum<E>> Component enumLabel(@NotNull EnumProperty<E> property) {
        E current = property.value.get();
        return current == null ? noneLabel : property.labelFn.apply(current);
    }

    private <T> void addObjectWidget(@NotNull ObjectProperty<T> property, int x, int y) {
        int rowY = this.rowY(y);
        this.addRenderableWidget(
            new StyledButton(
                x, rowY, 190, WIDGET_HEIGHT,
                objectLabel(property), button -> this.openObjectPicker(property))
                .withTextStyle(StyledButton.TextStyle.SHADOW)
                .withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    /**
     * The options are requested when the picker opens, not when the row is built.
     */
    private <T> void openObjectPicker(@NotNull ObjectProperty<T> property) {
        this.minecraft.setScreen(new SelectionScreen<>(
            this,
            property.pickerTitle,
            property.options.get(),
            property.keyFn,
            property.labelFn,
            property.value.get(),
            property.onChange::accept));
    }

    private static @NotNull <T> Component objectLabel(@NotNull ObjectProperty<T> property) {
        T current = property.value.get();
        return current == null ? noneLabel : property.labelFn.apply(current);
    }

    /**
     * After the action runs, init re-reads the property list and rebuilds every widget, so any
     * rows or values the action changed appear at once.
     */
    private void addActionWidget(@NotNull ActionProperty property, int x, int y) {
        int rowY = this.rowY(y);
        this.addRenderableWidget(
            new StyledButton(x, rowY, 190, WIDGET_HEIGHT, property.buttonLabel, button -> {
                property.action.run();
                this.init();
            })
                .withTextStyle(StyledButton.TextStyle.SHADOW)
                .withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private void addSoundWidget(@NotNull SoundProperty property, int x, int y) {
        int rowY = this.rowY(y);
        SoundEvent event = property.value.get();
        this.addRenderableWidget(
            new StyledButton(
                x, rowY, 190, WIDGET_HEIGHT, soundLabel(event), button -> this
                    .openSoundPicker(property))
                .withTextStyle(StyledButton.TextStyle.SHADOW)
                .withShadowStyle(StyledButton.ShadowStyle.SHADOW));
    }

    private void openSoundPicker(@NotNull SoundProperty property) {
        // Lists every sound event in the built-in registry, each keyed by its registry id string
        // and labelled through formatKeyLabel.
        List<SoundEvent> options = BuiltInRegistries.SOUND_EVENT.stream().toList();
        this.minecraft.setScreen(new SelectionScreen<>(
            this,
            soundPickerTitle,
            options,
            EffectEditScreen::soundId,
            event -> formatKeyLabel(soundId(event)),
            property.value.get(),
            property.onChange::accept));
    }

    /**
     * The empty string stands for both a null event and one missing from the registry; soundLabel
     * turns it into the none label.
     */
    private static @NotNull String soundId(@Nullable SoundEvent event) {
        if (event == null) {
            return "";
        }
        ResourceLocation key = BuiltInRegistries.SOUND_EVENT.getKey(event);
        return key != null ? key.toString() : "";
    }

    private static @NotNull Component soundLabel(@Nullable SoundEvent event) {
        String id = soundId(event);
        return id.isEmpty() ? noneLabel : formatKeyLabel(id);
    }

    private static @NotNull Component booleanLabel(boolean value) {
        return value ? onLabel : offLabel;
    }

    /**
     * Splits a key at '.' and ':' into gray parts and leaves the separators unstyled; consecutive
     * separators add no empty part. Example: "minecraft:block.stone.break" gives gray "minecraft",
     * ":", gray "block", ".", gray "stone", ".", gray "break".
     */
    public static @NotNull Component formatKeyLabel(@NotNull String key) {
        MutableComponent component = Component.empty();
        StringBuilder part = new StringBuilder();
        for (int i = 0, length = key.length(); i < length; i++) {
            char c = key.charAt(i);
            if (c == '.' || c == ':') {
                if (part.length() > 0) {
                    component.append(Component.literal(part.toString()).withStyle(ChatFormatting.GRAY));
                    part.setLength(0);
                }
                component.append(Component.literal(String.valueOf(c)));
            } else {
                part.append(c);
            }
        }
        if (part.length() > 0) {
            component.append(Component.literal(part.toString()).withStyle(ChatFormatting.GRAY));
        }
        return component;
    }

    /**
     * Doubles are not clamped here, unlike in the int and float boxes. The responder is attached
     * after setValue, so filling in the starting text does not call onChange. A lone "", "-", "."
     * or "-." is skipped as unfinished input, so the property keeps its last value while the user
     * types. Text such as "1." or "-.5" does parse.
     */
    private @NotNull EditBox createDoubleBox(int x, int y, int width, double value, @NotNull DoubleConsumer onChange) {
        EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        box.setValue(formatDouble(value));
        box.setFilter(s -> DECIMAL_PATTERN.matcher(s).matches());
        box.setResponder(s -> {
            if (s.isEmpty() || s.equals("-") || s.equals(".") || s.equals("-.")) {
                return;
            }
            try {
                onChange.accept(Double.parseDouble(s));
            } catch (NumberFormatException ignored) {
            }
        });
        return box;
    }

    /**
     * Text too large for an int, such as "99999999999", throws and is ignored, so the property
     * stays unchanged. In-range numbers are clamped: with bounds 0..255, typing "300" sends 255
     * while the box still shows 300.
     */
    private @NotNull EditBox createIntBox(int x, int y, int width, int value, int min, int max, @NotNull IntConsumer onChange) {
        EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        box.setValue(Integer.toString(value));
        box.setFilter(s -> INTEGER_PATTERN.matcher(s).matches());
        box.setResponder(s -> {
            if (s.isEmpty() || s.equals("-")) {
                return;
            }
            try {
                onChange.accept(Mth.clamp(Integer.parseInt(s), min, max));
            } catch (NumberFormatException ignored) {
            }
        });
        return box;
    }

    /**
     * Skips the same partial forms as the double box, then clamps to the property's float range.
     */
    private @NotNull EditBox createFloatBox(int x, int y, int width, float value, float min, float max, @NotNull FloatConsumer onChange) {
        EditBox box = new EditBox(this.font, x, y, width, WIDGET_HEIGHT, Component.empty());
        box.setMaxLength(20);
        box.setValue(formatFloat(value));
        box.setFilter(s -> DECIMAL_PATTERN.matcher(s).matches());
        box.setResponder(s -> {
            if (s.isEmpty() || s.equals("-") || s.equals(".") || s.equals("-.")) {
                return;
            }
            try {
                onChange.accept(Mth.clamp(Float.parseFloat(s), min, max));
            } catch (NumberFormatException ignored) {
            }
        });
        return box;
    }

    /**
     * Whole values print without a fraction, so 3.0 becomes "3". Other values go through
     * Double.toString, and plainDecimal rewrites exponent forms so the text fits DECIMAL_PATTERN.
     * A value too large for long, such as 1e20, fails the equality test because the cast
     * saturates, and ends up as plain digits.
     */
    private static @NotNull String formatDouble(double value) {
        return value == (long) value && !Double.isInfinite(value)
            ? Long.toString((long) value)
            : plainDecimal(Double.toString(value));
    }

    /**
     * Only exponent forms are rewritten: "1.5E-5" becomes "0.000015" and "1.0E20" becomes
     * "100000000000000000000". Text without 'E' is returned unchanged.
     */
    private static @NotNull String plainDecimal(@NotNull String text) {
        return text.indexOf('E') >= 0 ? new BigDecimal(text).stripTrailingZeros().toPlainString() : text;
    }

    /**
     * Float counterpart of formatDouble; whole floats print as integers, so 2.0f becomes "2".
     */
    private static @NotNull String formatFloat(float value) {
        return value == (long) value && !Float.isInfinite(value)
            ? Long.toString((long) value)
            : plainDecimal(Float.toString(value));
    }

    /**
     * Close sits at the left of the column and confirm at the right, both just below the viewport.
     * The convert button goes 24 pixels lower and appears only for a non-template effect in EDIT
     * mode, the same condition under which getScrollViewportHeight adds 24. The copy-UUID icon is
     * fixed at y 36 on the column's right edge.
     */
    @Override
    public void addFooterButtons() {
        int x = this.width / 2 - 95;
        int buttonY = this.contentTop() + this.viewportHeight() + 6;

        this.addRenderableWidget(
            new StyledButton(x + 2, buttonY, 80, 20, closeLabel, button -> this.close())
                .withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));

        Component confirm = this.mode == Mode.CREATE ? createLabel : confirmLabel;
        this.addRenderableWidget(
            new StyledButton(
                x + 190 - 80 - 2, buttonY, 80, 20, confirm,
                button -> this.submit())
                .withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW)
                .setColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID).setHoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID));

        if (this.mode == Mode.EDIT && !TemplateRegistry.isTemplate(this.effect.uuid)) {
            this.addRenderableWidget(
                new StyledButton(x + 95 - 40, buttonY + 20 + 4,
                    80, 20, convertToTemplateLabel, button -> this.openConvertToTemplate())
                    .withTextStyle(StyledButton.TextStyle.SHADOW).withShadowStyle(StyledButton.ShadowStyle.SHADOW));
        }

        this.addRenderableWidget(new StyledButton(
            x + 190 - ICON_SIZE, 36, ICON_SIZE, ICON_SIZE, Component.empty(),
            button -> this.copyUuid())
            .withIcon(copyIconTexture).withIconSize(ICON_SIZE, ICON_SIZE).withShadowStyle(StyledButton.ShadowStyle.NONE)
            .withTooltip(copyUuidLabel));
    }

    private void copyUuid() {
        this.minecraft.keyboardHandler.setClipboard(this.effect.uuid.toString());
    }

    /**
     * The text screen has no parent. A blank or whitespace-only name sends nothing; otherwise the
     * trimmed name goes to the server with the effect's UUID.
     */
    private void openConvertToTemplate() {
        MapEffect captured = this.effect;
        this.minecraft.setScreen(new TextInputScreen(
            null,
            Component.translatable("bf.menu.button.convert.to.template")) {
            @Override
            public void onConfirm() {
                String name = this.getText().trim();
                if (!name.isEmpty()) {
                    PacketSender.send(new ConvertTemplatePacket(captured.uuid, name));
                }
            }
        });
    }

    /**
     * Encodes the effect in its current state. EDIT sends it with the UUID, CREATE sends only the
     * bytes, and EDIT_TEMPLATE sends it by template id, sending nothing when that id is null.
     * saved is set in every mode before close, so onClose never restores the snapshot after a
     * submit.
     */
    private void submit() {
        byte[] data = encodeEffect(this.effect);
        switch (this.mode) {
            case EDIT -> PacketSender.send(new EditEffectPacket(this.effect.uuid, data));
            case CREATE -> PacketSender.send(new CreateEffectPacket(data));
            case EDIT_TEMPLATE -> {
                if (this.templateId != null) {
                    PacketSender.send(new EditTemplatePacket(this.templateId, data));
                }
            }
        }
        this.saved = true;
        this.close();
    }

    /**
     * A left click on the 4-pixel track right of the column jumps the thumb so its centre lands on
     * the cursor, then starts a drag. Example: viewport 100 and content 250 give a thumb of
     * max(10, 40) = 40, a track range of 60 and maxScroll 150. A click 50 pixels below top gives
     * thumbTop 30 and offset 30 * 150 / 60 = 75.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && this.isScrollable()) {
            int scrollbarX = this.width / 2 - 95 + 190 + SCROLLBAR_MARGIN;
            int top = this.contentTop();
            int viewport = this.viewportHeight();
            if (mouseX >= scrollbarX && mouseX < scrollbarX + PADDING && mouseY >= top && mouseY < top + viewport) {
                int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, viewport * viewport / this.contentHeight());
                int trackRange = viewport - thumbHeight;
                int thumbTop = (int) mouseY - top - thumbHeight / 2;
                int newOffset = trackRange > 0 ? Mth.clamp(thumbTop * this.maxScroll() / trackRange, 0, this.maxScroll()) : 0;
                this.scrolling = true;
                this.dragStartY = (int) mouseY;
                // The drag start stores the offset just computed rather than the old one, so the
                // next drag step continues from where the click put the thumb.
                this.dragStartOffset = newOffset;
                if (newOffset != this.scrollOffset) {
                    this.scrollOffset = newOffset;
                    this.init();
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Mouse travel since the drag began is scaled by maxScroll over the track range; with the
     * numbers above, 12 pixels down adds 12 * 150 / 60 = 30 to the start offset. A zero track
     * range means the thumb fills the track, so the offset stays put, but the event is still
     * consumed.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.scrolling) {
            int viewport = this.viewportHeight();
            int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, viewport * viewport / this.contentHeight());
            int trackRange = viewport - thumbHeight;
            if (trackRange > 0) {
                int deltaY = (int) mouseY - this.dragStartY;
                int newOffset = Mth.clamp(this.dragStartOffset + deltaY * this.maxScroll() / trackRange, 0, this.maxScroll());
                if (newOffset != this.scrollOffset) {
                    this.scrollOffset = newOffset;
                    this.init();
                }
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && this.scrolling) {
            this.scrolling = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * One notch (scrollY 1) moves the content 36 pixels. init runs only when the clamped offset
     * actually changes.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!this.isScrollable()) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        int newOffset = Mth.clamp(this.scrollOffset - (int) (scrollY * SCROLL_STEP), 0, this.maxScroll());
        if (newOffset != this.scrollOffset) {
            this.scrollOffset = newOffset;
            this.init();
        }
        return true;
    }

    /**
     * Only an unconfirmed EDIT restores anything: the snapshot is decoded and handed to the
     * session's effect list, so the session sees the effect as it was when the screen opened.
     * Nothing happens without a player state or session.
     */
    @Override
    public void onClose() {
        if (this.mode == Mode.EDIT && !this.saved) {
            MapEffect snapshot = TemplateCodecs.MAP_EFFECT.decode(Unpooled.wrappedBuffer(this.originalData));
            ClientPlayerState state = ClientPlayerState.current();
            ClientSession session = state != null ? state.getSession() : null;
            if (session != null) {
                session.getEffects().updateEffect(snapshot);
            }
        }
        super.onClose();
    }

    /**
     * Labels draw after the base screen and are pushed 400 along z so they appear above it.
     * Clipping to the column and viewport happens only when the content scrolls; otherwise the
     * viewport holds all of it. Every label is drawn, even off screen, and the scissor hides the
     * rest. y advances as in init, so each label sits 12 pixels above its row's widgets.
     */
    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(0f, 0f, 400f);

        int x = this.width / 2 - 95;
        int top = this.contentTop();
        int bottom = top + this.viewportHeight();
        int y = top - this.scrollOffset;

        if (this.isScrollable()) {
            graphics.enableScissor(x, top, x + 190, bottom);
        }

        for (ConfigProperty<?> property : this.fields) {
            graphics.drawString(this.font, property.label, x, y, property.color);
            if (property instanceof ColorProperty color) {
                this.renderColorSwatch(graphics, color, x, y);
            }
            y += property.getHeight() + ROW_GAP;
        }

        if (this.isScrollable()) {
            graphics.disableScissor();
            this.renderScrollbar(graphics, x, top, this.viewportHeight());
        }
        pose.popPose();
    }

    /**
     * Nothing is drawn when there is no content or no viewport height. The thumb moves over the
     * track range in proportion to the offset; with the numbers from mouseClicked, offset 75 of
     * 150 puts the thumb 30 pixels down.
     */
    private void renderScrollbar(@NotNull GuiGraphics graphics, int x, int y, int viewportHeight) {
        int contentHeight = this.contentHeight();
        if (contentHeight <= 0 || viewportHeight <= 0) {
            return;
        }
        int scrollbarX = x + 190 + SCROLLBAR_MARGIN;
        DrawHelper.fill(graphics, scrollbarX, y, PADDING, viewportHeight, SCROLLBAR_TRACK_COLOR);

        int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, viewportHeight * viewportHeight / contentHeight);
        int trackRange = viewportHeight - thumbHeight;
        int maxScroll = this.maxScroll();
        int thumbTop = y + (maxScroll > 0 ? trackRange * this.scrollOffset / maxScroll : 0);

        DrawHelper.fill(graphics, scrollbarX, thumbTop, PADDING, thumbHeight, SCROLLBAR_THUMB_COLOR);
    }

    /**
     * A white square one pixel larger on each side frames a 16-pixel square in the current ARGB
     * colour, level with the row's colour boxes.
     */
    private void renderColorSwatch(@NotNull GuiGraphics graphics, @NotNull ColorProperty property, int x, int y) {
        int swatchX = x + 190 - SWATCH_SIZE;
        int swatchY = rowY(y);
        DrawHelper.fill(graphics, swatchX - 1, swatchY - 1, WIDGET_HEIGHT + 2, WIDGET_HEIGHT + 2, WHITE);
        DrawHelper.fill(graphics, swatchX, swatchY, WIDGET_HEIGHT, WIDGET_HEIGHT, property.value.get());
    }

    /**
     * Content starts 85 pixels down plus 11 for each element of the inherited entries list, so two
     * entries give 107.
     */
    private int contentTop() {
        return 85 + 11 * this.entries.size();
    }

    /**
     * Widgets sit 12 pixels below the row's label line.
     */
    private static int rowY(int y) {
        return y + 10 + 2;
    }

    /**
     * Sums row heights plus the gaps between rows, with no trailing gap: heights 28, 28 and 12
     * give 28 + 8 + 28 + 8 + 12 = 84. An empty list gives 0.
     */
    private int contentHeight() {
        int total = 0;
        for (ConfigProperty<?> property : this.fields) {
            total += property.getHeight() + ROW_GAP;
        }
        return total > 0 ? total - ROW_GAP : 0;
    }

    /**
     * Takes the window height below the content top, minus 38 for the footer. The result is never
     * more than the content needs and, unless the content is shorter, never below 80. Example:
     * window height 240 and content top 107 leave 95; with content 84 the viewport is 84 and
     * nothing scrolls.
     */
    private int viewportHeight() {
        int available = this.height - this.contentTop() - 20 - 18;
        return Mth.clamp(this.contentHeight(), 0, Math.max(80, available));
    }

    private int maxScroll() {
        return Math.max(0, this.contentHeight() - this.viewportHeight());
    }

    private boolean isScrollable() {
        return this.maxScroll() > 0;
    }

    /**
     * Adds the convert-button row (20 plus 4) to the reported scroll viewport height, under the
     * same condition addFooterButtons uses to show that button.
     */
    @Override
    protected int getScrollViewportHeight() {
        int extra = this.mode == Mode.EDIT && !TemplateRegistry.isTemplate(this.effect.uuid)
            ? 20 + SMALL_GAP
            : 0;
        return this.viewportHeight() + extra;
    }
}
