/*
 * Abstract base for scrolling entry lists. It holds the entry list, the selected index, drag and
 * loading flags and a background colour; subclasses supply layout and the scroll offset. Adding,
 * clearing or replacing entries re-runs layoutEntries. setContentLines builds image and text
 * entries from simple line markup. The list is null until a subclass or setEntryList sets it.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Iterators;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public abstract class ScrollEntryList extends ScrollWidget {
	protected int scrollX;
	protected int scrollY;
	protected List<ListEntry> entries;
	/**
	 * Compared with the index each entry gets from layout, not with the entry object.
	 */
	protected int selectedId;
	protected boolean dragging;
	protected boolean loading = false;
	protected int backgroundColor = 0;
	protected int dragOffset;

	public ScrollEntryList(int posX, int posY, int width, int height, Screen screen) {
		super(posX, posY, width, height, screen);
	}

	public ScrollEntryList setBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	@Override
	public void tick(Minecraft minecraft) {
		try {
			// Calls onOpen on every entry each tick. If the list changes mid-loop, the rest are
			// skipped until the next tick.
			this.entries.forEach((entry) -> entry.onOpen(minecraft));
		} catch (ConcurrentModificationException ignored) {
		}

	}

	public void setContentLines(List<String> contentLines) {
		this.setLoading(true);
		this.clearEntries();

		// "//" lines are skipped; <image> and <link> lines carry "<>"-separated arguments; <s> marks small text
		for (String line : contentLines) {
			if (!line.startsWith("//")) {
				if (line.contains("<image>")) {
					// A line like "<image>pic<>200<>100" gives source "pic", width 200 and height
					// 100. A missing part throws ArrayIndexOutOfBoundsException; a non-number
					// throws NumberFormatException.
					String[] split = line.replace("<image>", "").split("<>");
					String urlString = split[0];
					int widthOverride = Integer.parseInt(split[1]);
					int heightOverride = Integer.parseInt(split[2]);
					ImageListEntry imageEntry = new ImageListEntry(urlString, widthOverride, heightOverride);
					imageEntry.parent = this;
					this.addEntry(imageEntry);
				} else if (line.contains("<link>")) {
					String[] split = line.replace("<link>", "").split("<>");
					String text = split[0];
					String url = split[1];
					TextListEntry textEntry = (new TextListEntry(text)).setUrl(url);
					textEntry.parent = this;
					this.addEntry(textEntry);
				} else {
					boolean smallText = false;
					// "<s>" only counts at the start of a line, but replace removes it everywhere
					// in the line.
					if (line.startsWith("<s>")) {
						smallText = true;
						line = line.replace("<s>", "");
					}

					TextListEntry textEntry = new TextListEntry(line);
					if (smallText) {
						textEntry.setSmall();
					}

					textEntry.parent = this;
					this.addEntry(textEntry);
				}
			}
		}

		this.setLoading(false);
	}

	public void addEntry(ListEntry entry) {
		this.entries.add(entry);
		// Each add lays out the whole list again, so n lines cost n layouts.
		this.layoutEntries();
	}

	public void clearEntries() {
		this.setLoading(true);
		this.entries.clear();
		this.layoutEntries();
		this.setLoading(false);
	}

	public void setEntries(Iterator<? extends ListEntry> iterator) {
		this.entries.clear();

		try {
			// If the copy hits a concurrent change, layout is skipped and the list keeps whatever
			// was copied.
			Iterators.addAll(this.entries, iterator);
			this.layoutEntries();
		} catch (ConcurrentModificationException ignored) {
		}

	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Always reports the release as handled.
		this.dragging = false;
		return true;
	}

	public boolean isSelected(ListEntry entry) {
		return entry.getIndex() == this.selectedId;
	}

	void selectEntry(ListEntry entry) {
		this.selectedId = entry.getIndex();
	}

	public abstract int getScrollOffset();

	public abstract void layoutEntries();

	public int getEntryCount() {
		return this.entries.size();
	}

	public List<ListEntry> getEntries() {
		// Returns the live list; callers' changes skip layout.
		return this.entries;
	}

	public void setEntryList(List<ListEntry> entries) {
		this.entries = entries;
	}

	public boolean isLoading() {
		return this.loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void reverseEntries() {
		// Indexes and positions stay as last laid out until layoutEntries runs again.
		Collections.reverse(this.entries);
	}
}
