/*
 * Lets a player edit the model, animation file, animation name, texture, rotation and realtime
 * flag of one configurable model block, then send the result to the server. The constructor copies
 * the block entity's values as strings. init builds a fixed-width column of edit boxes and buttons
 * from those copies, and render draws the matching labels using the same vertical steps. The
 * preset arrows step through sorted registry names and overwrite four of the text fields from the
 * chosen spec. Confirm checks the fields, sends one payload and closes the screen; a failed check
 * leaves the screen open and shows a red status line under the form.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigurableGeoScreen extends Screen {
   private static final Component TITLE = Component.translatable("bf.configurable_geo.title");
   private static final Component MODEL_LABEL = Component.translatable("bf.configurable_geo.field.model");
   private static final Component ANIMATION_FILE_LABEL = Component.translatable("bf.configurable_geo.field.animation_file");
   private static final Component ANIMATION_NAME_LABEL = Component.translatable("bf.configurable_geo.field.animation_name");
   private static final Component TEXTURE_LABEL = Component.translatable("bf.configurable_geo.field.texture");
   private static final Component ROTATION_LABEL = Component.translatable("bf.configurable_geo.field.rotation");
   private static final Component REALTIME_LABEL = Component.translatable("bf.configurable_geo.field.realtime");
   private static final Component REALTIME_ON = Component.translatable("bf.configurable_geo.realtime.on");
   private static final Component REALTIME_OFF = Component.translatable("bf.configurable_geo.realtime.off");
   private static final Component PRESET_LABEL = Component.translatable("bf.configurable_geo.field.preset");
   private static final Component PRESET_PLACEHOLDER = Component.literal("...");
   private static final Component PREV_LABEL = Component.literal("<");
   private static final Component NEXT_LABEL = Component.literal(">");
   private static final Component CONFIRM_LABEL = Component.translatable("bf.menu.button.confirm");
   private static final Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");
   private static final Component INVALID_RESOURCE_ERROR = Component.translatable("bf.configurable_geo.error.invalid_resource").withStyle(ChatFormatting.RED);
   private static final Component INVALID_ROTATION_ERROR = Component.translatable("bf.configurable_geo.error.invalid_rotation").withStyle(ChatFormatting.RED);
   private static final int PADDING = 5;
   private static final int PANEL_WIDTH = 360;
   private static final int FIELD_HEIGHT = 18;
   private static final int LABEL_OFFSET = 10;
   private static final int ERROR_OFFSET = 8;
   private static final int SIDE_BUTTON_WIDTH = 80;
   private static final int ARROW_WIDTH = 20;
   private static final int ARROW_HEIGHT = 20;
   private static final int ROW_SPACING = 38;
   private static final int LABEL_HEIGHT = 20;
   private static final int ARROW_GAP = 4;
   /**
    * Built once, when the class is first initialised, and sorted in natural string order, so the
    * arrows walk the names alphabetically and names registered later never appear; toList gives an
    * unmodifiable list.
    */
   @NotNull
   private static final List<String> PRESETS = VehicleRegistry.getNames().stream().sorted().toList();
   @NotNull
   private final BlockPos blockPos;
   @NotNull
   private final String modelId;
   @NotNull
   private final String animationFile;
   @NotNull
   private final String animationName;
   @NotNull
   private final String texture;
   @NotNull
   private final String rotation;
   private boolean realtime;
   private EditBox modelField;
   private EditBox animationFileField;
   private EditBox animationNameField;
   private EditBox textureField;
   private EditBox rotationField;
   private ActionButton realtimeButton;
   private ActionButton presetButton;
   /**
    * -1 means no preset is chosen. ">" then selects index 0 and "<" the last one: with 5 presets,
    * index 4.
    */
   private int presetIndex = -1;
   /**
    * Set only by a failed submit and never cleared while the screen stays open; a later failure
    * replaces it with the other message.
    */
   @Nullable
   private Component statusMessage = null;

   // Total height of the form, used to centre it vertically
   private static int getPanelHeight() {
      // With the layout in init, the top of the panel holds the title, and the Close and Confirm
      // row starts 284 below the top.
      return 296;
   }

   @NotNull
   private static String formatFloat(float value) {
      // Whole numbers print without a decimal part so the rotation field reads like typed input:
      // 90.0 becomes "90", while 45.5 stays "45.5".
      return value == Math.floor(value) ? Integer.toString((int)value) : Float.toString(value);
   }

   /**
    * Every value is copied once; the screen never reads the block entity again, and each init
    * fills the text boxes from these copies, while realtime lives in a mutable field that the
    * toggle changes.
    */
   public ConfigurableGeoScreen(@NotNull ConfigurableModelBlockEntity blockEntity) {
      super(TITLE);
      this.blockPos = blockEntity.getBlockPos();
      this.modelId = blockEntity.getModel().toString();
      this.animationFile = blockEntity.getAnimation().toString();
      this.animationName = blockEntity.getAnimationName();
      this.texture = blockEntity.getTexture().toString();
      this.rotation = formatFloat(blockEntity.getRotation());
      this.realtime = blockEntity.isRealtime();
   }

   @Override
   protected void init() {
      super.init();
      int panelHeight = getPanelHeight();
      // Centres the 360-wide column, so on a 480-wide screen left is 60. The first row starts
      // LABEL_HEIGHT below the panel top, which leaves a strip for the title that render draws
      // there.
      int left = (this.width - PANEL_WIDTH) / 2;
      int y = (this.height - panelHeight) / 2 + LABEL_HEIGHT;
      // Each box sits LABEL_OFFSET below the y at which render draws its label, and y advances 36
      // per row (10 of label offset, 18 of box, 8 of gap); render repeats these steps, so a layout
      // change must be made in both places.
      this.modelField = this.addField(left, y + LABEL_OFFSET, MODEL_LABEL, this.modelId);
      y += FIELD_HEIGHT * 2;
      this.animationFileField = this.addField(left, y + LABEL_OFFSET, ANIMATION_FILE_LABEL, this.animationFile);
      y += FIELD_HEIGHT * 2;
      this.animationNameField = this.addField(left, y + LABEL_OFFSET, ANIMATION_NAME_LABEL, this.animationName);
      y += FIELD_HEIGHT * 2;
      this.textureField = this.addField(left, y + LABEL_OFFSET, TEXTURE_LABEL, this.texture);
      y += FIELD_HEIGHT * 2;
      this.rotationField = this.addField(left, y + LABEL_OFFSET, ROTATION_LABEL, this.rotation);
      y += FIELD_HEIGHT * 2;
      this.realtimeButton = new ActionButton(left, y + LABEL_OFFSET, PANEL_WIDTH, LABEL_HEIGHT, this.getRealtimeLabel(), button -> this.toggleRealtime())
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW);
      this.addRenderableWidget(this.realtimeButton);
      // This row advances 38 rather than 36 because the realtime button is 20 tall where the boxes
      // are 18, which keeps the gap below it at 8.
      y += ROW_SPACING;
      this.addRenderableWidget(new ActionButton(left, y + LABEL_OFFSET, ARROW_WIDTH, ARROW_HEIGHT, PREV_LABEL, button -> this.cyclePreset(-1))
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW));
      // The preset button fills the space between the arrows: it starts at left + 24 and is 360 -
      // 40 - 8 = 312 wide, so it ends at left + 336, four short of the right arrow at left + 340.
      // Clicking it applies the current preset again and overwrites any edits to the four fields.
      this.presetButton = new ActionButton(left + ARROW_WIDTH + ARROW_GAP, y + LABEL_OFFSET, PANEL_WIDTH - (ARROW_WIDTH * 2) - (ARROW_GAP * 2), LABEL_HEIGHT,
              this.getPresetLabel(), button -> this.applyPreset())
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW);
      this.addRenderableWidget(this.presetButton);
      this.addRenderableWidget(new ActionButton(left + PANEL_WIDTH - ARROW_WIDTH, y + LABEL_OFFSET, ARROW_WIDTH, ARROW_HEIGHT, NEXT_LABEL, button -> this.cyclePreset(1))
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW));
      // The bottom row's y already includes LABEL_OFFSET, so its buttons are placed at y itself,
      // 36 below the top of the preset row.
      y += FIELD_HEIGHT * 2 + LABEL_OFFSET;
      this.addRenderableWidget(new ActionButton(left, y, SIDE_BUTTON_WIDTH, LABEL_HEIGHT, CLOSE_LABEL, button -> this.onClose())
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW));
      this.addRenderableWidget(new ActionButton(left + PANEL_WIDTH - SIDE_BUTTON_WIDTH, y, SIDE_BUTTON_WIDTH, LABEL_HEIGHT, CONFIRM_LABEL, button -> this.submit())
              .buttonShadow(ActionButton.ButtonShadow.SHADOW)
              .textShadow(ActionButton.TextShadow.SHADOW)
              .color(ColorReferences.COLOR_TEAM_ALLIES_SOLID)
              .hoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID));
      // Focus starts in the model field, so typing edits it without a click first.
      this.setInitialFocus(this.modelField);
   }

   @NotNull
   private EditBox addField(int x, int y, @NotNull Component label, @NotNull String value) {
      EditBox box = new EditBox(this.font, x, y, PANEL_WIDTH, FIELD_HEIGHT, label);
      // The limit is set before the value, so the starting text is held to the same 256-character
      // cap as typed input.
      box.setMaxLength(256);
      box.setValue(value);
      this.addRenderableWidget(box);
      return box;
   }

   private void submit() {
      // tryParse returns null instead of throwing when the text is not a valid resource location,
      // so any invalid field falls through to INVALID_RESOURCE_ERROR.
      ResourceLocation modelLocation = ResourceLocation.tryParse(this.modelField.getValue().trim());
      ResourceLocation animationFileLocation = ResourceLocation.tryParse(this.animationFileField.getValue().trim());
      ResourceLocation textureLocation = ResourceLocation.tryParse(this.textureField.getValue().trim());
      String animationNameText = this.animationNameField.getValue().trim();
      // The resource checks and the non-empty name check run before the rotation is parsed, so a
      // bad rotation is reported only once the other four fields pass.
      if (modelLocation != null && animationFileLocation != null && textureLocation != null && !animationNameText.isEmpty()) {
         float rotationDegrees;
         try {
            // Any text that Float.parseFloat rejects, such as an empty field or "ninety", sets the
            // rotation error and returns with the screen still open.
            rotationDegrees = Float.parseFloat(this.rotationField.getValue().trim());
         } catch (NumberFormatException e) {
            this.statusMessage = INVALID_ROTATION_ERROR;
            return;
         }

         // The rotation passes through MathUtil.wrapDegreesPositive before sending, and realtime
         // is whatever the toggle shows at this moment. The screen closes right after sending and
         // does not wait for the server.
         PacketDispatcher.sendToServer(
                 new ConfigurableGeoPayload(
                         this.blockPos,
                         modelLocation,
                         animationFileLocation,
                         animationNameText,
                         textureLocation,
                         MathUtil.wrapDegreesPositive(rotationDegrees),
                         this.realtime
                 )
         );
         this.onClose();
      } else {
         this.statusMessage = INVALID_RESOURCE_ERROR;
      }
   }

   private void toggleRealtime() {
      this.realtime = !this.realtime;
      // The guard covers any call made before init has created the button; such a call only flips
      // the flag.
      if (this.realtimeButton != null) {
         this.realtimeButton.setMessage(this.getRealtimeLabel());
      }
   }

   @NotNull
   private Component getRealtimeLabel() {
      return this.realtime ? REALTIME_ON : REALTIME_OFF;
   }

   private void cyclePreset(int step) {
      if (!PRESETS.isEmpty()) {
         // floorMod wraps in both directions: with 5 presets, 4 + 1 gives 0. Before any preset
         // (index -1) a step back lands on the last one.
         final int current = this.presetIndex < 0 && step < 0 ? 0 : this.presetIndex;
         this.presetIndex = Math.floorMod(current + step, PRESETS.size());
         this.applyPreset();
      }
   }

   // Fills the fields from the currently selected preset
   private void applyPreset() {
      // Covers index -1, which is reached by clicking the preset button before either arrow has
      // been used; nothing changes in that case.
      if (this.presetIndex < 0 || this.presetIndex >= PRESETS.size()) {
         return;
      }
      BlockModelSpec spec = VehicleRegistry.findByName(PRESETS.get(this.presetIndex));
      // A name with no spec leaves every field and the button label as they were.
      if (spec == null) {
         return;
      }

      // Only the four text fields change; rotation and the realtime flag keep their values. The
      // animation name is the spec's prefix followed by "idle", and the texture is the spec's
      // texture at index 0.
      this.modelField.setValue(spec.getGeoModel().toString());
      this.animationFileField.setValue(spec.getAnimationFile().toString());
      this.animationNameField.setValue(spec.getAnimationPrefix() + "idle");
      this.textureField.setValue(spec.getTexture(0).toString());
      if (this.presetButton != null) {
         this.presetButton.setMessage(this.getPresetLabel());
      }
   }

   @NotNull
   private Component getPresetLabel() {
      // Shows the placeholder until an arrow has set a valid index.
      return this.presetIndex >= 0 && this.presetIndex < PRESETS.size() ? Component.literal(PRESETS.get(this.presetIndex)) : PRESET_PLACEHOLDER;
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // Background first (drawn by the base render), then the widgets, then the labels on top.
      super.render(graphics, mouseX, mouseY, partialTick);
      int panelHeight = getPanelHeight();
      int left = (this.width - PANEL_WIDTH) / 2;
      int y = (this.height - panelHeight) / 2;
      // The title is centred in the LABEL_HEIGHT strip that init leaves above the first field.
      RenderUtil2.drawCenteredText(this.font, graphics, TITLE, this.width / 2, y, -1);
      y += LABEL_HEIGHT;
      // From here y takes the same steps as in init, so each label lands LABEL_OFFSET above its
      // widget.
      RenderUtil2.drawText(this.font, graphics, MODEL_LABEL, left, y, -5592406);
      y += FIELD_HEIGHT * 2;
      RenderUtil2.drawText(this.font, graphics, ANIMATION_FILE_LABEL, left, y, -5592406);
      y += FIELD_HEIGHT * 2;
      RenderUtil2.drawText(this.font, graphics, ANIMATION_NAME_LABEL, left, y, -5592406);
      y += FIELD_HEIGHT * 2;
      RenderUtil2.drawText(this.font, graphics, TEXTURE_LABEL, left, y, -5592406);
      y += FIELD_HEIGHT * 2;
      RenderUtil2.drawText(this.font, graphics, ROTATION_LABEL, left, y, -5592406);
      y += FIELD_HEIGHT * 2;
      RenderUtil2.drawText(this.font, graphics, REALTIME_LABEL, left, y, -5592406);
      y += ROW_SPACING;
      RenderUtil2.drawText(this.font, graphics, PRESET_LABEL, left, y, -5592406);
      if (this.statusMessage != null) {
         // The status line is drawn ERROR_OFFSET below the panel height: with the panel top at t,
         // it is drawn at t + 304, the y at which the 20-tall Close and Confirm buttons, placed at
         // t + 284, end.
         int errorY = (this.height - panelHeight) / 2 + panelHeight + ERROR_OFFSET;
         RenderUtil2.drawCenteredText(this.font, graphics, this.statusMessage, this.width / 2, errorY, -1);
      }
   }

   @Override
   public boolean isPauseScreen() {
      // Returning false keeps a single-player game running while the screen is open.
      return false;
   }
}
