/*
 * A single prompt renames either the clan's name or its tag, chosen by the isTag flag. The flag
 * picks the title, description, length limit and input type in the constructor. On confirm the
 * same flag goes into the rename packet with the typed text, so the receiver knows which field to
 * change.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanRename;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ClanRenamePrompt extends EntryScreen {

    @NotNull
    private static final Component RENAME_NAME_TITLE_TEXT = Component.translatable("bf.message.prompt.clan.rename.name.title");

    /**
     * The 30 is a format argument of the translated description, not the field limit; the limit is
     * set separately to 16 for names or 5 for tags.
     */
    @NotNull
    private static final Component RENAME_NAME_TEXT = Component.translatable("bf.message.prompt.clan.rename.name", 30);

    @NotNull
    private static final Component RENAME_TAG_TITLE_TEXT = Component.translatable("bf.message.prompt.clan.rename.tag.title");

    @NotNull
    private static final Component RENAME_TAG_TEXT = Component.translatable("bf.message.prompt.clan.rename.tag", 30);

    /**
     * Kept after construction because onConfirm must tell the server whether the text is a tag or
     * a name.
     */
    private final boolean isTag;

    public ClanRenamePrompt(@NotNull Screen parent, boolean isTag, @NotNull String name) {

        super(parent, isTag ? RENAME_TAG_TITLE_TEXT : RENAME_NAME_TITLE_TEXT);

        this.isTag = isTag;
        // Sets the inherited initialValue to the caller's current name or tag, so the entry can
        // start from the existing value.
        this.initialValue = name;

        this.setMaxLength(isTag ? 5 : 16);
        this.setInputType(isTag ? InputType.CLAN_TAG : InputType.CLAN_NAME);
        this.setDescription(isTag ? RENAME_TAG_TEXT : RENAME_NAME_TEXT);
    }

    @Override
    public void onConfirm() {

        ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketClanRename(this.isTag, this.getInput()));
        this.returnToParent();
    }
}
