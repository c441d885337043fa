// Stand-in for the host's net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return this.type;
    }

    @Override
    public Tag get(int i) {
        return this.list.get(i);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        check(tag);
        return this.list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag);
        this.list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag t = this.list.remove(i);
        if (this.list.isEmpty()) this.type = TAG_END;
        return t;
    }

    private void check(Tag tag) {
        if (this.type == TAG_END) this.type = tag.getId();
        else if (this.type != tag.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + this.type);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String getString(int i) {
        return i >= 0 && i < size() ? get(i).getAsString() : "";
    }

    public int getInt(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.getAsInt() : 0;
    }

    public double getDouble(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.getAsDouble() : 0.0;
    }

    public float getFloat(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.getAsFloat() : 0.0F;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this.list) copy.add(t.copy());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(this.type);
        out.writeInt(this.list.size());
        for (Tag t : this.list) t.write(out);
    }

    @Override
    public String toString() {
        return this.list.toString();
    }
}
