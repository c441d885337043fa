/*
 * Lists teams as stacked, framed rows, each built from a FeedContext's sections, with optional
 * colored overlays per section. updateTeams removes rows for teams no longer listed, creates
 * missing rows and sets each row's Y from its list index. setDetailsVisible toggles the overlays
 * on all rows, and a new row copies the current setting when it is built.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;

import org.jetbrains.annotations.NotNull;

final class TeamListHud extends Widget<TeamListHud> {

	static final int ROW_HEIGHT = 16 + 1 + 8;
	static final int NAME_OFFSET = 7;
	private static final int ENTRY_HEIGHT = 16;
	private static final int ICON_PADDING = 3;
	private static final int BORDER_PADDING = 2;
	private static final int LINE_PADDING = 2;

	private static final float FADE_ALPHA = 0.2f;
	private static final @NotNull ColorValue BACKGROUND_COLOR = ColorValue.of(0xFF212121);

	/**
	 * Keyed by FeedContext through its equals and hashCode; iterated in insertion order.
	 */
	private final @NotNull Map<FeedContext, TeamEntry> teamEntries = new Object2ObjectLinkedOpenHashMap<>();
	private boolean visible;

	TeamListHud() {
		this.setX(NAME_OFFSET)
			.setWidth(0f)
			.setHeight(0f);
	}

	void updateTeams(final @NotNull List<FeedContext> teams, final @NotNull Font textRenderer) {
		final Iterator<Map.Entry<FeedContext, TeamEntry>> iterator = this.teamEntries.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<FeedContext, TeamEntry> entry = iterator.next();
			// List.contains matches by equals, so a team kept in the list keeps its existing row.
			if (teams.contains(entry.getKey())) continue;
			this.removeChild(entry.getValue());
			iterator.remove();
		}

		for (int i = 0; i < teams.size(); i++) {
			final FeedContext team = teams.get(i);
			// Missing rows are built and added as children; every row's Y is set again from its
			// index, for example the third team at 32, so the rows follow the list order.
			this.teamEntries.computeIfAbsent(team, t -> new TeamEntry(t, textRenderer).addTo(this))
				.setY(i * ENTRY_HEIGHT);
		}
	}

	/** While the debug screen shows, the list is drawn at half opacity so the debug text stays readable. */
	void setDebugScreenShown(final boolean shown) {
		this.setAlpha(shown ? 0.5F : 1.0F);
	}

	void setDetailsVisible(final boolean visible) {
		if (visible == this.visible) return;
		this.visible = visible;
		for (final TeamEntry entry : this.teamEntries.values()) {
			entry.applyVisibility(visible);
		}
	}

	/**
	 * Inner, not static, so the constructor can read the outer visible flag.
	 */
	private final class TeamEntry extends Widget<TeamEntry> {

		private final @NotNull FeedContext team;
		private final @NotNull RowLayout nameLabel;
		private final @NotNull List<FillWidget> memberLabels = new ObjectArrayList<>();

		TeamEntry(final @NotNull FeedContext team, final @NotNull Font textRenderer) {
			this.team = team;

			final int width = team.getWidth(textRenderer);
			this.setSize(width, 11f);
			// Slides the row by the team's slide offset, computed from HudRenderer's current fade
			// alpha.
			this.addEffect(new TranslateEffect(() -> team.getSlideOffset(HudRenderer.getFadeAlpha()), () -> 0));

			final KillFeedStyle style = team.getFeedStyle();
			final ColorValue outlineTop = ColorValue.of(style.getOutlineColorTop());
			final ColorValue outlineBottom = ColorValue.of(style.getOutlineColorBottom());

			// The dark background spans x from -3 to width + 2 and y from -2 to 13; for width 40
			// it is 45 wide.
			new FillWidget(BACKGROUND_COLOR)
				.setX(-3f)
				.setY(-2f)
				.setSize(width + ICON_PADDING + 2f, 15f)
				.addTo(this);

			// The top and bottom lines run from x -2 to width + 1 at y -1 and 11; the gradient
			// sides sit at x -2 and width, 11 tall, blending from the top color to the bottom
			// color.
			new FillWidget(outlineTop)
				.setX(-2f)
				.setY(-1f)
				.setSize(width + BORDER_PADDING + 1f, 1f)
				.addTo(this);

			new FillWidget(outlineBottom)
				.setX(-2f)
				.setY(11f)
				.setSize(width + BORDER_PADDING + 1f, 1f)
				.addTo(this);

			new GradientWidget(outlineTop, outlineBottom)
				.setX(-2f)
				.setY(0f)
				.setSize(1f, 11f)
				.addTo(this);

			new GradientWidget(outlineTop, outlineBottom)
				.setX(width)
				.setY(0f)
				.setSize(1f, 11f)
				.addTo(this);

			this.nameLabel = new RowLayout()
				.setX(0f)
				.setY(0f)
				.addTo(this);

			for (final KillFeedSection section : team.getSections()) {
				final Widget<?> label = section.createRenderable(textRenderer);
				final ColorValue color = ColorValue.of(section.getColor());
				// Each section gets two overlays tracked in memberLabels: a 0.2-alpha tint over
				// the whole label and a 1-pixel line in the full color along its top.
				this.memberLabels.add(new FillWidget(color.withAlpha(FADE_ALPHA))
					.fillParent()
					.setVisible(TeamListHud.this.visible)
					.addTo(label));

				this.memberLabels.add(new FillWidget(color)
					.setX(0f)
					.setY(0f)
					.setWidth(Insets.fraction(1F))
					.setHeight(1)
					.setVisible(TeamListHud.this.visible)
					.addTo(label));
				this.nameLabel.add(label);
			}
		}

		void applyVisibility(final boolean visible) {
			for (final FillWidget label : this.memberLabels) {
				label.setVisible(visible);
			}
		}
	}
}
