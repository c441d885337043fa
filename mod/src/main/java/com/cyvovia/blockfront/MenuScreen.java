package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The older menu-screen base of part 019 (CapturePointSelectionScreen, the store): the older form of
 * {@link BaseMenuScreen} (title and nav title, vanilla widgets added in init, scroll lists added in
 * rebuildEntries and ticked, drawn and clicked over the menu).
 */
public abstract class MenuScreen extends BaseMenuScreen {

    private final @NotNull List<AbstractScrollList<?>> lists = new ObjectArrayList<>();

    protected MenuScreen(@NotNull Component title) {
        super(title);
    }

    protected MenuScreen(@NotNull Component title, @NotNull Component navTitle) {
        super(title, navTitle);
    }

    @Override
    protected void init() {
        super.init();
        this.lists.clear();
        this.rebuildEntries();
    }

    /** Where an older menu adds its scroll lists (each init, after its widgets). */
    public void rebuildEntries() {
    }

    protected void addWidget(@NotNull AbstractScrollList<?> list) {
        list.init(this.minecraft, this.modManager, this.modData);
        this.lists.add(list);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Screen.render drew the vanilla widgets before the menu: they are drawn again over it.
        for (Renderable renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
        PlayerProfile profile = this.modData.getProfile(this.modManager.getPlayerId());
        for (AbstractScrollList<?> list : this.lists) {
            if (list.isVisible()) {
                list.render(this.minecraft, this.modManager, this.modData, graphics.pose(), graphics, this.font, profile, mouseX, mouseY, 1.0F, partialTick);
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        for (AbstractScrollList<?> list : this.lists) {
            list.tick(this.minecraft, this.modManager, this.modData, 0.0F);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractScrollList<?> list : this.lists) {
            if (list.isVisible() && list.mouseClicked(this.minecraft, this.modManager, this.modData, mouseX, mouseY, button)) {
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean released = false;
        for (AbstractScrollList<?> list : this.lists) {
            released |= list.mouseReleased(mouseX, mouseY, button);
        }
        return released || super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractScrollList<?> list : this.lists) {
            if (list.mouseScrolled(mouseX, mouseY, scrollY)) {
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
