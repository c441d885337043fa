/*
 * Builds a template-picking menu and hands control to it as soon as init runs. The registered
 * template keys are copied and sorted alphabetically. With no keys the parent screen comes
 * straight back; otherwise a selection screen lists the keys. Picking one loads that template and
 * opens it in an edit screen in template-editing mode. Since this screen replaces itself during
 * init, its render override draws nothing.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class TemplateListScreen extends Screen {

    private final @Nullable Screen parentScreen;

    public TemplateListScreen(@Nullable Screen parentScreen) {
        super(Component.translatable("bf.menu.title.edit.templates"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        // Sorting works on a fresh list, so the collection returned by keys() is left untouched.
        final List<String> templates = new ObjectArrayList<>(TemplateRegistry.keys());
        templates.sort(Comparator.naturalOrder());
        final Minecraft minecraft = Minecraft.getInstance();
        if (templates.isEmpty()) {
            minecraft.setScreen(this.parentScreen);
            return;
        }
        minecraft.setScreen(new SelectionScreen<>(
            this.parentScreen,
            Component.translatable("bf.menu.title.edit.templates"),
            templates,
            key -> key,
            EffectEditScreen::formatKeyLabel,
            null,
            key -> {
                final MapEffect template = TemplateRegistry.load(key);
                // When load returns null nothing is opened, and the selection screen stays in
                // place.
                if (template != null) {
                    this.minecraft.setScreen(new EffectEditScreen(null, template, EffectEditScreen.Mode.EDIT_TEMPLATE, key));
                }
            }
        ));
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
