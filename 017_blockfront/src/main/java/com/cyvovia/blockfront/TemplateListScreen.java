/*
 * Client-only screen that never draws itself and serves only to hand off to another screen. On
 * init it copies and sorts the template names from TemplateRegistry. If there are none, it returns
 * to the parent screen. Otherwise it replaces itself with a SearchableListScreen of those names.
 * Picking a name looks that template up again and opens a TemplateEffectScreen in EDIT_TEMPLATE
 * mode for it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;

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
    @Nullable
    private final Screen parentScreen;

    public TemplateListScreen(@Nullable final Screen parentScreen) {
        super(Component.translatable("bf.menu.title.edit.templates"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        // The names are copied into a new list, so sorting them does not reorder the registry's
        // own collection.
        final ObjectArrayList<String> names = new ObjectArrayList<>(TemplateRegistry.getNames());
        names.sort(Comparator.naturalOrder());

        final Minecraft minecraft = Minecraft.getInstance();

        if (names.isEmpty()) {
            minecraft.setScreen(this.parentScreen);
            return;
        }

        minecraft.setScreen(new SearchableListScreen<>(
                this.parentScreen,
                Component.translatable("bf.menu.title.edit.templates"),
                names,
                s -> s,
                MapEffectScreen::formatKeyLabel,
                null,
                s -> {
                    final MapEffectData template = TemplateRegistry.getTemplate(s);
                    // If the name no longer resolves to a template when it is clicked, the click
                    // does nothing.
                    if (template == null) return;
                    this.minecraft.setScreen(new TemplateEffectScreen(null, template,
                            TemplateEffectScreen.Mode.EDIT_TEMPLATE, s));
                }
        ));
    }

    /**
     * Drawing nothing is enough, because init replaces this screen before any frame needs it.
     */
    @Override
    public void render(@NotNull final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // NO-OP
    }
}
