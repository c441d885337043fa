/*
 * Editor for a template override, checked against the template it derives from. Each entry label
 * is tagged as override or reference, depending on whether its value differs from the original's
 * setting at the same index. A right click copies the original value back and rebuilds the
 * entries. On apply, a position packet is sent only if the position moved in this screen, followed
 * by an UpdateTemplatePacket carrying a JSON diff of the encoded override against the encoded
 * original. Settings are matched by list index, so both settings lists must be in the same order.
 */
package com.cyvovia.blockfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateCompareScreen extends MapEffectScreen {
    private static final Component OVERRIDE_LABEL = Component.translatable("bf.menu.label.template.override");
    private static final Component REFERENCE_LABEL = Component.translatable("bf.menu.label.template.reference");

    @NotNull
    private final MapEffectData original;

    @NotNull
    private final List<EffectSetting<?>> originalFields;

    @NotNull
    private final Vec3 originalPosition;

    public TemplateCompareScreen(@Nullable final Screen parent, @NotNull final MapEffectData override, @NotNull final MapEffectData original,
                                  @NotNull final String name) {
        super(parent, Component.translatable("bf.menu.title.edit.template.reference", name), override);
        this.original = original;
        // Settings are paired with the override's entries by index only, not by name.
        this.originalFields = original.getSettings();
        // This is taken from the override, not the original, so applyEffect sends a position only
        // when it was moved in this screen.
        this.originalPosition = override.position;
    }

    @Override
    protected void applyEffect() {
        final UUID uuid = ((MapEffectData) this.effect).templateId;

        // Update world position if it changed from the original.
        if (!Objects.equals(this.effect.position, this.originalPosition)) {
            PacketSender.sendToServer(new UpdatePositionPacket(uuid, this.effect.position));
        }

        // Push only the override fields that differ from the original.
        PacketSender.sendToServer(UpdateTemplatePacket.create(uuid, this.buildDiffJson()));
    }

    @Nullable
    private JsonObject buildDiffJson() {
        final DataResult<JsonElement> overrideResult = MapEffectCodec.CODEC.encodeStart(JsonOps.INSTANCE, this.effect);
        final DataResult<JsonElement> originalResult = MapEffectCodec.CODEC.encodeStart(JsonOps.INSTANCE, this.original);

        // If either side fails to encode, there is nothing reliable to compare, so no diff is
        // built.
        if (overrideResult.isError() || originalResult.isError()) return null;

        final JsonObject overrideJson = overrideResult.getOrThrow().getAsJsonObject();
        final JsonObject originalJson = originalResult.getOrThrow().getAsJsonObject();

        final JsonObject diff = new JsonObject();

        for (final Map.Entry<String, JsonElement> entry : overrideJson.entrySet()) {
            final String key = entry.getKey();
            // Position goes out in its own packet, and type is never part of the diff.
            if ("position".equals(key) || "type".equals(key)) continue;

            // Include any field that differs from the original (including new fields not in original).
            final JsonElement originalValue = originalJson.get(key);
            // Gson compares JsonElements structurally. So override {"radius":5,"color":1} against
            // original {"radius":3,"color":1} yields {"radius":5}. Keys that exist only in the
            // original never appear in the diff.
            if (!Objects.equals(entry.getValue(), originalValue)) diff.add(key, entry.getValue());
        }

        // An empty diff is turned into null instead of being sent as an empty object.
        return diff.entrySet().isEmpty() ? null : diff;
    }

    private boolean isFieldOverridden(final int fieldIndex) {
        final List<EffectSetting<?>> fields = this.getEntries();
        // An index past the end of either list counts as not overridden, so the entry is tagged as
        // a reference.
        if (fieldIndex >= fields.size() || fieldIndex >= this.originalFields.size()) return false;

        final EffectSetting<?> current = fields.get(fieldIndex);
        final EffectSetting<?> original = this.originalFields.get(fieldIndex);

        return !Objects.equals(current.valueSupplier.get(), original.valueSupplier.get());
    }

    @Override
    protected boolean handleEntryClick(final int index, final int button) {
        // Only mouse button 1, the right button, is handled here. Any other button returns false.
        if (button != 1) return false;
        this.applyOriginalValue(index);
        return true;
    }

    private <T> void applyOriginalValue(final int index) {
        final List<EffectSetting<?>> fields = this.getEntries();
        if (index >= fields.size() || index >= this.originalFields.size()) return;

        @SuppressWarnings("unchecked")
        final EffectSetting<T> current = (EffectSetting<T>) fields.get(index);

        @SuppressWarnings("unchecked")
        final EffectSetting<T> original = (EffectSetting<T>) this.originalFields.get(index);

        // The original's current value is written into the edited setting. Rebuilding the entries
        // then re-evaluates isFieldOverridden, so the tag flips back to reference.
        current.valueSetter.accept(original.valueSupplier.get());
        this.rebuildEntries();
    }

    @Override
    @NotNull
    protected Component getEntryLabel(@NotNull final EffectSetting<?> setting, final int index) {
        // Override and reference tags get different colours, so changed fields stand out in the
        // list.
        final boolean overridden = this.isFieldOverridden(index);
        final MutableComponent tag = (overridden ? OVERRIDE_LABEL : REFERENCE_LABEL).copy()
                .withColor(overridden ? 13008993 : 4247807);
        return setting.label.copy().append(tag);
    }
}
