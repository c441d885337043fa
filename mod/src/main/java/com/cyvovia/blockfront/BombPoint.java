/*
 * Represents a named bomb site that can be marked planted, built on SpawnPoint's position and
 * rotation. Writing and reading tags add the title and planted flag to the parent's data, and
 * load, readFromFDS and writeToFDS all route through readTag or writeTag. On the client, render
 * draws a floating label, the title and a texture above the point, tinted by the planted flag, and
 * copyPoint duplicates both fields.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class BombPoint extends SpawnPoint {

    private static final Component LABEL = Component.m_237115_("bf.message.gamemode.bombpoint").m_130940_(ChatFormatting.BOLD);
    public static final int PLANT_DURATION = 5;

    private static final ResourceLocation TEXTURE = ResourceHelper.resource("textures/misc/capturepoint.png");

    private String title;
    /**
     * Changes the render tint and is saved and copied along with the title.
     */
    public boolean planted = false;

    public BombPoint() {
    }

    public BombPoint(double x, double y, double z, float yaw, float pitch, @Nonnull String title) {
        super(x, y, z, yaw, pitch);

        this.title = title;
    }

    public BombPoint(@Nonnull SpawnPoint spawnPoint, @Nonnull String title) {
        // Takes only position and rotation from the given point; planted starts false.
        this(spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ(), spawnPoint.getYaw(), spawnPoint.getPitch(), title);
    }

    public BombPoint(@Nonnull Player player, @Nonnull String title) {
        super(player);

        this.title = title;
    }

    @Nonnull
    public static BombPoint load(@Nonnull String key, @Nonnull FDSTagCompound base) {
        BombPoint spawnPoint = new BombPoint();
        spawnPoint.readTag(base.getTagCompound(key));
        return spawnPoint;
    }

    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics) {
        // White normally and a different fixed color once planted; title must already be set by a
        // constructor or readTag, since it is upper-cased below.
        int color = this.planted ? 14894662 : 0xFFFFFF;

        MutableComponent titleComponent = Component.m_237113_(this.title.toUpperCase(Locale.ROOT)).m_130940_(ChatFormatting.BOLD);

        // The 0.5 offsets center the drawing on the block; the label sits 4.0 above the point, the
        // larger title at 3.22 and the texture just below at 3.0.
        RenderUtil.drawWorldText(mc, graphics, LABEL, this.posX + 0.5D, this.posY + 4.0D, this.posZ + 0.5D, 0.75F);
        RenderUtil.drawWorldText(mc, graphics, titleComponent, this.posX + 0.5D, this.posY + 3.22D, this.posZ + 0.5D, 1.0F);
        RenderUtil.drawWorldTexture(mc, graphics, TEXTURE, this.posX + 0.5D, this.posY + 3.0D, this.posZ + 0.5D, 60.0F, 60.0F, 1.0F, color, false);
    }

    @Override
    public void writeTag(@Nonnull FDSTagCompound base) {
        // Parent fields first, then title and planted in the same compound, matching the keys
        // readTag expects.
        super.writeTag(base);
        base.setString("title", this.title);
        base.setBoolean("planted", this.planted);
    }

    @Override
    public void readTag(@Nonnull FDSTagCompound base) {
        super.readTag(base);
        // A missing title falls back to "Unknown"; planted is read without an explicit default.
        this.title = base.getString("title", "Unknown");
        this.planted = base.getBoolean("planted");
    }

    @Override
    public void writeTagCompound(@Nonnull String tagName, @Nonnull FDSTagCompound base) {
        // Writes into a fresh nested compound under tagName, so load can later fetch it with the
        // same key.
        FDSTagCompound tagCompound = new FDSTagCompound(tagName);
        writeTag(tagCompound);
        base.setTagCompound(tagName, tagCompound);
    }

    public BombPoint copyPoint() {
        BombPoint bombPoint = new BombPoint(this.posX, this.posY, this.posZ, this.rotation.f_82470_, this.rotation.f_82471_, this.title);
        bombPoint.planted = this.planted;
        return bombPoint;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public SpawnPoint copy() {
        return this.copyPoint();
    }

    @Override
    public void writeToFDS(@Nonnull FDSBase base) {
        // base must be an FDSTagCompound; any other FDSBase makes this cast throw
        // ClassCastException, and the same holds in readFromFDS.
        writeTag((FDSTagCompound) base);
    }

    @Override
    public void readFromFDS(@Nonnull FDSBase base) {
        readTag((FDSTagCompound) base);
    }
}
