/*
 * A popup list drawn over its parent screen. The addOption overloads queue options into three
 * parallel lists: label, optional tooltip and enabled flag. m_7856_ then turns each option into a
 * MenuButton, stacked rowHeight apart from posX,posY, whose press calls onOptionSelected with a
 * 1-based index. Any click reaching m_6375_ closes back to the parent, and so does any m_7856_
 * after the first. Rendering draws the parent, then moves 400 forward in z to draw the panel,
 * odd-row stripes, the buttons and their addons.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.booleans.BooleanArrayList;
import it.unimi.dsi.fastutil.booleans.BooleanList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

public abstract class OptionListScreen extends TransitionScreen implements ContainerEventHandler {

    /**
     * Entry i of labels, descriptions and enabled together describe option i. descriptions holds
     * null for an option without a tooltip.
     */
    protected final List<Component> labels;
    protected final List<Component> descriptions;
    protected final BooleanList enabled;
    protected int posX;
    protected int posY;
    protected int width;
    protected int rowHeight;
    /**
     * Becomes true after the first m_7856_, so any later call closes the screen after rebuilding
     * its buttons.
     */
    private boolean initialized = false;

    public OptionListScreen(@Nonnull Screen parentScreen, int posX, int posY, int width, int height, @Nonnull Component text) {
        super(parentScreen, text);

        assert this.f_96541_ != null;

        this.labels = new ObjectArrayList<>();
        this.descriptions = new ObjectArrayList<>();
        this.enabled = new BooleanArrayList();
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.rowHeight = height;

        // Shifts posX left in whole widths until the right edge fits the m_85445_ width. For
        // example, posX 300 and width 100 in a 350 window moves to 200.
        while (this.posX + width > this.f_96541_.m_91268_().m_85445_()) {
            this.posX -= width;
        }

        this.labels.clear();
    }

    /**
     * Adds an enabled option with no tooltip. This overload leaves posY unchanged.
     */
    public OptionListScreen addOption(@Nonnull Component label) {
        this.labels.add(label);
        this.descriptions.add(null);
        this.enabled.add(true);
        return this;
    }

    public OptionListScreen addOption(@Nonnull Component label, @Nonnull Component description) {
        assert this.f_96541_ != null;

        this.labels.add(label);
        this.descriptions.add(description);
        this.enabled.add(true);

        // posY steps up by rowHeight until the bottom of the whole list fits the m_85446_ height.
        // For example, 3 rows of 20 at posY 200 in a 240 window moves to 180.
        int maxHeight = this.rowHeight * this.labels.size();
        while (this.posY + maxHeight > this.f_96541_.m_91268_().m_85446_()) {
            this.posY -= this.rowHeight;
        }

        return this;
    }

    /**
     * Adds an option with no tooltip whose button is enabled or disabled by the flag.
     */
    public OptionListScreen addOption(@Nonnull Component label, boolean enabled) {
        assert this.f_96541_ != null;

        this.labels.add(label);
        this.descriptions.add(null);
        this.enabled.add(enabled);

        int maxHeight = this.rowHeight * this.labels.size();
        while (this.posY + maxHeight > this.f_96541_.m_91268_().m_85446_()) {
            this.posY -= this.rowHeight;
        }

        return this;
    }

    /**
     * Adds an option with a tooltip and a given enabled flag.
     */
    public OptionListScreen addOption(@Nonnull Component label, @Nonnull Component description, boolean enabled) {
        assert this.f_96541_ != null;

        this.labels.add(label);
        this.descriptions.add(description);
        this.enabled.add(enabled);

        int maxHeight = this.rowHeight * this.labels.size();
        while (this.posY + maxHeight > this.f_96541_.m_91268_().m_85446_()) {
            this.posY -= this.rowHeight;
        }

        return this;
    }

    /**
     * Always reports false, whatever the mouse position.
     */
    @Override
    public boolean isOverButton(double mouseX, double mouseY) {
        return false;
    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        assert this.f_96541_ != null;

        int labelCount = this.labels.size();
        // An empty list closes immediately, and the loop below then adds nothing.
        if (labelCount == 0) {
            this.closeToParent();
        }

        for (int i = 0; i < labelCount; i++) {
            int yOffset = i * this.rowHeight;

            final int index = i;

            // index is a final copy for the lambda. The callback receives index + 1, so the first
            // option reports 1.
            MenuButton button = new MenuButton(this.posX, this.posY + yOffset, this.width, this.rowHeight, this.labels.get(i), b -> this.onOptionSelected(index + 1));

            Component tooltip = this.descriptions.get(i);
            if (tooltip != null) {
                button.setTooltip(tooltip);
            }

            // A disabled option still gets a button, with f_93623_ taken from its enabled flag.
            button.f_93623_ = this.enabled.getBoolean(i);
            this.m_142416_(button);
        }

        if (this.initialized) {
            this.closeToParent();
        }

        this.initialized = true;

        // The press sound plays at 1.5 here and at 2.0 on a closing click.
        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.GUI_BUTTON_PRESS.get(), 1.5F));
    }

    public abstract void onOptionSelected(int index);

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        assert this.f_96541_ != null;

        // Every click closes the popup first and is then still passed to super.m_6375_.
        this.closeToParent();
        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.GUI_BUTTON_PRESS.get(), 2.0F));
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics stack, int mouseX, int mouseY, float partialTick) {
        if (this.parentScreen != null) {
            // The parent is drawn beneath, given its own f_96543_ and f_96544_ as the mouse
            // position instead of the real cursor.
            this.parentScreen.m_88315_(stack, this.parentScreen.f_96543_, this.parentScreen.f_96544_, partialTick);
        }

        PoseStack stack1 = stack.m_280168_();
        stack1.m_85836_();
        // The 400 z shift puts the popup in front of what the parent drew, and the pop at the end
        // restores the pose.
        stack1.m_252880_(0.0F, 0.0F, 400.0F);

        // Panel height follows the number of widgets in f_169369_, not labels.size().
        RenderUtil.fillPanel(stack, this.posX, this.posY, this.width, this.f_169369_.size() * this.rowHeight, -16579837, 0.5F);

        int count = this.f_169369_.size();
        int i = 0;

        while (i < count) {
            // Odd rows get a stripe, for example rows 1 and 3 of a four-row list.
            if (i % 2 != 0) {
                RenderUtil.fillRect(stack, this.posX, this.posY + this.rowHeight * i, this.width, this.rowHeight, 587202559);
            }

            ++i;
        }

        for (Renderable widget : this.f_169369_) {
            widget.m_88315_(stack, mouseX, mouseY, partialTick);
        }

        // A second pass draws the addons so they sit above every button.
        for (Renderable renderable : this.f_169369_) {
            if (renderable instanceof MenuButton b) {
                b.renderAddons(stack, mouseX, mouseY, partialTick);
            }
        }

        stack1.m_85849_();
    }
}
