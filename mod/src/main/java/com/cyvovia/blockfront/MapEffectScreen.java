/*
 * Edits one map effect through a scrolling column of typed rows, one per setting the effect
 * exposes, and hands the result to a subclass on confirm. The constructor keeps an encoded
 * snapshot of the effect. renderBody builds the scroll area, the entry column and the close and
 * confirm buttons, and rebuildEntries fills the column by sending each setting to a matching
 * editor. Editors write through each setting's setter, and text fields parse and clamp input and
 * drop what fails to parse. Confirm calls applyEffect, marks the screen submitted and leaves;
 * leaving while canSubmit still holds decodes the snapshot and pushes it back to the game's map
 * effect manager.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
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

public abstract class MapEffectScreen extends BaseMenuScreen2 {
   protected static final @NotNull Component CONFIRM_LABEL = Component.translatable("bf.menu.button.confirm");
   protected static final @NotNull Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");
   private static final int ROW_GAP = 10;
   private static final int BORDER_WIDTH = 2;
   private static final int ENTRY_SPACING = 8;
   private static final int FIELD_HEIGHT = 16;
   private static final int LABEL_GAP = 4;
   private static final int ROW_HEIGHT = 16;
   private static final int BUTTON_OFFSET = 36;
   private static final int PANEL_PADDING = 4;
   private static final int SCROLL_WIDTH = 2;
   private static final int PANEL_MARGIN = 10;
   private static final int MIN_SCROLL_HEIGHT = 80;
   private static final int BOTTOM_RESERVE = 38;
   private static final int FIELD_WIDTH = 20;
   private static final @NotNull ColorValue PANEL_COLOR2 = ColorValue.fromArgb(1090519039);
   private static final @NotNull ColorValue TEXT_COLOR = ColorValue.fromArgb(-5592406);
   private static final @NotNull ColorValue WHITE_COLOR2 = ColorValue.fromArgb(-1);
   private static final @NotNull ColorValue ALLY_COLOR = ColorValue.fromArgb(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
   private static final @NotNull ColorValue ALLY_HOVER_COLOR = ColorValue.fromArgb(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);
   private static final @NotNull Component NONE_LABEL = Component.translatable("bf.menu.label.none");
   private static final @NotNull Component SOUND_PICKER_TITLE = Component.translatable("bf.menu.picker.sound");
   private static final @NotNull Component ON_LABEL = Component.translatable("bf.menu.boolean.on").withStyle(ChatFormatting.GREEN);
   private static final @NotNull Component OFF_LABEL = Component.translatable("bf.menu.boolean.off").withStyle(ChatFormatting.RED);
   private static final int ICON_GAP = 4;
   protected final @NotNull MapEffectData effect;
   /**
    * Encoded copy of the effect taken in the constructor, before any editor has run;
    * returnToParent decodes it to put the prior state back.
    */
   private final byte @NotNull [] encodedEffect;
   private @Nullable ColumnLayout entryLayout;
   /**
    * Replaced from effect.getEntries() on each rebuild, so getContentHeight2 measures the list the
    * column last showed.
    */
   private @NotNull List<EffectSetting<?>> entries;
   /**
    * Set by confirm before returnToParent runs, so the snapshot restore is skipped after a
    * confirmed edit.
    */
   private boolean submitted = false;

   protected MapEffectScreen(final @Nullable Screen parent, final @NotNull Component title, final @NotNull MapEffectData effect) {
      super(parent, title);
      this.effect = effect;
      this.entries = effect.getEntries();
      // Taken here, ahead of init and any setter call, so the snapshot reflects the effect as
      // passed in.
      this.encodedEffect = encodeEffect(effect);
      this.getLayout();
   }

   /**
    * Called by confirm before the screen leaves; subclasses send the edited effect onward here.
    */
   protected abstract void applyEffect();

   protected @NotNull Component getConfirmLabel() {
      return CONFIRM_LABEL;
   }

   /**
    * Gates the restore in returnToParent: true means leaving now puts the snapshot back.
    */
   protected boolean canSubmit() {
      return !this.submitted;
   }

   protected @NotNull Component getEntryLabel(final @NotNull EffectSetting<?> setting, int index) {
      return setting.label;
   }

   /**
    * Receives clicks on any entry row with that row's index and the mouse button; returning true
    * marks the event handled. The default handles nothing.
    */
   protected boolean handleEntryClick(final int index, final int button) {
      return false;
   }

   protected void addExtraWidgets(final @NotNull RenderContext context) {
   }

   protected @NotNull List<EffectSetting<?>> getEntries() {
      return this.entries;
   }

   /**
    * Writes the effect through the shared stream codec into a growable buffer and copies out
    * exactly the readable bytes, so the array holds one complete encoding that the same codec can
    * decode.
    */
   protected static byte @NotNull [] encodeEffect(final @NotNull MapEffectData effect) {
      ByteBuf buf = Unpooled.buffer();
      MapEffectCodec.STREAM_CODEC.encode(buf, effect);
      byte[] data = new byte[buf.readableBytes()];
      buf.readBytes(data);
      return data;
   }

   @Override
   protected void init() {
      super.init();
      // Does nothing until renderBody has created the entry column, because entryLayout is still
      // null on the first init.
      this.rebuildEntries();
   }

   @Override
   protected void renderBody(final @NotNull RenderContext context, final @NotNull RenderContext layoutContext) {
      // Vertical bar style with a 4-unit thumb, a minimum thumb length of 10 and a translucent
      // track.
      ScrollBarStyle scrollStyle = ScrollBarStyle.verticalPreset()
         .setColors(TEXT_COLOR, TEXT_COLOR, TEXT_COLOR, TEXT_COLOR)
         .setThickness(4.0F, 4.0F, 0.0F, 0.0F)
         .setFixedThumbLength(0.0F)
         .setMinThumbLength(10.0F)
         .setTrack(PANEL_COLOR2, 4.0F, 0.0F, 0.0F)
         .setEdgeSize(6.0F);
      // The scroll area starts below the header panel and is getMaxScroll tall, so the entries
      // scroll inside a bounded window instead of pushing the buttons off screen.
      ScrollBar scrollBar = (ScrollBar)((ScrollBar)new ScrollBar()
         .setStyle(scrollStyle)
         .setWheelSpeed(36.0F)
         .setX(Insets.centered(-95.0F))
         .setY(this.getPanelHeight2())
         .setSize(196.0F, (float)this.getMaxScroll()))
         .addTo(context);
      this.entryLayout = (ColumnLayout)((ColumnLayout)new ColumnLayout().setSpacing(8.0F).setWidth(190.0F)).addTo(scrollBar);
      // Must run after entryLayout is assigned above, or rebuildEntries would skip filling the new
      // column.
      this.rebuildEntries();
      ((LabelButton)this.createButton(CLOSE_LABEL, this::returnToParent).setX(Insets.centered(this.getCloseButtonX()))).addTo(context);
      ((LabelButton)this.createButton(this.getConfirmLabel(), this::confirm)
            .setBackgroundColors(ALLY_COLOR, ALLY_HOVER_COLOR)
            .setX(Insets.centered(this.getConfirmButtonX())))
         .addTo(context);
      // Runs last, so subclass widgets are added after the standard buttons.
      this.addExtraWidgets(context);
   }

   /**
    * Re-reads the entry list from the effect and rebuilds every row from scratch, so an action
    * that changes which settings exist shows up at once. Clearing first keeps rows from doubling
    * when this runs again after init or an action.
    */
   protected void rebuildEntries() {
      if (this.entryLayout != null) {
         this.entries = this.effect.getEntries();
         this.entryLayout.clearChildren();

         for (int i = 0; i < this.entries.size(); i++) {
            EffectSetting<?> entry = this.entries.get(i);
            this.createEntryRow(entry, i).addTo(this.entryLayout);
         }
      }
   }

   /**
    * Builds one row sized to the setting's own height: a shadowed label, then the editor chosen by
    * the setting's runtime type. A type with no matching case gets only the label. Clicks anywhere
    * on the row go to handleEntryClick with this row's index.
    */
   private @NotNull RenderContext createEntryRow(final @NotNull EffectSetting<?> entry, int index) {
      RenderContext row = new RenderContext().setWidth(190.0F).setHeight(entry.getHeight());
      row.onMouseClick((Consumer<WidgetMouseEvent>) event -> {
         if (this.handleEntryClick(index, event.getButton())) {
            event.markHandled();
         }
      });
      ((TextLabel)new TextLabel(this.getEntryLabel(entry, index)).setTextScale(1.0F).setShadow(true).setColor(ColorValue.fromArgb(entry.labelColor)).centerVertically())
         .addTo(row);
      switch (entry) {
         case Vec3Setting vec3Setting:
            this.addVec3Editor(row, vec3Setting);
            break;
         case Vec2Setting vec2Setting:
            this.addVec2Editor(row, vec2Setting);
            break;
         case BlockPosSetting blockPosSetting:
            this.addBlockPosEditor(row, blockPosSetting);
            break;
         case BooleanSetting booleanSetting:
            this.addBooleanEditor(row, booleanSetting);
            break;
         case IntSetting intSetting:
            // Plain numbers take the full 190-wide row, and input is clamped to the setting's min
            // and max.
            this.addIntField(row, 0.0F, 190.0F, intSetting.getter.get(), intSetting.min, intSetting.max, intSetting.setter::accept);
            break;
         case FloatSetting floatSetting:
            this.addFloatField(row, 0.0F, 190.0F, floatSetting.getter.get(), floatSetting.min, floatSetting.max, floatSetting.setter::accept);
            break;
         case ListSetting listSetting:
            // Free text, capped at the setting's maxLength and passed to the setter on every
            // change without parsing.
            this.addLabelRow(row, 0.0F, 190.0F).setMaxLength(listSetting.maxLength).setText(listSetting.getter.get()).onChange(listSetting.setter::accept);
            break;
         case ColorSetting colorSetting:
            this.addColorEditor(row, colorSetting);
            break;
         case EnumSetting enumSetting:
            this.addEnumEditor(row, enumSetting);
            break;
         case ObjectSetting objectSetting:
            this.addObjectEditor(row, objectSetting);
            break;
         case SoundSetting soundSetting:
            this.addButton(row, getSoundLabel(soundSetting.getter.get()), () -> this.openSoundPicker(soundSetting));
            break;
         case ActionSetting actionSetting:
            // Runs the action and then rebuilds all rows, because the action may change values or
            // the set of entries.
            this.addButton(row, actionSetting.buttonLabel, () -> {
               actionSetting.action.run();
               this.rebuildEntries();
            });
         default:
      }

      return row;
   }

   /**
    * Three 60-wide fields at x 0, 64 and 128 leave 4-unit gaps and end at 188, inside the 190 row.
    * Each callback reads the current vector from the getter and replaces one component, so an edit
    * to x keeps any y or z typed since the row was built.
    */
   private void addVec3Editor(final @NotNull RenderContext context, final @NotNull Vec3Setting setting) {
      float fieldWidth = 60.0F;
      Vec3 value = setting.getter.get();
      this.addDoubleField(context, 0.0F, 60.0F, value.x, v -> {
         Vec3 current = setting.getter.get();
         setting.setter.accept(new Vec3(v, current.y, current.z));
      });
      this.addDoubleField(context, 64.0F, 60.0F, value.y, v -> {
         Vec3 current = setting.getter.get();
         setting.setter.accept(new Vec3(current.x, v, current.z));
      });
      this.addDoubleField(context, 128.0F, 60.0F, value.z, v -> {
         Vec3 current = setting.getter.get();
         setting.setter.accept(new Vec3(current.x, current.y, v));
      });
   }

   /**
    * Two 93-wide fields at x 0 and 97 fill the 190 row exactly with a 4-unit gap; typed doubles
    * are narrowed to float for the Vec2.
    */
   private void addVec2Editor(final @NotNull RenderContext context, final @NotNull Vec2Setting setting) {
      float rowWidth = 93.0F;
      Vec2 value = setting.getter.get();
      this.addDoubleField(context, 0.0F, 93.0F, value.x, v -> {
         Vec2 current = setting.getter.get();
         setting.setter.accept(new Vec2((float)v, current.y));
      });
      this.addDoubleField(context, 97.0F, 93.0F, value.y, v -> {
         Vec2 current = setting.getter.get();
         setting.setter.accept(new Vec2(current.x, (float)v));
      });
   }

   /**
    * Same layout as the Vec3 editor, but with integer fields whose clamp spans the whole int
    * range, so any value that parses is kept.
    */
   private void addBlockPosEditor(final @NotNull RenderContext context, final @NotNull BlockPosSetting setting) {
      float fieldWidth = 60.0F;
      BlockPos value = setting.getter.get();
      this.addIntField(context, 0.0F, 60.0F, value.getX(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
         BlockPos current = setting.getter.get();
         setting.setter.accept(new BlockPos(v, current.getY(), current.getZ()));
      });
      this.addIntField(context, 64.0F, 60.0F, value.getY(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
         BlockPos current = setting.getter.get();
         setting.setter.accept(new BlockPos(current.getX(), v, current.getZ()));
      });
      this.addIntField(context, 128.0F, 60.0F, value.getZ(), Integer.MIN_VALUE, Integer.MAX_VALUE, v -> {
         BlockPos current = setting.getter.get();
         setting.setter.accept(new BlockPos(current.getX(), current.getY(), v));
      });
   }

   private void addBooleanEditor(final @NotNull RenderContext context, final @NotNull BooleanSetting setting) {
      // One-element array so the click lambda can reach its own button, which is only assigned
      // once addButton returns.
      LabelButton[] holder = new LabelButton[1];
      holder[0] = this.addButton(context, getBooleanLabel(setting.getter.get()), () -> {
         // Reads the live value rather than a captured one, so repeated clicks keep alternating.
         boolean value = !setting.getter.get();
         setting.setter.accept(value);
         holder[0].setLabel(getBooleanLabel(value));
      });
   }

   /**
    * Four channel fields at x 0, 43, 86 and 129, each 39 wide, then a 16×16 preview swatch at x
    * 174 drawn over an 18×18 white square one unit up and left of it, which shows as a border.
    */
   private void addColorEditor(final @NotNull RenderContext context, final @NotNull ColorSetting setting) {
      int labelGap = 12;
      int channelGap = 4;
      int preview = 158;
      float channelWidth = 39.0F;
      int colorValue = setting.getter.get();
      float swatchX = 174.0F;
      ((FillWidget)((FillWidget)new FillWidget(WHITE_COLOR2).setX(173.0F).setY(getRowHeight() - 1.0F).setSize(18.0F, 18.0F).centerVertically()))
         .addTo(context);
      // ORing in 0xFF000000 forces full alpha, so the preview shows the RGB color even when the
      // alpha channel is low.
      FillWidget swatch = (FillWidget)((FillWidget)new FillWidget(ColorValue.fromArgb(-16777216 | colorValue)).setX(174.0F)
            .setY(getRowHeight())
            .setSize(16.0F, 16.0F)
            .centerVertically())
         .addTo(context);
      // Channel order in the fields: red, green, blue, alpha
      int[] shifts = new int[]{16, 8, 0, 24};

      for (int channel = 0; channel < shifts.length; channel++) {
         int shift = shifts[channel];
         // Each field shows its byte by shifting and masking, and the mask also strips sign
         // extension. For 0x80FF4020 this gives red 255, green 64, blue 32 and alpha 128 rather
         // than a negative number. Edits are clamped to 0..255 and refresh the swatch.
         this.addIntField(context, 43.0F * channel, 39.0F, colorValue >> shift & 0xFF, 0, 255, channelValue -> {
            setColorChannel(setting, shift, channelValue);
            swatch.setColor(ColorValue.fromArgb(-16777216 | setting.getter.get()));
         });
      }
   }

   /**
    * Clears the channel's 8 bits and ORs in the new byte, keeping the other channels as read from
    * the getter; current 0x00112233 with shift 8 and value 0xAB gives 0x0011AB33.
    */
   private static void setColorChannel(final @NotNull ColorSetting setting, int shift, final int channelValue) {
      int current = setting.getter.get();
      setting.setter.accept(current & ~(255 << shift) | (channelValue & 0xFF) << shift);
   }

   private <E extends Enum<E>> void addEnumEditor(final @NotNull RenderContext context, final @NotNull EnumSetting<E> setting) {
      this.addButton(context, getEnumLabel(setting), () -> this.openEnumPicker(setting));
   }

   /**
    * Lists every constant of the enum in a searchable picker, keyed by name and labelled by the
    * setting's function. The title is a fixed English prefix plus the enum's simple name, and the
    * choice goes straight to the setter.
    */
   private <E extends Enum<E>> void openEnumPicker(final @NotNull EnumSetting<E> setting) {
      List<E> values = List.of(setting.enumClass.getEnumConstants());
      this.minecraft
         .setScreen(new SearchableListScreen<>(this, Component.literal("Select " + setting.enumClass.getSimpleName()), values, Enum::name, setting.labelFunction, setting.getter.get(), setting.setter::accept));
   }

   /**
    * A null value shows the shared none label instead of calling the label function.
    */
   private static <E extends Enum<E>> @NotNull Component getEnumLabel(final @NotNull EnumSetting<E> setting) {
      E value = setting.getter.get();
      return value == null ? NONE_LABEL : setting.labelFunction.apply(value);
   }

   private <T> void addObjectEditor(final @NotNull RenderContext context, final @NotNull ObjectSetting<T> setting) {
      this.addButton(context, getObjectLabel(setting), () -> this.openObjectPicker(setting));
   }

   /**
    * Options come from the supplier each time the picker opens, so the list reflects the current
    * state.
    */
   private <T> void openObjectPicker(final @NotNull ObjectSetting<T> setting) {
      this.minecraft
         .setScreen(
            new SearchableListScreen<>(this, setting.pickerTitle, setting.options.get(), setting.keyFunction, setting.labelFunction, setting.getter.get(), setting.setter::accept)
         );
   }

   /**
    * Same null handling as getEnumLabel, for any object type.
    */
   private static <T> @NotNull Component getObjectLabel(final @NotNull ObjectSetting<T> setting) {
      T value = setting.getter.get();
      return value == null ? NONE_LABEL : setting.labelFunction.apply(value);
   }

   private void openSoundPicker(final @NotNull SoundSetting setting) {
      // Every registered sound event is offered, keyed by its registry id and labelled with that
      // id passed through formatKeyLabel.
      List<SoundEvent> sounds = BuiltInRegistries.SOUND_EVENT.stream().toList();
      this.minecraft
         .setScreen(
            new SearchableListScreen<>(
               this,
               SOUND_PICKER_TITLE,
               sounds,
               MapEffectScreen::getSoundId,
               event -> formatKeyLabel(getSoundId(event)),
               setting.getter.get(),
               setting.setter::accept
            )
         );
   }

   /**
    * Returns the registry id text, or an empty string for null or for an event the registry has no
    * key for; getSoundLabel treats that empty string as none.
    */
   private static @NotNull String getSoundId(final @Nullable SoundEvent event) {
      if (event == null) {
         return "";
      } else {
         ResourceLocation key = BuiltInRegistries.SOUND_EVENT.getKey(event);
         return key != null ? key.toString() : "";
      }
   }

   private static @NotNull Component getSoundLabel(final @Nullable SoundEvent event) {
      String id = getSoundId(event);
      return id.isEmpty() ? NONE_LABEL : formatKeyLabel(id);
   }

   private static @NotNull Component getBooleanLabel(boolean value) {
      return value ? ON_LABEL : OFF_LABEL;
   }

   /**
    * Splits the key at each '.' and ':' into gray segments and keeps the separators in the default
    * style. "minecraft:block.stone" yields gray "minecraft", ":", gray "block", ".", gray "stone".
    * A run of separators adds no empty segment, because a segment is appended only when the buffer
    * holds text.
    */
   public static @NotNull Component formatKeyLabel(final @NotNull String key) {
      MutableComponent component = Component.empty();
      StringBuilder buffer = new StringBuilder();
      int len = key.length();

      for (int i = 0; i < len; i++) {
         char ch = key.charAt(i);
         if (ch == '.' || ch == ':') {
            if (buffer.length() > 0) {
               component.append(Component.literal(buffer.toString()).withStyle(ChatFormatting.GRAY));
               buffer.setLength(0);
            }

            component.append(Component.literal(String.valueOf(ch)));
         } else {
            buffer.append(ch);
         }
      }

      // Appends the text after the last separator, or the whole key when it has none.
      if (buffer.length() > 0) {
         component.append(Component.literal(buffer.toString()).withStyle(ChatFormatting.GRAY));
      }

      return component;
   }

   /**
    * Full-width 190×16 button at the shared row offset, added to the row and returned so callers
    * such as the boolean editor can relabel it later.
    */
   private @NotNull LabelButton addButton(final @NotNull RenderContext context, final @NotNull Component label, final @NotNull Runnable action) {
      return (LabelButton)((LabelButton)new LabelButton(label, 190.0F, 16.0F, LabelButton.ShadowStyle.SHADOW, action)
            .setActive(true)
            .setY(getRowHeight()))
         .addTo(context);
   }

   private @NotNull TextField addLabelRow(final @NotNull RenderContext context, float offsetX, float width) {
      return (TextField)((TextField)new TextField().useChatStyle().setX(offsetX).setY(getRowHeight()).setSize(width, 16.0F))
         .addTo(context);
   }

   private void addDoubleField(final @NotNull RenderContext context, float offsetX, float width, double value, final @NotNull DoubleConsumer consumer) {
      // The shown value is rounded by formatDouble but stored values are not clamped; text that
      // fails to parse is dropped by trimmedInput, so the setting keeps its last valid value.
      this.addLabelRow(context, offsetX, width).setMaxLength(20).setText(formatDouble(value)).onChange(trimmedInput(s -> consumer.accept(Double.parseDouble(s))));
   }

   private void addIntField(final @NotNull RenderContext context, float offsetX, float width, int value, int min, int max, final @NotNull IntConsumer consumer) {
      // Numbers beyond int range also throw NumberFormatException and are ignored; parsed values
      // are clamped, so typing 300 in a color channel stores 255.
      this.addLabelRow(context, offsetX, width).setMaxLength(20).setText(Integer.toString(value)).onChange(trimmedInput(s -> consumer.accept(Mth.clamp(Integer.parseInt(s), min, max))));
   }

   private void addFloatField(final @NotNull RenderContext context, float offsetX, float width, float value, float min, float max, final @NotNull MapEffectScreen.FloatConsumer consumer) {
      this.addLabelRow(context, offsetX, width).setMaxLength(20).setText(formatFloat(value)).onChange(trimmedInput(s -> consumer.accept(Mth.clamp(Float.parseFloat(s), min, max))));
   }

   // Trims the input and ignores text that does not parse as a number
   private static @NotNull Consumer<String> trimmedInput(final @NotNull Consumer<String> consumer) {
      // Only NumberFormatException is swallowed; any other exception from the consumer still
      // propagates.
      return s -> {
         try {
            consumer.accept(s.trim());
         } catch (NumberFormatException ignored) {
         }
      };
   }

   private static @NotNull String formatDouble(double value) {
      // BigDecimal.valueOf rejects NaN and infinities, so those are printed with Double.toString
      // instead.
      if (!Double.isFinite(value)) {
         return Double.toString(value);
      } else {
         // Rounds half-up to four decimals and drops trailing zeros without exponent notation:
         // 1.23456 shows as 1.2346 and 2.0 as 2.
         BigDecimal decimal = BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
         return decimal.stripTrailingZeros().toPlainString();
      }
   }

   private static @NotNull String formatFloat(float value) {
      if (!Float.isFinite(value)) {
         return Float.toString(value);
      } else {
         // Going through Float.toString keeps the shortest decimal form of the float, so 0.1f
         // shows as 0.1 rather than the long expansion of its double value, and 1.0E10f prints as
         // 10000000000.
         BigDecimal decimal = new BigDecimal(Float.toString(value));
         return decimal.stripTrailingZeros().toPlainString();
      }
   }

   /**
    * Order matters: the effect is sent first, then submitted is set so that the returnToParent
    * call that follows does not overwrite the edit with the snapshot.
    */
   private void confirm() {
      this.applyEffect();
      this.submitted = true;
      this.returnToParent();
   }

   @Override
   protected void returnToParent() {
      // Leaving without confirming restores the effect as it was when the screen opened
      if (this.canSubmit()) {
         // The decoded copy is pushed only when a mod manager and a running game exist; otherwise
         // nothing is restored and the screen still closes.
         MapEffectData decoded = (MapEffectData)MapEffectCodec.STREAM_CODEC.decode(Unpooled.wrappedBuffer(this.encodedEffect));
         ClientModManager modManager = ClientModManager.getInstance();
         Game game = modManager != null ? modManager.getGame() : null;
         if (game != null) {
            game.getMapEffectManager().updateEffect(decoded);
         }
      }

      super.returnToParent();
   }

   protected float getPanelHeight2() {
      // Header panel height: 85 plus 11 for each wrapped line of text.
      return 85.0F + 11.0F * this.wrappedLines.size();
   }

   private static float getRowHeight() {
      return 12.0F;
   }

   /**
    * Sums each entry's height plus the 8-unit column spacing, then drops the trailing gap. Heights
    * 16, 16 and 30 give 24 + 24 + 38 − 8 = 78, and an empty list gives 0.
    */
   private int getContentHeight2() {
      int total = 0;

      for (EffectSetting<?> entry : this.entries) {
         total += entry.getHeight() + 8;
      }

      return total > 0 ? total - 8 : 0;
   }

   /**
    * Height of the scroll window: the content height, capped at the space left below the panel
    * minus 38, with the cap never below 80. With screen height 300 and a 96 panel the cap is 166,
    * so 200 units of content get a 166 window, while 78 units fit unclipped.
    */
   protected int getMaxScroll() {
      int available = this.height - (int)this.getPanelHeight2() - 38;
      return Mth.clamp(this.getContentHeight2(), 0, Math.max(80, available));
   }

   @Override
   protected int getContentHeight() {
      // Reports the scroll window's height, not the full height of all entries, as this screen's
      // content height.
      return this.getMaxScroll();
   }

   @FunctionalInterface
   private interface FloatConsumer {
      void accept(float value);
   }
}
