package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ReportType;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side handler for chat message report interactions.
 *
 * <p>Intercepts {@code bf:chat_report/<uuid>} copy-to-clipboard events (a chat line's link to
 * report its writer), shows a confirmation dialog, and reports that player to the cloud.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class ChatReportHandler {

    /**
     * Click values look like this prefix followed by a UUID string.
     */
    private static final String REPORT_URI_PREFIX = "bf:chat_report/";

    @NotNull
    private static final Component REPORT_TITLE = Component.translatable("bf.message.chat.report.prompt.title");

    @NotNull
    private static final Component REPORT_PROMPT = Component.translatable("bf.message.chat.report.prompt")
            .withStyle(ChatFormatting.GRAY);

    private ChatReportHandler() {
    }

    /**
     * A left click on the open chat: a report link under the pointer is handled here instead of by
     * the chat screen.
     */
    @SubscribeEvent
    public static void onChatClicked(@NotNull ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getScreen() instanceof ChatScreen && event.getButton() == 0
                && handleReportClick(Minecraft.getInstance().gui.getChat().getClickedComponentStyleAt(event.getMouseX(), event.getMouseY()))) {
            event.setCanceled(true);
        }
    }

    /**
     * Checks whether the given {@link Style} contains a chat report click event,
     * shows a confirmation dialog, and sends the report packet.
     *
     * @param style the style to inspect (may be {@code null})
     * @return {@code true} if the style was a report event and was handled
     */
    public static boolean handleReportClick(@Nullable Style style) {
        if (style == null) {
            return false;
        }

        final ClickEvent clickEvent = style.getClickEvent();
        // Report links are carried as copy-to-clipboard events. Other actions are left to normal
        // handling.
        if (clickEvent == null || clickEvent.getAction() != ClickEvent.Action.COPY_TO_CLIPBOARD) {
            return false;
        }

        final String value = clickEvent.getValue();
        if (!value.startsWith(REPORT_URI_PREFIX)) {
            return false;
        }

        final UUID reportId;
        try {
            reportId = UUID.fromString(value.substring(REPORT_URI_PREFIX.length()));
        } catch (IllegalArgumentException exception) {
            // A malformed id after the prefix still counts as handled, but no prompt opens and
            // nothing is sent.
            return true;
        }

        final Minecraft minecraft = Minecraft.getInstance();

        // With a null parent the prompt has no screen to return to. The callback closes to no
        // screen either way.
        final YesNoPrompt confirmScreen = new YesNoPrompt(null, REPORT_TITLE, confirmed -> {
            if (confirmed) {
                // The report is sent only on confirmation.
                ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketPunishPlayer(reportId, ReportType.CHAT_ABUSE));
            }

            minecraft.setScreen(null);
        });

        confirmScreen.addLine(REPORT_PROMPT);
        minecraft.setScreen(confirmScreen);

        return true;
    }
}
