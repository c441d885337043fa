/*
 * Holds one punishment record of a player: id, reason, creation and end times, type, issuer and a
 * closed flag. It is stored in two forms, a ByteBuf layout that write and the ByteBuf constructor
 * must keep in the same field order, and an FDS tag compound read and written by key. Whether it
 * is in force comes from the closed flag together with the end time checked against the current
 * clock, and the remaining-time and status methods build on that.
 */
package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class Punishment implements IFDSObject<FDSTagCompound> {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"));

    /**
     * The no-argument constructor leaves created and ending null; they must be filled by
     * readFromFDS or the setters before status, timing or write methods are used.
     */
    private UUID id = UUID.randomUUID();
    private Date created;
    private Date ending;
    private String reason = "";
    private UUID issuer;
    private PunishmentType type = PunishmentType.BAN_MM;
    private boolean closed = false;

    public Punishment() {
    }

    public Punishment(long duration, @Nonnull TimeUnit timeUnit, @Nonnull String reason, @Nonnull PunishmentType punishmentType, @Nonnull UUID issuer) {
        this.id = UUID.randomUUID();
        this.created = new Date();
        // The end is counted from the current time; for example, a duration of 2 in TimeUnit.DAYS
        // adds 172,800,000 ms.
        this.ending = new Date(System.currentTimeMillis() + timeUnit.toMillis(duration));
        this.reason = reason;
        this.type = punishmentType;
        this.issuer = issuer;
    }

    /**
     * Reads what {@link #write} writes: id, reason, start and end times, type, closed flag and the
     * optional issuer.
     */
    public Punishment(@Nonnull ByteBuf byteBuffer) throws IOException {
        this.id = IPacket.readUUID(byteBuffer);
        this.reason = IPacket.readString(byteBuffer);
        this.created = new Date(byteBuffer.readLong());
        this.ending = new Date(byteBuffer.readLong());
        this.type = IPacket.readEnum(byteBuffer, PunishmentType.class);
        this.closed = IPacket.readBoolean(byteBuffer);
        // The issuer is optional on the wire, so a record written with redactIssuer reads back
        // with a null issuer.
        this.issuer = IPacket.readUUIDOptional(byteBuffer).orElse(null);
    }

    /**
     * With redactIssuer the issuer is left out (read back as null), for data sent to the punished
     * player.
     */
    public void write(@Nonnull ByteBuf byteBuffer, boolean redactIssuer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.id);
        IPacket.writeString(byteBuffer, this.reason);
        byteBuffer.writeLong(this.created.getTime());
        byteBuffer.writeLong(this.ending.getTime());
        IPacket.writeEnum(byteBuffer, this.type);
        IPacket.writeBoolean(byteBuffer, this.closed);
        IPacket.writeOptionalUUID(byteBuffer, redactIssuer ? null : this.issuer);
    }

    /**
     * Использует метод {@link FDSTagCompound#getUUID(String, UUID)} для получения UUID и {@link FDSTagCompound#getUUID(String)} для получения выдавшего.
     * Использует метод {@link FDSTagCompound#getString(String)} для получения причины.
     * Использует метод {@link FDSTagCompound#getLong(String)} для получения времени создания и окончания.
     * Использует метод {@link FDSTagCompound#getByte(String)} для получения типа наказания.
     * Наказание без сохранённого состояния закрытия считается закрытым.
     */
    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // A record stored without an id gets a new random one each time it is read.
        this.id = tagCompound.getUUID("id", UUID.randomUUID());
        this.reason = tagCompound.getString("reason");
        this.created = new Date(tagCompound.getLong("created"));
        this.ending = new Date(tagCompound.getLong("ending"));
        // The type is stored as its enum ordinal, so stored records depend on the declaration
        // order of PunishmentType.
        this.type = PunishmentType.values()[tagCompound.getByte("type")];
        this.closed = !tagCompound.hasTag("closed") || tagCompound.getBoolean("closed");
        this.issuer = tagCompound.getUUID("issuer");
    }

    /**
     * Использует метод {@link FDSTagCompound#setUUID(String, UUID)} для установки UUID.
     * Использует метод {@link FDSTagCompound#setString(String, String)} для установки причины.
     * Использует метод {@link FDSTagCompound#setLong(String, long)} для установки времени создания и окончания.
     * Использует метод {@link FDSTagCompound#setByte(String, byte)} для установки типа наказания.
     */
    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        // This makes sure the id written is never null, and the generated id also stays on the
        // object.
        if (this.id == null) {
            this.id = UUID.randomUUID();
        }
        tagCompound.setUUID("id", this.id);
        tagCompound.setString("reason", this.reason);
        tagCompound.setLong("created", this.created.getTime());
        tagCompound.setLong("ending", this.ending.getTime());
        // The ordinal is cast to a byte, which matches the getByte read in readFromFDS.
        tagCompound.setByte("type", (byte) this.type.ordinal());
        tagCompound.setBoolean("closed", this.closed);
        tagCompound.setUUID("issuer", this.issuer);
    }

    public String getStatus() {
        // Closed is checked first, so a closed punishment reports "Closed" even when its end time
        // has already passed.
        if (this.closed) {
            return "Closed (Potential Overlap)";
        }
        if (this.ending.getTime() <= System.currentTimeMillis()) {
            return "Expired";
        }
        return "Active";
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void closePunishment() {
        this.setClosed(true);
    }

    public boolean isClosed() {
        return this.closed;
    }

    public boolean isActive() {
        // Active means not closed and ending strictly after now; a punishment whose end equals the
        // current millisecond counts as expired, which matches getStatus.
        return !this.closed && this.ending.getTime() > System.currentTimeMillis();
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(@Nonnull UUID id) {
        this.id = id;
    }

    public Date getCreated() {
        return this.created;
    }

    public void setCreated(@Nonnull Date created) {
        this.created = created;
    }

    public Date getEnding() {
        return this.ending;
    }

    public void setEnding(@Nonnull Date ending) {
        this.ending = ending;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(@Nonnull String reason) {
        this.reason = reason;
    }

    public UUID getIssuer() {
        return this.issuer;
    }

    public void setIssuer(@Nonnull UUID issuer) {
        this.issuer = issuer;
    }

    public PunishmentType getType() {
        return this.type;
    }

    public void setType(@Nonnull PunishmentType type) {
        this.type = type;
    }

    /**
     * Использует метод {@link Date#getTime()} для получения времени окончания.
     */
    public long getTimeRemaining(@Nonnull TimeUnit timeUnit) {
        // The result is negative once the end has passed, and convert truncates, so 90 seconds
        // left gives 1 in MINUTES.
        final long diffInMillis = this.ending.getTime() - System.currentTimeMillis();
        return timeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS);
    }

    public String getTimeRemainingString() {
        if (this.isActive()) {

            // Вычисляем оставшееся время в минутах.
            long minutesLeft = this.getTimeRemaining(TimeUnit.MINUTES);

            // Example: 1501 minutes left gives 1 day, which leaves 61 minutes, then 1 hour, which
            // leaves 1, so the result is "1 days 1 hours 1 minutes".
            final long days = TimeUnit.MINUTES.toDays(minutesLeft);
            minutesLeft -= TimeUnit.DAYS.toMinutes(days);
            final long hours = TimeUnit.MINUTES.toHours(minutesLeft);
            minutesLeft -= TimeUnit.HOURS.toMinutes(hours);

            return String.format("%d days %d hours %d minutes", days, hours, minutesLeft);
        } else {
            return "0 days 0 hours 0 minutes";
        }
    }

@Override
    public String toString() {
        return "id=" + this.id + ",t=" + this.type.toString() + ",a=" + this.isActive() + ",by=" + this.issuer + ",for=" + this.reason;
    }

    public String getFormattedDateStarted() {
        // The creation time is formatted in the JVM's default time zone, using the pattern fixed
        // in DATE_FORMAT.
        return DATE_FORMAT.get().format(this.created);
    }
}
