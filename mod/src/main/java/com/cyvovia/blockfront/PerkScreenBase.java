package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The class picker's frame over the match: a column of class slots ({@link UpgradeSlot}, each
 * cycling through its loadout levels), the hovered slot's description, the click tip and the last
 * error. A left click picks a slot ({@link #onSlotClicked}), a right click cycles its level. Its
 * tutorial shows when it opens.
 */
public abstract class PerkScreenBase extends Screen {

    private static final int slotWidth = 140;
    private static final int slotHeight = 20;
    private static final int slotSpacing = 4;
    private static final int errorTicks = 60;
    @Nonnull
    private static final Component tip = Component.translatable("bf.message.select.class.tip.click.left").append(" ")
            .append(Component.translatable("bf.message.select.class.tip.click.right")).withStyle(ChatFormatting.GRAY);

    @Nullable
    protected final Screen parentScreen;
    @Nonnull
    protected final Game<?, ?, ?> match;
    @Nonnull
    protected final Team team;
    @Nonnull
    private final List<UpgradeSlot> slots = new ObjectArrayList<>();
    @Nullable
    private TutorialMessage tutorial;
    @Nullable
    private Component error;
    private int errorTimer;

    protected PerkScreenBase(@Nullable Screen parentScreen, @Nonnull Game<?, ?, ?> match, @Nonnull Team team) {
        super(Component.literal(team.getName()));
        this.parentScreen = parentScreen;
        this.match = match;
        this.team = team;
    }

    public void setTutorial(@Nonnull TutorialMessage tutorial) {
        this.tutorial = tutorial;
    }

    /** A slot of the class with its loadout levels, description lines and per-team limit. */
    public void addSlot(@Nonnull SoldierClass type, @Nonnull List<LoadOut> loadouts, @Nonnull String[] lines, int limit) {
        this.slots.add(new UpgradeSlot(0, 0, type, loadouts, slotWidth, slotHeight, lines, limit));
    }

    public abstract void onSlotClicked(UpgradeSlot slot, int button);

    public void showError(@Nonnull Component error) {
        this.error = error;
        this.errorTimer = errorTicks;
    }

    @Override
    protected void init() {
        super.init();
        // The column is centred on the screen.
        int top = this.height / 2 - this.slots.size() * (slotHeight + slotSpacing) / 2;
        for (int i = 0; i < this.slots.size(); i++) {
            this.slots.get(i).setX(this.width / 2 - slotWidth / 2);
            this.slots.get(i).setY(top + i * (slotHeight + slotSpacing));
        }
        if (this.tutorial != null) {
            TutorialPresenter.show(this.minecraft, this.tutorial);
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.slots.forEach(UpgradeSlot::onUpdate);
        if (this.errorTimer > 0 && --this.errorTimer == 0) {
            this.error = null;
        }
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int bottom = this.height / 2 + this.slots.size() * (slotHeight + slotSpacing) / 2;
        for (UpgradeSlot slot : this.slots) {
            slot.render(this.minecraft, graphics, mouseX, mouseY, partialTick);
            if (slot.isHovered(mouseX, mouseY)) {
                graphics.drawCenteredString(this.font, String.join("", slot.getDescriptionLines()), this.width / 2, bottom + 4, 0xFFFFFF);
            }
        }
        if (this.error != null) {
            graphics.drawCenteredString(this.font, this.error.copy().withStyle(ChatFormatting.RED), this.width / 2, bottom + 16, 0xFFFFFF);
        }
        graphics.drawCenteredString(this.font, tip, this.width / 2, this.height - 20, 0xFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (UpgradeSlot slot : this.slots) {
            if (slot.isHovered((int) mouseX, (int) mouseY)) {
                if (button == 1) {
                    slot.cycleLevel();
                } else {
                    this.onSlotClicked(slot, button);
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
