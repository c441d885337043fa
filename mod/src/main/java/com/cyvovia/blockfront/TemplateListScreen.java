/*
 * Shows no screen of its own: init reads the template names from the player cache, sorts them and
 * swaps this screen for a searchable list, or goes back to the parent when there are none. Picking
 * a name loads that template's effect and opens it in the edit screen in template mode.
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

/**
 * Client screen for browsing player-cached templates and opening them in editable instance settings screens.
 */
@OnlyIn(Dist.CLIENT)
public final class TemplateListScreen extends Screen {

    @Nullable
    private final Screen parent;

    /**
     * Creates a template list screen.
     *
     * @param parent screen to return to when the picker exits
     */
    public TemplateListScreen(@Nullable Screen parent) {
        super(Component.translatable("bf.menu.title.edit.templates"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The names are copied into a new list before sorting; natural order is case-sensitive, so
        // "Beta" sorts before "alpha".
        List<String> names = new ObjectArrayList<>(ClientPlayerCache.getNames());
        names.sort(Comparator.naturalOrder());

        Minecraft minecraftInstance = Minecraft.getInstance();
        // With no templates there is nothing to pick, so control goes straight back to the parent.
        if (names.isEmpty()) {
            minecraftInstance.setScreen(this.parent);
            return;
        }
        minecraftInstance.setScreen(new SearchableListScreen<>(
                this.parent,
                Component.translatable("bf.menu.title.edit.templates"),
                names,
                name -> name,
                BaseEffectScreen::toComponent,
                null,
                name -> {
                    MapEffect effect = ClientPlayerCache.getDataByName(name);
                    // A name that no longer resolves to an effect leaves the selection without
                    // effect.
                    if (effect == null) {
                        return;
                    }

                    this.minecraft.setScreen(new EffectEditScreen(null, effect, EffectEditScreen.Mode.EDIT_TEMPLATE, name));
                }));
    }

    /**
     * Draws nothing, since init has already replaced this screen with another one.
     */
    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    }
}
