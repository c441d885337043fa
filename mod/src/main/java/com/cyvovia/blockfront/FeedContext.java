/*
 * Holds one kill-feed entry: an ordered list of sections, an outline style, and optional killer
 * and victim IDs. tick ages the entry and eases a stored width up toward the summed section width.
 * render uses the gap between the two to slide the line, then draws the background box and the
 * sections from left to right. read and write share one wire layout: two optional UUIDs, a section
 * count, then a type byte and payload for each section. applyLocalPlayerStyle picks the outline
 * from those IDs.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class FeedContext {

    @NotNull
    private final ObjectList<KillFeedSection> sections = new ObjectArrayList<>();
    public int ticks = 0;
    @NotNull
    private KillFeedStyle style = KillFeedStyle.DEFAULT;

    public static final int LIFETIME_TICKS = 240;

    /**
     * Eased display width, starting at 0. prevWidth keeps the value from the previous tick so
     * drawing can interpolate between ticks.
     */
    private float width;
    private float prevWidth = 0;
    @Nullable
    private UUID killerId;
    @Nullable
    private UUID victimId;

    @NotNull
    public FeedContext setStyle(@NotNull KillFeedStyle style) {
        this.style = style;
        return this;
    }

    @NotNull
    public KillFeedStyle getStyle() {
        return this.style;
    }

    @NotNull
    public KillFeedStyle getFeedStyle() {
        return this.style;
    }

    @NotNull
    public List<KillFeedSection> getSections() {
        return this.sections;
    }

    /** How far the line still sits right of its resting place: 0 once fully slid in. */
    public float getSlideOffset(float partialTick) {
        return MathUtil.lerpFloat(this.width, this.prevWidth, partialTick) - this.getWidth(Minecraft.getInstance().font);
    }

    public boolean tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game) {
        this.ticks++;

        final int width = this.getWidth(mc.font);
        // Captured before width changes; otherwise render would interpolate between two equal
        // values and the slide would step once per tick.
        this.prevWidth = this.width;

        // Closes 20% of the remaining gap per tick: from 0 toward 100 it goes 20, 36, 48.8 and so
        // on, capped at the target. A narrower target leaves width untouched.
        if (this.width < width) {
            this.width = Mth.lerp(0.2f, this.width, width);

            if (this.width > width) {
                this.width = width;
            }
        }

        for (KillFeedSection section : this.sections) section.measure(mc, mc.font);

        // Reports expiry once ticks exceeds LIFETIME_TICKS, which happens on the 241st call.
        return this.ticks > LIFETIME_TICKS;
    }

    public void render(@NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Game<?, ?, ?> game, boolean self, float pticks) {
        final PoseStack pose = graphics.pose();
        final float w = MathUtil.lerpFloat(this.width, this.prevWidth, pticks);
        final int width = this.getWidth(font);
        // Shift = eased width minus full width. For example, 20 - 100 = -80, reaching 0 once
        // easing finishes. This translate sits outside the push/pop pair, so it stays on the
        // caller's pose.
        pose.translate(-width + w, 0, 0);
        this.renderBackground(graphics, width);

        pose.pushPose();
        // Each section draws at the local origin, then the pose advances by its width, so sections
        // sit edge to edge. popPose undoes the accumulated advances.
        for (KillFeedSection section : this.sections) {
            final int sectionWidth = section.getWidth(font);

            // The self highlight is a fill of the section color at 0.2 over the 11-pixel height,
            // plus a full-color 1-pixel line along the top.
            if (self) {
                final int color = section.getColor();
                GuiRenderUtil.fillRect(graphics, 0, 0, sectionWidth, 11, color, 0.2f); // highlight rect
                RenderUtil2.fillRect(graphics, 0, 0, sectionWidth, 1, color); // color line
            }

            section.renderContent(Minecraft.getInstance(), game, this);
            pose.translate(sectionWidth, 0, 0);
        }
        pose.popPose();
    }

    private void renderBackground(@NotNull GuiGraphics graphics, int width) {
        // For width 100, the background covers x -3..101 and y -2..12. The outline frames x
        // -2..100 and y -1..11 inside it, and the sides blend from the top color to the bottom
        // color.
        GuiRenderUtil.fillRect(graphics, -3, -2, width + 5, 15, ColorReferences.COLOR_KILL_FEED_ENTRY_BACKGROUND); // background
        final int c1 = this.style.getOutlineColorTop();
        final int c2 = this.style.getOutlineColorBottom();
        RenderUtil2.fillRect(graphics, -2, -1, width + 3, 1, c1); // top
        RenderUtil2.fillRect(graphics, -2, 11, width + 3, 1, c2); // bottom
        GuiRenderUtil.fillGradient(graphics, -2, 0, 1, 11, c1, c2); // left
        GuiRenderUtil.fillGradient(graphics, width, 0, 1, 11, c1, c2); // right
    }

    public int getWidth(@NotNull Font font) {
        int width = 0;

        for (KillFeedSection section : this.sections) width += section.getWidth(font);

        return width;
    }

    public void addSection(@NotNull KillFeedSection section) {
        this.sections.add(section);
    }

    /**
     * Field order must mirror write exactly. Each UUID is read only if its presence flag is true.
     */
    public void read(@NotNull RegistryFriendlyByteBuf buf) {
        this.killerId = buf.readBoolean() ? buf.readUUID() : null;
        this.victimId = buf.readBoolean() ? buf.readUUID() : null;
        final int sectionCount = buf.readInt();
        for (int i = 0; i < sectionCount; i++) {
            this.readSection(buf);
        }
    }

    public void refreshLayout(@NotNull Minecraft mc) {
        for (KillFeedSection section : this.sections) section.measure(mc, mc.font);
    }

    private void readSection(@NotNull RegistryFriendlyByteBuf buf) {
        final Class<?> clazz = KillFeedSections.getTypeById(buf.readByte());

        if (clazz == null) {
            return;
        }

        try {
            // The section is built through its no-argument constructor and then filled by
            // readData, so every type sent over the wire needs such a constructor. If reflection
            // fails, the error is logged and the section is dropped.
            final KillFeedSection section = (KillFeedSection) clazz.getDeclaredConstructor().newInstance();
            section.readData(buf);
            this.sections.add(section);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                 NoSuchMethodException e) {
            ModLogger.logErrorWithCause("Error while reading kill-feed data.", e);
        }
    }

    public void write(@NotNull RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(this.killerId != null);
        if (this.killerId != null) buf.writeUUID(this.killerId);

        buf.writeBoolean(this.victimId != null);
        if (this.victimId != null) buf.writeUUID(this.victimId);

        buf.writeInt(this.sections.size());

        for (KillFeedSection section : this.sections) {
            buf.writeByte(KillFeedSections.getIdByType(section.getClass()));
            section.writeData(buf);
        }
    }

    public static FeedContext fromBuffer(@NotNull RegistryFriendlyByteBuf buf) {
        final FeedContext feedLine = new FeedContext();
        feedLine.read(buf);
        return feedLine;
    }

    public void applyLocalPlayerStyle(Minecraft mc) {

        // The victim is checked first, so a local player who is both killer and victim gets
        // SELF_DEATH. Unset IDs match nothing and leave the style unchanged.
        final UUID id = mc.getUser().getProfileId();

        if (id.equals(this.victimId)) {
            this.style = KillFeedStyle.SELF_DEATH;
        } else if (id.equals(this.killerId)) {
            this.style = KillFeedStyle.SELF;
        }
    }

    public void setKillerId(@NotNull UUID uuid) {
        this.killerId = uuid;
    }

    public void setVictimId(@NotNull UUID uuid) {
        this.victimId = uuid;
    }
}
