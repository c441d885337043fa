package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dims what lies behind, then draws the subclass's frame (render(graphics, partialTick)) and the
 * scroll lists it added in init, which get ticks, clicks and scrolling. A click outside the
 * subclass's panel, or Esc, returns to the parent screen.
 */
public abstract class FramedScreen extends Screen {
    @Nullable
    protected final Screen parent;
    @NotNull
    protected final ClientModManager manager;
    @NotNull
    private final List<AbstractScrollList<?>> lists = new ObjectArrayList<>();

    protected FramedScreen(@Nullable Screen parent, @NotNull Component title) {
        super(title);
        this.parent = parent;
        ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";
        this.manager = manager;
    }

    /** Whether this point lies outside the subclass's panel (a click there closes the screen). */
    protected boolean isOutsidePanel(double mouseX, double mouseY) {
        return false;
    }

    protected void addList(@NotNull AbstractScrollList<?> list) {
        list.init(Minecraft.getInstance(), this.manager, this.manager.getProvider());
        this.lists.add(list);
    }

    @Override
    public void init() {
        super.init();
        this.lists.clear();
        this.onInit();
    }

    /** Where a menu-style subclass adds its lists (after the frame has cleared the old ones). */
    protected void onInit() {
    }

    /** The menu screens' name for {@link #addList}. */
    protected void addMenuWidget(@NotNull AbstractScrollList<?> list) {
        this.addList(list);
    }

    /** The frame behind the lists: the dimmed background. */
    public void render(@NotNull GuiGraphics graphics, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0x80000000);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.render(graphics, partialTick);
        for (Renderable renderable : this.renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
        Minecraft minecraft = Minecraft.getInstance();
        ClientContext context = this.manager.getProvider();
        PlayerProfile profile = context.getProfile(this.manager.getPlayerId());
        for (AbstractScrollList<?> list : this.lists) {
            if (list.isVisible()) {
                // The list's render draws its scrollbar too.
                list.render(minecraft, this.manager, context, graphics.pose(), graphics, this.font, profile, mouseX, mouseY, 1.0F, partialTick);
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        for (AbstractScrollList<?> list : this.lists) {
            list.tick(Minecraft.getInstance(), this.manager, this.manager.getProvider(), 0.0F);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractScrollList<?> list : this.lists) {
            if (list.isVisible() && list.mouseClicked(Minecraft.getInstance(), this.manager, this.manager.getProvider(), mouseX, mouseY, button)) {
                return true;
            }
        }
        if (this.isOutsidePanel(mouseX, mouseY)) {
            this.onClose();
            return true;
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

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(this.parent);
    }
}
