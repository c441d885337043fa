/*
 * Draws a hotbar panel. Three large slots are stacked for inventory slots 0 to 2, and a row of
 * smaller slots below covers the following inventory slots, sized to fit the count given to
 * setSlotCount. updateSlots interpolates a slide progress, shifts the whole panel through a
 * translate effect and refreshes every slot from the inventory. refreshStyle pushes the highlight
 * team's style and color into all slots and runs again whenever the slots or the team change.
 */
package com.cyvovia.blockfront;

import java.util.Arrays;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class HotbarHud extends Widget<HotbarHud> {

	static final int WIDTH = 99;
	private static final int SLOT_HEIGHT = 30;
	private static final int SLOT_STEP = 31;
	private static final int SELECTED_SIZE = 24;
	private static final int SELECTED_STEP = 25;
	private static final int BASE_SLOTS = 3;
	private static final int EXTRA_PADDING = 2;
	private static final int ITEM_PADDING = 7;
	private static final int LABEL_PADDING = 9;

	private static final float HIGHLIGHT_ALPHA = 0.55f;
	private static final float BAR_WIDTH = 512f;
	private static final float FULL_ALPHA = 1f;
	private static final float SELECTED_SCALE = 1.25f;

	private static final float[] SLOT_SCALES = {3.5f, 2.5f, 3.1f};
	private static final float BAR_HEIGHT = 113f;
	/**
	 * 24 + 3 * 31 = 117: three large rows plus one 24-pixel row of small slots.
	 */
	static final int TOTAL_HEIGHT = SELECTED_SIZE + SLOT_SCALES.length * SLOT_STEP;

	/**
	 * The first three entries are always the large slots; the entries after them form the small
	 * row that setSlotCount replaces.
	 */
	private @NotNull Slot @NotNull [] slots = new Slot[SLOT_SCALES.length];
	private @Nullable Team highlightSource;
	private float barProgress;
	/**
	 * Starts at 0, so the constructor's setSlotCount(4) never takes the early return.
	 */
	private int slotCount;

	HotbarHud() {
		setSize(WIDTH, TOTAL_HEIGHT);

		// Shifts the whole panel by barProgress, which updateSlots sets.
		this.addEffect(new TranslateEffect(() -> this.barProgress, () -> 0));

		for (int i = 0; i < SLOT_SCALES.length; i++) {
			// Large slot i sits at y = i * 31 and is 30 high, leaving a 1-pixel gap; it shows no
			// count label.
			this.slots[i] = new Slot(i, WIDTH, SLOT_HEIGHT, SLOT_SCALES[i], false, SELECTED_SCALE)
				.setX(0)
				.setY(i * SLOT_STEP)
				.addTo(this);
		}

		setSlotCount(4);
	}

	void setSlotCount(final int slotCount) {
		if (slotCount == this.slotCount) return;

		// Remove the previously created extra slots before rebuilding them.
		for (int i = SLOT_SCALES.length; i < this.slots.length; i++) {
			this.removeChild(this.slots[i]);
		}
		this.slotCount = slotCount;
		// Copying keeps the three large slots; the tail is overwritten below, and a smaller count
		// truncates the array.
		this.slots = Arrays.copyOf(this.slots, SLOT_SCALES.length + slotCount);

		// Four slots use a step of 25, giving x 0, 25, 50 and 75, so the last one ends at 99 =
		// WIDTH; other counts use 100 / slotCount, for example 5 gives 20, so the count must be
		// non-zero.
		final int slotStep = slotCount == 4 ? SELECTED_STEP : 100 / slotCount;
		final int size = slotStep - 1;
		// Scales icons to the smaller cells: 5 slots give size 19, ratio 19/24 ≈ 0.79, base scale
		// ≈ 0.79 and selected scale ≈ 0.99; 4 slots give ratio 1.
		final float ratio = (float) size / SELECTED_SIZE;
		final float baseScale = FULL_ALPHA * ratio;
		final float selectedScale = SELECTED_SCALE * ratio;

		for (int i = 0; i < slotCount; i++) {
			// Small slot i reads inventory slot 3 + i, and its key label shows 4 + i.
			this.slots[SLOT_SCALES.length + i] = new Slot(BASE_SLOTS + i, size, SELECTED_SIZE, baseScale, true, selectedScale)
				.setX(i * slotStep)
				.setY(SLOT_SCALES.length * SLOT_STEP)
				.addTo(this);
		}

		// New slots start with a white highlight and unstyled key labels, so the current team
		// style is reapplied to all of them.
		this.refreshStyle();
	}

	void setHighlightSource(final @Nullable Team team) {
		// Compared by reference; passing the same team again does nothing.
		if (team == this.highlightSource) return;
		this.highlightSource = team;
		this.refreshStyle();
	}

	private void refreshStyle() {
		final Team team = this.highlightSource;
		final Style style = team != null ? team.getStyle() : Style.EMPTY;
		final TextColor color = style.getColor();
		// With no team or no color in the style, the highlight falls back to white.
		final int rgb = color != null ? color.getValue() : 0xFFFFFF;

		for (final Slot slot : this.slots) {
			slot.applyStyle(style, rgb);
		}
	}

	boolean updateSlots(final @NotNull ClientGamemode<?, ?> gamemode, final @NotNull LocalPlayer player, final float partialTick) {
		final float progress = PositionHelper.lerpFloat(gamemode.hotbarProgress, gamemode.prevHotbarProgress, partialTick);
		// Once progress reaches 1, nothing is refreshed and false is returned; barProgress keeps
		// its last value.
		if (progress >= FULL_ALPHA) return false;

		// For example, progress 0.5 shifts the panel by 56.5.
		this.barProgress = BAR_HEIGHT * progress;

		final Inventory inventory = player.getInventory();
		for (final Slot slot : this.slots) {
			slot.updateFromInventory(inventory);
		}

		return true;
	}

	/**
	 * One slot: a selection highlight, a number key label, the item icon and, for the small row, a
	 * stack count.
	 */
	private static final class Slot extends Widget<Slot> {

		private final int slotIndex;
		private final boolean showCount;
		private final float baseScale;
		private final float selectedScale;
		private final @NotNull FillWidget background;
		private final @NotNull TextElement keyLabel;
		private final @NotNull ItemIconElement2 icon;
		/**
		 * Last stack seen, compared by reference to detect a change.
		 */
		private @Nullable ItemStack stack;
		private @Nullable TextElement countLabel;
		private int lastCount = Integer.MIN_VALUE;
		private float iconScale;

		Slot(final int slotIndex, final int width, final int height, final float baseScale, final boolean showCount, final float selectedScale) {
			this.slotIndex = slotIndex;
			this.showCount = showCount;
			this.baseScale = baseScale;
			this.selectedScale = selectedScale;
			this.setSize(width, height);

			// Highlight inset by 1 pixel on each side; it is visible only while this slot is
			// selected.
			this.background = new FillWidget(HudStyles.alphaColor(0xFFFFFF, HIGHLIGHT_ALPHA))
				.setX(1f)
				.setY(1f)
				.setSize(width - 2f, height - 2f)
				.addTo(this);

			HudStyles.createBackground()
				.fillParent()
				.addTo(this);

			this.icon = new ItemIconElement2(ItemStack.EMPTY)
				.setEnchanted()
				.setX(Insets.center())
				.setY(Insets.center())
				.addTo(this);

			this.keyLabel = HudStyles.shadowedText(Component.literal(String.valueOf(slotIndex + 1)))
				.setX(2f)
				.setY(2f)
				.addTo(this);

			if (showCount) {
				// Both labels get a depth offset of 512 so they sit in front of the item icon.
				this.keyLabel.addEffect(new ZOffset(512f));
				this.countLabel = HudStyles.shadowedText(Component.empty())
					.addEffect(new ZOffset(512f))
					.setX(width - ITEM_PADDING)
					.setY(height - LABEL_PADDING)
					.setVisible(false)
					.addTo(this);
			}

			// iconScale starts at 0, so any non-zero base value is applied here.
			this.setIconScale(baseScale);
		}

		void applyStyle(final @NotNull Style style, final int rgb) {
			this.keyLabel.setText(Component.literal(String.valueOf(this.slotIndex + 1)).withStyle(style));
			this.background.setColor(HudStyles.alphaColor(rgb, HIGHLIGHT_ALPHA));
		}

		void updateFromInventory(final @NotNull Inventory inventory) {
			final TextElement countLabel = this.countLabel;
			final boolean isSelected = inventory.selected == this.slotIndex;
			this.background.setVisible(isSelected);

			final ItemStack currentStack = inventory.getItem(this.slotIndex);
			// The icon and scale are rebuilt only when the stack object changes; the count is
			// checked separately below, since it can change on the same object.
			if (currentStack != this.stack) {
				this.stack = currentStack;
				this.icon.setStack(currentStack).setVisible(!currentStack.isEmpty());
				if (this.showCount) {
					// Only slots with a count label enlarge ExtendedItem icons to selectedScale.
					this.setIconScale(!currentStack.isEmpty() && currentStack.getItem() instanceof ExtendedItem
						? this.selectedScale
						: this.baseScale
					);
				}
			}

			if (countLabel == null) return;

			final int count = currentStack.getCount();
			// lastCount starts at Integer.MIN_VALUE, so the first call always sets the label;
			// counts of 0 or 1 hide it.
			if (count == this.lastCount) return;

			this.lastCount = count;
			countLabel.setVisible(count > 1);
			if (count > 1) {
				countLabel.setText(Component.literal(TextFormat.formatNumber(count)));
			}
		}

		private void setIconScale(final float scale) {
			if (scale == this.iconScale) return;
			this.iconScale = scale;
			this.icon.setScale(scale);
		}
	}
}
