// Stand-in for the host's net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.jetbrains.annotations.Nullable;

/**
 * An entity's synced values by accessor id; ids are handed out per entity class, counting up from the superclass's. A
 * value set to another is dirty until packed: the server sends the packed values to the clients that see the entity,
 * whose copies take them.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object entity;
    private final Map<Integer, DataItem<?>> items;
    private boolean dirty;

    private SynchedEntityData(Object entity, Map<Integer, DataItem<?>> items) {
        this.entity = entity;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.computeIfAbsent(owner, SynchedEntityData::firstIdOf);
        NEXT_ID.put(owner, id + 1);
        return serializer.createAccessor(id);
    }

    private static int firstIdOf(Class<?> owner) {
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            Integer next = NEXT_ID.get(c);
            if (next != null) return next;
        }
        return 0;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (Objects.equals(item.value, value)) return;
        item.value = value;
        item.dirty = true;
        this.dirty = true;
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = this.items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Data value id not defined: " + accessor.id() + " on " + this.entity);
        return (DataItem<T>) item;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** The values set since the last pack (their dirty marks cleared), as the server sends them; null when none. */
    @Nullable
    public List<DataValue<?>> packDirty() {
        if (!this.dirty) return null;
        this.dirty = false;
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : this.items.values()) {
            if (item.dirty) {
                item.dirty = false;
                values.add(item.pack());
            }
        }
        return values;
    }

    /** The values that differ from their defined ones, sent with the entity when a client first sees it; null when none. */
    @Nullable
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : this.items.values()) {
            if (!Objects.equals(item.value, item.initialValue)) values.add(item.pack());
        }
        return values.isEmpty() ? null : values;
    }

    /** The client's copy takes the values the server sent. */
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            DataItem<Object> item = (DataItem<Object>) this.items.get(value.id());
            if (item == null || item.accessor.serializer() != value.serializer()) {
                throw new IllegalStateException("Data value " + value.id() + " does not match the one defined on " + this.entity);
            }
            item.value = value.value();
        }
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private final T initialValue;
        private T value;
        private boolean dirty;

        private DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        private DataValue<T> pack() {
            return new DataValue<>(this.accessor.id(), this.accessor.serializer(), this.accessor.serializer().copy(this.value));
        }
    }

    /** One synced value as it crosses to a client: its id, its serializer (by index in EntityDataSerializers), then its bytes. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        public void write(RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(this.id);
            buf.writeVarInt(EntityDataSerializers.getSerializedId(this.serializer));
            this.serializer.codec().encode(buf, this.value);
        }

        public static DataValue<?> read(RegistryFriendlyByteBuf buf) {
            int id = buf.readVarInt();
            return read(buf, id, EntityDataSerializers.getSerializer(buf.readVarInt()));
        }

        private static <T> DataValue<T> read(RegistryFriendlyByteBuf buf, int id, EntityDataSerializer<T> serializer) {
            return new DataValue<>(id, serializer, serializer.codec().decode(buf));
        }
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        public Builder(Object entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.putIfAbsent(accessor.id(), new DataItem<>(accessor, value)) != null) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, items);
        }
    }
}
