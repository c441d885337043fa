/*
 * Lets a player edit a configurable GEO block entity's model, animation file, animation name,
 * texture, two rotations and two on/off flags, then sends them to the server in one update packet.
 * The constructor copies the entity's current values. buildLayout turns them into text fields and
 * toggle buttons. The only server call is in onConfirm, which runs after every field passes
 * validation. The preset arrows step an index through a sorted list of preset names and copy the
 * chosen preset into the four resource fields. The toggles change only the realtime and solid
 * flags; every other value is read back from its text field at confirm time.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Editor screen for {@link ConfigurableGeoBlockEntity}.
 *
 * Provides fields and shortcuts for editing model, animation, texture, orientation, mode settings,
 * and preset loading before sending them to the server.
 */
public class ConfigurableGeoScreen extends BaseScreen {

    private static final Component TITLE = Component.translatable("bf.configurable_geo.title");
    private static final Component MODEL_LABEL = Component.translatable("bf.configurable_geo.field.model");
    private static final Component ANIMATION_FILE_LABEL = Component.translatable("bf.configurable_geo.field.animation_file");
    private static final Component ANIMATION_NAME_LABEL = Component.translatable("bf.configurable_geo.field.animation_name");
    private static final Component TEXTURE_LABEL = Component.translatable("bf.configurable_geo.field.texture");
    private static final Component ROTATION_LABEL = Component.translatable("bf.configurable_geo.field.rotation");
    private static final Component TURRET_ROTATION_LABEL = Component.translatable("bf.configurable_geo.field.turret_rotation");

    private static final Component REALTIME_LABEL = Component.translatable("bf.configurable_geo.field.realtime");
    private static final Component REALTIME_TIP = Component.translatable("bf.configurable_geo.field.realtime.tip");
    private static final Component REALTIME_ON = Component.translatable("bf.configurable_geo.realtime.on");
    private static final Component REALTIME_OFF = Component.translatable("bf.configurable_geo.realtime.off");

    private static final Component SOLID_LABEL = Component.translatable("bf.configurable_geo.field.solid");
    private static final Component SOLID_TIP = Component.translatable("bf.configurable_geo.field.solid.tip");
    private static final Component SOLID_ON = Component.translatable("bf.configurable_geo.solid.on");
    private static final Component SOLID_OFF = Component.translatable("bf.configurable_geo.solid.off");

    private static final Component PRESET_LABEL = Component.translatable("bf.configurable_geo.field.preset");

