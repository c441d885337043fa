package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client settings as ClientConfig groups them: a tab per visible group of the settings tree and,
 * below, a row per setting of the chosen group (SettingRow: a click changes the setting, a right
 * click restores its default). Leaving the screen writes changed settings to the settings file.
 */
public final class SettingsMenuScreen extends BaseMenuScreen {
    public static final Component TITLE = Component.translatable("bf.settings");

    private static final float TAB_WIDTH = 80.0F;
    private static final float TAB_HEIGHT = 14.0F;
    private static final float TAB_Y = 62.0F;
    private static final float LIST_Y = 82.0F;
    private static final float LIST_WIDTH = 320.0F;
    private static final float LIST_MARGIN = 10.0F;

    /** The group shown, kept while the client runs (the root's first group at first). */
    @Nullable
    private static SettingGroup shownGroup;

    public SettingsMenuScreen() {
        super(TITLE, TITLE);
    }

    @Override
    protected void buildBody(@NotNull SpacerWidget screen) {
        final SettingGroup root = ClientConfig.getRootGroup();
        if (shownGroup == null) {
            shownGroup = root.getFirstChild();
        }

        // The tab of the shown group is inactive; another tab opens the screen again on its group.
        final RowLayout tabs = new RowLayout().setSpacing(4.0F).setX(Insets.center()).setY(TAB_Y).addTo(screen);
        for (SettingGroup group : root.getChildren()) {
            if (group.isVisible()) {
                new LabelButton(Component.translatable(group.getName()), TAB_WIDTH, TAB_HEIGHT, LabelButton.ShadowStyle.PLAIN, () -> {
                    shownGroup = group;
                    this.minecraft.setScreen(new SettingsMenuScreen());
                }).setEnabled(group != shownGroup).addTo(tabs);
            }
        }

        final ScrollBar list = new ScrollBar()
                .setX(Insets.center())
                .setY(LIST_Y)
                .setWidth(LIST_WIDTH)
                .setHeight(Insets.fraction(1.0F).minus(LIST_Y + LIST_MARGIN))
                .addTo(screen);
        final ColumnLayout rows = new ColumnLayout().setWidth(Insets.fraction(1.0F)).addTo(list);
        for (Setting setting : shownGroup.getOptions()) {
            new SettingRow(setting).addTo(rows);
        }
    }

    @Override
    public void removed() {
        super.removed();
        if (ClientConfig.dirty || ClientConfig.settingsDirty) {
            SettingsFile.save();
            ClientConfig.dirty = false;
        }
    }
}
