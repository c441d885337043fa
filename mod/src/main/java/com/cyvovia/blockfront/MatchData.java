/*
 * Holds one match's record: host, map name, game mode, allied and axis nations, and the ids of the
 * players added to it. It can be filled from a live Game and then saved and restored in two forms.
 * The FDS compound path writes name, mode, both nations as byte ordinals and the player list. The
 * NBT path writes name, mode and the players as numbered keys. The IFDSObject and INBTSerializable
 * methods only forward to these two pairs.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

public final class MatchData implements IFDSObject<FDSTagCompound>, INBTSerializable<CompoundTag> {
    /**
     * Keeps insertion order and allows duplicates, since addPlayer appends without checking.
     */
    private final List<UUID> playerIds = new ObjectArrayList();
    private UUID hostId;
    private String mapName;
    private String gameMode;
    /**
     * These defaults stay in place when a record is created empty and read back through the NBT
     * path, which never sets the nations.
     */
    private Faction.Nation alliedFaction = Faction.Nation.UNITED_STATES;
    private Faction.Nation axisFaction = Faction.Nation.NAZI_GERMANY;

    public MatchData() {
    }

    /**
     * The player list starts empty here; callers add players afterwards through addPlayer.
     */
    public MatchData(@Nonnull Game<?, ?, ?, ?> game) {
        GameMap map = game.getMap();
        this.hostId = game.getHostId();
        this.mapName = map.getName();
        this.gameMode = game.getGameMode();
        this.alliedFaction = map.getAlliesTeam().nation;
        this.axisFaction = map.getAxisTeam().nation;
    }

    public static MatchData fromFDS(@Nonnull FDSTagCompound fds) {
        MatchData matchData = new MatchData();
        matchData.loadFromCompound(fds);
        return matchData;
    }

    public void addPlayer(@Nonnull UUID uuid) {
        this.playerIds.add(uuid);
    }

    public void saveToCompound(@Nonnull FDSTagCompound compound) {
        compound.setString("name", this.mapName);
        compound.setString("gm", this.gameMode);
        // Nations are stored by ordinal, so the order of the Faction.Nation constants must match
        // between save and load, because loadFromCompound indexes values() with the stored byte.
        compound.setByte("allies", (byte) this.alliedFaction.ordinal());
        compound.setByte("axis", (byte) this.axisFaction.ordinal());
        compound.setUUIDArrayList("p", this.playerIds);
    }

    public void loadFromCompound(@Nonnull FDSTagCompound compound) {
        // Clearing first means that loading into a used object replaces its players rather than
        // appending to them.
        this.playerIds.clear();
        this.mapName = compound.getString("name");
        this.gameMode = compound.getString("gm");
        this.alliedFaction = Faction.Nation.values()[compound.getByte("allies")];
        this.axisFaction = Faction.Nation.values()[compound.getByte("axis")];
        this.playerIds.addAll(compound.getUUIDArrayList("p"));
    }

    
    public UUID getHostId() {
        return this.hostId;
    }

    
    /**
     * Returns the backing list itself, so changes made by callers alter this record.
     */
    public List<UUID> getPlayerIds() {
        return this.playerIds;
    }

    
    public String getMapName() {
        return this.mapName;
    }

    
    public String getGameMode() {
        return this.gameMode;
    }

    
    public Faction.Nation getAlliedFaction() {
        return this.alliedFaction;
    }

    
    public Faction.Nation getAxisFaction() {
        return this.axisFaction;
    }

    
    public CompoundTag writeNbt() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("name", this.mapName);
        nbt.m_128359_("gm", this.gameMode);
        int playerCount = this.playerIds.size();
        // Players are written flat: two players give pC 2 and the keys p0 and p1.
        nbt.m_128405_("pC", playerCount);

        for (int i = 0; i < playerCount; i++) {
            nbt.m_128362_("p" + i, this.playerIds.get(i));
        }

        return nbt;
    }

    public void readNbt(CompoundTag nbt) {
        this.mapName = nbt.m_128461_("name");
        this.gameMode = nbt.m_128461_("gm");
        // Reads the count back from pC and then fetches p0 up to p(pC - 1) into the cleared list.
        int playerCount = nbt.m_128451_("pC");
        this.playerIds.clear();

        for (int i = 0; i < playerCount; i++) {
            this.playerIds.add(nbt.m_128342_("p" + i));
        }
    }

    
    public void writeToFDS(@Nonnull FDSBase base) {
        this.saveToCompound((FDSTagCompound) base);
    }

    
    public void readFromFDS(@Nonnull FDSBase base) {
        this.loadFromCompound((FDSTagCompound) base);
    }

    
    /**
     * Throws ClassCastException if the tag is not a CompoundTag; writeToFDS and readFromFDS make
     * the same kind of cast to FDSTagCompound.
     */
    public void deserializeNBT(Tag nbt) {
        this.readNbt((CompoundTag) nbt);
    }

    public void deserializeNBT(CompoundTag nbt) {
        this.readNbt(nbt);
    }

    
    public CompoundTag serializeNBT() {
        return this.writeNbt();
    }
}