    /**
     * Shown on the preset button while no preset index is selected.
     */
    private static final Component ELLIPSIS = Component.literal("...");
    private static final Component PREVIOUS_LABEL = Component.literal("<");
    private static final Component NEXT_LABEL = Component.literal(">");
    private static final Component CONFIRM_LABEL = Component.translatable("bf.menu.button.confirm");
    private static final Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");
    private static final Component INVALID_RESOURCE_ERROR = Component.translatable("bf.configurable_geo.error.invalid_resource").withStyle(ChatFormatting.RED);
    private static final Component INVALID_ROTATION_ERROR = Component.translatable("bf.configurable_geo.error.invalid_rotation").withStyle(ChatFormatting.RED);
    private static final int MARGIN = 5;
    private static final float FIELD_WIDTH = 360f;
    private static final float FIELD_HEIGHT = 18f;
    private static final float LABEL_OFFSET = 10f;
    private static final float SMALL_GAP = 8f;
    private static final float BUTTON_WIDTH = 80f;
    private static final float BUTTON_HEIGHT = 20f;
    private static final float ARROW_BUTTON_WIDTH = 20f;
    /**
     * Each row is LABEL_OFFSET 10 + FIELD_HEIGHT 18 + 8 of spacing = 36 pixels.
     */
    private static final float ROW_HEIGHT = 36f;
    private static final float SECTION_GAP = 38f;
    private static final float ARROW_BUTTON_HEIGHT = 20f;
    private static final float TINY_GAP = 4f;
    private static final float SMALL_OFFSET = 8f;
    /**
     * Two half-width controls plus the SMALL_OFFSET gap span 176 + 8 + 176 = 360, the full
     * FIELD_WIDTH.
     */
    private static final float HALF_WIDTH = 176f;
    private static final float PANEL_HEIGHT = 296f;
    private static final float PANEL_MARGIN = 8f;
    /**
     * Applied to every text field, so each typed path, name or rotation is capped at 256
     * characters.
     */
    private static final int MAX_INPUT_LENGTH = 256;
    private static final ColorValue WHITE_SOLID = ColorValue.of(-1);
    private static final ColorValue GRAY_SOLID = ColorValue.of(0xFFAAAAAA);
    private static final ColorValue ALLIES_SOLID = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
    private static final ColorValue ALLIES_HOVERED_SOLID = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);
    /**
     * Built once when the class loads and sorted alphabetically; presetIndex indexes into this
     * list, so its order sets the order the arrows step through.
     */
    private static final @NotNull List<String> PRESETS = GeoPresets.getNames().stream().sorted().toList();

    /** Minecraft client used by the screen. */
    private final @NotNull Minecraft minecraft;

    /** Position of the configurable GEO block entity. */
    private final @NotNull BlockPos pos;

    /** Current model resource path. */
    private final @NotNull String modelPath;

    /** Current animation file resource path. */
    private final @NotNull String animationFile;

    /** Current animation state name. */
    private final @NotNull String animationName;

    /** Current texture resource path. */
    private final @NotNull String texturePath;

    /** Current rotation formatted for the rotation field. */
    private final @NotNull String rotationText;

    /** Current turret rotation formatted for the field. */
    private final @NotNull String turretRotationText;

    /** Realtime toggle state. */
    private boolean realtime;

    /** Solid toggle state. */
    private boolean solid;

    /** Model resource path input field. */
    private TextField modelField;

    /** Animation file resource path input field. */
    private TextField animationFileField;

    /** Animation state name input field. */
    private TextField animationNameField;

    /** Texture resource path input field. */
    private TextField textureField;

    /** Rotation input field. */
    private TextField rotationField;

    /** Turret rotation input field. */
    private TextField turretRotationField;

    /** Button toggling realtime. */
    private LabelButton realtimeButton;

    /** Button toggling solid. */
    private LabelButton solidButton;

    /** Preset display button. */
    private LabelButton presetButton;

    /** Label shown after invalid confirm attempts. */
    private TextLabel errorLabel;

    /** Current preset cycle index. */
    private int presetIndex = -1;

    /**
     * Takes a one-time copy of the entity's values, with resource locations turned into strings
     * and rotations into field text. Later changes to the entity do not reach an open screen, and
     * the toggles change only these copied flags.
     */
    public ConfigurableGeoScreen(@NotNull ConfigurableGeoBlockEntity entity) {
        super(TITLE);
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.pos = entity.getBlockPos();
        this.modelPath = entity.getModel().toString();
        this.animationFile = entity.getAnimationFile().toString();
        this.animationName = entity.getAnimationName();
        this.texturePath = entity.getTexture().toString();
        this.rotationText = formatNumber(entity.getRotation());
        this.turretRotationText = formatNumber(entity.getTurretRotation());
        this.realtime = entity.isRealtime();
        this.solid = entity.isSolid();
    }

    /**
     * Whole values drop their decimal part and other values keep it: 90.0 becomes "90", and 12.5
     * stays "12.5".
     */
    private static @NotNull String formatNumber(float value) {
        if (value == Math.floor(value)) {
            return Integer.toString((int) value);
        }
        return Float.toString(value);
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget context) {

        // A 360 by 296 panel whose top-left corner sits 180 left of and 148 above the screen
        // centre, so the panel is centred.
        final SpacerWidget root = new SpacerWidget()
            .setX(Insets.fromCenter(-FIELD_WIDTH / 2f))
            .setY(Insets.fromCenter(-PANEL_HEIGHT / 2f))
            .setSize(FIELD_WIDTH, PANEL_HEIGHT)
            .addTo(context);

        // Title.
        new TextLabel(TITLE)
            .setTextScale(1f)
            .setColor(WHITE_SOLID)
            .setX(Insets.centered())
            .build()
            .addTo(root);

        // Rows start at y = 8 + 12 = 20. The model, animation file, animation name, texture and
        // rotation rows then fall at 20, 56, 92, 128 and 164.
        float y = PANEL_MARGIN + 12f;

        // Text fields.
        modelField = addField(root, 0f, y, FIELD_WIDTH, MODEL_LABEL, modelPath);
        y += ROW_HEIGHT;
        animationFileField = addField(root, 0f, y, FIELD_WIDTH, ANIMATION_FILE_LABEL, animationFile);
        y += ROW_HEIGHT;
        animationNameField = addField(root, 0f, y, FIELD_WIDTH, ANIMATION_NAME_LABEL, animationName);
        y += ROW_HEIGHT;
        textureField = addField(root, 0f, y, FIELD_WIDTH, TEXTURE_LABEL, texturePath);
        y += ROW_HEIGHT;
        // Rotation takes the left 176 pixels. Turret rotation starts at 176 + 8 = 184 and ends at
        // 360.
        rotationField = addField(root, 0f, y, HALF_WIDTH, ROTATION_LABEL, rotationText);
        turretRotationField = addField(root, HALF_WIDTH + SMALL_OFFSET, y, HALF_WIDTH, TURRET_ROTATION_LABEL, turretRotationText);
        y += ROW_HEIGHT;

        // Half-width toggles.
        drawLabel(root, 0f, y, REALTIME_LABEL);
        // Button text reflects the current flag. Clicking flips only the local copy, which is sent
        // to the server on confirm.
        realtimeButton = createButton(getRealtimeText(), HALF_WIDTH, this::toggleRealtime)
            .setTooltip(new Component[]{REALTIME_TIP})
            .setX(0f).setY(y + LABEL_OFFSET)
            .addTo(root);
        drawLabel(root, HALF_WIDTH + SMALL_OFFSET, y, SOLID_LABEL);
        solidButton = createButton(getSolidText(), HALF_WIDTH, this::toggleSolid)
            .setTooltip(new Component[]{SOLID_TIP})
            .setX(HALF_WIDTH + SMALL_OFFSET).setY(y + LABEL_OFFSET)
            .addTo(root);

        y += SECTION_GAP;

        // Preset selector.
        drawLabel(root, 0f, y, PRESET_LABEL);
        // The arrows move the preset index by one in either direction and apply the preset at
        // once.
        createButton(PREVIOUS_LABEL, ARROW_BUTTON_WIDTH, () -> cyclePreset(-1))
            .setX(0f).setY(y + LABEL_OFFSET)
            .addTo(root);
        // Width 360 − 20 − 20 − 4 − 4 = 312, starting at x = 24. This leaves a 4-pixel gap before
        // the right arrow at x = 340. Clicking it re-applies the current preset, which overwrites
        // any edits made to the four resource fields.
        presetButton = createButton(getPresetText(), FIELD_WIDTH - ARROW_BUTTON_WIDTH - ARROW_BUTTON_WIDTH - TINY_GAP - TINY_GAP, this::applyPreset)
            .setX(ARROW_BUTTON_WIDTH + TINY_GAP).setY(y + LABEL_OFFSET)
            .addTo(root);
        createButton(NEXT_LABEL, ARROW_BUTTON_WIDTH, () -> cyclePreset(1))
            .setX(FIELD_WIDTH - ARROW_BUTTON_WIDTH).setY(y + LABEL_OFFSET)
            .addTo(root);
        // The action row lands at 238 + 38 + 4 + 4 = 284.
        y += SECTION_GAP + TINY_GAP + TINY_GAP;

        // Actions.
        createButton(CLOSE_LABEL, BUTTON_WIDTH, this::onClose)
            .setX(0f).setY(y)
            .addTo(root);
        createButton(CONFIRM_LABEL, BUTTON_WIDTH, this::onConfirm)
            .setColors(ALLIES_SOLID, ALLIES_HOVERED_SOLID)
            .setX(FIELD_WIDTH - BUTTON_WIDTH).setY(y)
            .addTo(root);

        // Shared error line used after invalid confirm attempts.
        errorLabel = new TextLabel(Component.empty())
            .setTextScale(1f)
            .setColor(WHITE_SOLID)
            .setX(Insets.centered())
            .setY(y + BUTTON_HEIGHT)
            .setVisible(false)
            .build()
            .addTo(root);

        // Puts the keyboard cursor in the first field when the screen opens.
        this.modelField.focus();
    }

    private static void drawLabel(@NotNull SpacerWidget context, float x, float y, @NotNull Component label) {
        new TextLabel(label)
            .setTextScale(1f)
            .setColor(GRAY_SOLID)
            .setX(x).setY(y)
            .build()
            .addTo(context);
    }

    /**
     * The label sits at y and the field 10 pixels below it. The field is pre-filled with value and
     * shares the input length cap.
     */
    private @NotNull TextField addField(@NotNull SpacerWidget context, float x, float y, float maxWidth, @NotNull Component label, @NotNull String value) {
        drawLabel(context, x, y, label);
        return (TextField) new TextField()
            .bordered()
            .setMaxLength(MAX_INPUT_LENGTH)
            .setValue(value)
            .setX(x).setY(y + LABEL_OFFSET)
            .setSize(maxWidth, FIELD_HEIGHT)
            .addTo(context);
    }

    /**
     * The fixed height of 20 matches BUTTON_HEIGHT and ARROW_BUTTON_HEIGHT, so every button in the
     * panel is the same height.
     */
    private @NotNull LabelButton createButton(@NotNull Component label, float width, @NotNull Runnable click) {
        return new LabelButton(label, width, 20f, LabelButton.ShadowStyle.SHADOW, click).setCentered(true);
    }

    /**
     * Validates in two stages and stops at the first failure. When both stages would fail, only
     * the resource error is shown.
     */
    private void onConfirm() {
        final ResourceLocation modelPath = ResourceLocation.tryParse(modelField.getValue().trim());
        final ResourceLocation animationFile = ResourceLocation.tryParse(animationFileField.getValue().trim());
        final ResourceLocation texturePath = ResourceLocation.tryParse(textureField.getValue().trim());
        final String animationName = animationNameField.getValue().trim();
        // ResourceLocation.tryParse returns null for text that is not a valid resource location. A
        // blank animation name, after trimming, is rejected here as well.
        if (modelPath == null || animationFile == null || texturePath == null || animationName.isEmpty()) {
            showError(INVALID_RESOURCE_ERROR);
            return;
        }

        final float rotation;
        final float turretRotation;
        // Float.parseFloat also accepts forms such as "1e2" or "45f". Any other text, including an
        // empty field, throws NumberFormatException.
        try {
            rotation = Float.parseFloat(rotationField.getValue().trim());
            turretRotation = Float.parseFloat(turretRotationField.getValue().trim());
        } catch (NumberFormatException exception) {
            showError(INVALID_ROTATION_ERROR);
            return;
        }

        // Both angles pass through MathUtil.wrapDegrees before sending. The realtime and solid
        // flags come from the toggles, not from text fields. The screen closes only after a
        // successful send.
        PacketSender.sendToServer(new ConfigurableGeoUpdatePacket(this.pos, modelPath, animationFile, animationName, texturePath, MathUtil.wrapDegrees(rotation), MathUtil.wrapDegrees(turretRotation), realtime, solid));
        this.onClose();
    }

    /**
     * Replaces any earlier message, so only the most recent validation error is shown.
     */
    private void showError(@NotNull Component component) {
        errorLabel.setText(component).setVisible(true);
    }

    /**
     * Updates the flag first so that the label reads the new state.
     */
    private void toggleRealtime() {
        this.realtime = !this.realtime;
        this.realtimeButton.setText(this.getRealtimeText());
    }

    private @NotNull Component getRealtimeText() {
        return this.realtime ? REALTIME_ON : REALTIME_OFF;
    }

    private void toggleSolid() {
        this.solid = !this.solid;
        this.solidButton.setText(this.getSolidText());
    }

    private @NotNull Component getSolidText() {
        return this.solid ? SOLID_ON : SOLID_OFF;
    }

    /**
     * An empty preset list makes the arrows do nothing, and the index stays at -1.
     */
    private void cyclePreset(int direction) {
        if (PRESETS.isEmpty()) {
            return;
        }
        // With no preset chosen (index -1), stepping back starts from 0, so floorMod(0 − 1, n)
        // gives n − 1, the last preset. Stepping forward gives floorMod(-1 + 1, n) = 0, the first
        // preset.
        final int current = this.presetIndex < 0 && direction < 0 ? 0 : this.presetIndex;
        // floorMod wraps at both ends. With 5 presets, stepping forward from index 4 gives 0, and
        // stepping back from 0 gives 4.
        this.presetIndex = Math.floorMod(current + direction, PRESETS.size());
        this.applyPreset();
    }

    /**
     * Does nothing while no preset is selected. This also covers the preset button being clicked
     * before either arrow.
     */
    private void applyPreset() {
        if (this.presetIndex < 0 || this.presetIndex >= PRESETS.size()) {
            return;
        }

        // If the name has no preset, the fields are left unchanged and the button label is not
        // refreshed.
        final GeoPreset geoObject = GeoPresets.get(PRESETS.get(this.presetIndex));
        if (geoObject == null) {
            return;
        }

        modelField.setValue(geoObject.getModel().toString());
        animationFileField.setValue(geoObject.getAnimationFile().toString());
        // The animation name is built as the preset's prefix followed by "idle".
        animationNameField.setValue(geoObject.getAnimationPrefix() + "idle");
        // Only texture index 0 is used. Rotations and the two toggles are left as they were.
        textureField.setValue(geoObject.getTexture(0).toString());

        this.presetButton.setText(this.getPresetText());
    }

    /**
     * Out-of-range indexes, including the initial -1, display as "...".
     */
    private @NotNull Component getPresetText() {
        if (this.presetIndex < 0 || this.presetIndex >= PRESETS.size()) {
            return ELLIPSIS;
        }
        return Component.literal(PRESETS.get(this.presetIndex));
    }

    /**
     * Returning false keeps a singleplayer game running while the editor is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
