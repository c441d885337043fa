package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Client screen for editing a template-based map effect instance. Overridden rows are color-coded, and right-clicking any row sets the instance to the
 * reference template's value at that property.
 */
public class TemplateOverrideScreen extends BaseEffectScreen {

    private static final Component OVERRIDE_LABEL = Component.translatable("bf.menu.label.template.override");
    private static final Component REFERENCE_LABEL = Component.translatable("bf.menu.label.template.reference");

    @NotNull
    private final MapEffect referenceEffect;
    @NotNull
    private final List<Property2<?>> fields;
    @NotNull
    private final Vec3 originalPosition;

    /**
     * Creates a template override screen.
     */
    public TemplateOverrideScreen(@Nullable Screen parent, @NotNull MapEffect effect, @NotNull MapEffect referenceEffect, @NotNull String templateName) {
        super(parent, Component.translatable("bf.menu.title.edit.template.reference", templateName), effect);
        this.referenceEffect = referenceEffect;
        // Reference rows are matched to getOptions() by index, so both lists rely on
        // createSettings producing the same order.
        this.fields = referenceEffect.createSettings();
        // Snapshot taken when the screen opens; saveEffect compares against it to decide whether a
        // move packet is needed.
        this.originalPosition = effect.position;
    }

    @Override
    protected void saveEffect() {
        UUID uuid = this.effect.uniqueId;

        // If position changed, send a MoveEntityPacket to update the server
        if (!Objects.equals(this.effect.position, this.originalPosition)) {
            PacketDispatcher.sendToServer(new MoveEntityPacket(uuid, this.effect.position));
        }

        // Send sparse JSON override (only non-inherited fields)
        JsonObject overrideJson = this.buildOverrideJson();
        // overrideJson is null when encoding fails or nothing differs from the reference.
        PacketDispatcher.sendToServer(TemplateOverridePacket.create(uuid, overrideJson));
    }

    /**
     * Builds a sparse JSON representation containing only the fields that differ from the reference template. Returns null if no overrides exist.
     */
    @Nullable
    private JsonObject buildOverrideJson() {
        var effectResult = MapCodecs.EFFECT_CODEC.encodeStart(JsonOps.INSTANCE, this.effect);
        var refResult = MapCodecs.EFFECT_CODEC.encodeStart(JsonOps.INSTANCE, this.referenceEffect);

        if (effectResult.isError() || refResult.isError()) {
            return null;
        }

        JsonObject effectJson = effectResult.getOrThrow().getAsJsonObject();
        JsonObject refJson = refResult.getOrThrow().getAsJsonObject();
        JsonObject overrides = new JsonObject();

        for (Map.Entry<String, ? extends JsonElement> entry : effectJson.entrySet()) {
            String key = entry.getKey();
            // Skip position and type — position is handled separately, type is the codec discriminator
            if ("position".equals(key) || "type".equals(key)) {
                continue;
            }
            JsonElement refValue = refJson.get(key);
            // A key missing from the reference yields null here, so it always counts as an
            // override. Keys present only in the reference are never sent.
            if (!Objects.equals(entry.getValue(), refValue)) {
                overrides.add(key, entry.getValue());
            }
        }

        return overrides.entrySet().isEmpty() ? null : overrides;
    }

    /**
     * Returns whether the field at the given index has been overridden from the reference template.
     */
    private boolean isOverridden(int index) {
        List<Property2<?>> options = this.getOptions();
        // Out-of-range rows count as inherited rather than throwing.
        if (index >= options.size() || index >= this.fields.size()) {
            return false;
        }
        return !Objects.equals(options.get(index).valueSupplier.get(), this.fields.get(index).valueSupplier.get());
    }

    @Override
    protected boolean handleRowClick(int index, int button) {
        // Other buttons return false so the base class can handle them.
        if (button != GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            return false;
        }
        this.applyReference(index);
        return true;
    }

    @Override
    protected void renderRow(@NotNull GuiGraphics g, @NotNull Property2<?> option, int index, int x, int y) {
        super.renderRow(g, option, index, x, y);

        int labelRight = x + this.font.width(option.label);
        if (this.isOverridden(index)) {
            // Warm colour marks an overridden row and blue marks an inherited one; the label is
            // drawn right after the option name.
            g.drawString(this.font, OVERRIDE_LABEL, labelRight, y, ColorReferences.COLOR_MAP_EFFECT_REFERENCE_OVERRIDE);
        } else {
            g.drawString(this.font, REFERENCE_LABEL, labelRight, y, ColorReferences.COLOR_MAP_EFFECT_REFERENCE);
        }
    }

    /**
     * Sets the instance field at the given index to the reference template's value and rebuilds the settings to reflect the change.
     */
    @SuppressWarnings("unchecked")
    private <T> void applyReference(int index) {
        List<Property2<?>> options = this.getOptions();
        if (index >= options.size() || index >= this.fields.size()) {
            return;
        }

        Property2<T> option = (Property2<T>) options.get(index);
        Property2<T> refOption = (Property2<T>) this.fields.get(index);
        // After copying the reference value, init() rebuilds the widgets so the row shows it.
        option.valueConsumer.accept(refOption.valueSupplier.get());
        this.init();
    }
}
