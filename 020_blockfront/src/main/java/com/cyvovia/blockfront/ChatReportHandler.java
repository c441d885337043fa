package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles clicks on chat "Report" links.
 *
 * <p>Report links use {@link net.minecraft.network.chat.ClickEvent.Action#COPY_TO_CLIPBOARD} with a
 * {@code bf:chat_report/<uuid>} value. A click on such a link opens a {@link ConfirmScreen}; on Yes a
 * {@link ReportPacket} carrying the UUID is sent, on No the dialog is dismissed with no packet sent.</p>
 */
public final class ChatReportHandler {

    /** Title of the confirmation prompt. */
    @NotNull
    private static final Component reportPromptTitle = Component.translatable("bf.message.chat.report.prompt.title");

    /** Body of the confirmation prompt. */
    @NotNull
    private static final Component reportPromptMessage = Component.translatable("bf.message.chat.report.prompt").withStyle(ChatFormatting.GRAY);

    /**
     * Holds only the static click handler, so it is never instantiated.
     */
    private ChatReportHandler() {
    }

    /**
     * Inspects a clicked chat style; if it targets a Report link, opens the confirmation prompt and
     * returns {@code true} to signal "consumed".
     *
     * @param style the style of the chat component the user clicked, may be {@code null} if no component
     *              was hit.
     * @return {@code true} if the click was a Report click and was handled; {@code false} otherwise (caller
     *         should continue with its own handling).
     */
    public static boolean handleReportClick(@Nullable Style style) {
        if (style == null) return false;
        ClickEvent clickEvent = style.getClickEvent();
        if (clickEvent == null) return false;
        // Only clipboard-copy clicks can carry the report marker. Every other action falls through
        // to the caller.
        if (clickEvent.getAction() != ClickEvent.Action.COPY_TO_CLIPBOARD) return false;

        String marker = clickEvent.getValue();
        if (!marker.startsWith("bf:chat_report/")) return false;

        // Malformed UUIDs are dropped silently.
        UUID chatUuid;
        try {
            // Everything after the prefix is parsed as the UUID. An empty or malformed tail throws
            // IllegalArgumentException.
            chatUuid = UUID.fromString(marker.substring("bf:chat_report/".length()));
        } catch (IllegalArgumentException ignored) {
            return true; // still consume — we own this prefix
        }

        // The client is captured here so the answer callback can close the dialog.
        Minecraft mc = Minecraft.getInstance();
        // With no parent screen, closing the prompt returns to the game view rather than to an
        // earlier screen.
        ConfirmScreen confirm = new ConfirmScreen(
                null,
                reportPromptTitle,
                yes -> {
                    if (yes) {
                        // Only a Yes answer sends the packet, and it carries the UUID parsed
                        // above.
                        PacketDispatcher.send(new ReportPacket(chatUuid));
                    }
                    // This runs for both answers, so the prompt never stays open after a choice.
                    mc.setScreen(null);
                }
        );
        // The body text is set after construction, since the constructor here takes only the
        // title.
        confirm.setMessage(reportPromptMessage);
        mc.setScreen(confirm);
        return true;
    }
}
