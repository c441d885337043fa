package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

public class AbstractCloudInventory<P extends AbstractPlayerCloudData<?, ?>> implements IFDSObject<FDSTagCompound> {

    protected static final int INVENTORY_SPLITS_AT = 64;
    @Nonnull
    protected static final Comparator<CloudItemStack> ITEM_STACK_COMPARATOR = Comparator.comparingInt(stack -> {
        final CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(stack.getItemId());
        return cloudItem != null ? cloudItem.getId() : 0;
    });
    @Nonnull
    private final Map<UUID, CloudItemStack> inventory;
    protected final P playerData;

    /**
     * Constructor
     */
    public AbstractCloudInventory(@Nonnull P playerData) {
        // The linked map keeps insertion order, which getListed and the stable sort rely on.
        this.inventory = new Object2ObjectLinkedOpenHashMap<>();
        this.playerData = playerData;
    }

    /**
     * Gets a list but sorted by CloudItem ID.
     */
    public List<CloudItemStack> getSortedListed() {
        // Copies the values into a new list, so later inventory changes do not show in the
        // returned list.
        List<CloudItemStack> list = new ObjectArrayList<>(this.inventory.values());
        list.sort(ITEM_STACK_COMPARATOR);

        return Collections.unmodifiableList(list);
    }

    @Nonnull
    public Optional<CloudItemStack> getStackFromUUID(@Nonnull UUID uuid) {
        return Optional.ofNullable(this.inventory.get(uuid));
    }

    /**
     * Gets whether the inventory has the provided {@link CloudItem}.
     *
     * @param item The {@link CloudItem} to check for.
     * @return If true, the {@link CloudItem} is within the inventory.
     */
    public boolean hasItem(@Nonnull CloudItem<?> item) {
        // A stack with a null CloudItem never matches, because equals(null) is false.
        return this.inventory.values().stream().map(stack -> CloudItems.getCloudItem(stack.getItemId())).anyMatch(item::equals);
    }

    /**
     * Gets the first found {@link CloudItemStack} with the provided {@link CloudItem}.
     *
     * @param item The {@link CloudItem} to find.
     * @return The first found {@link CloudItemStack} to match the provided {@link CloudItem}, if any.
     */
    @Nonnull
    public Optional<CloudItemStack> getFirstStack(@Nonnull CloudItem<?> item) {
        return getFirstStack(item.getId());
    }

    @Nonnull
    public Optional<CloudItemStack> getFirstStack(int itemId) {
        // Searches in id order, so among equal ids the earliest inserted stack is returned. Each
        // call copies and sorts the whole inventory.
        for (CloudItemStack stack : getSortedListed()) {
            CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(stack.getItemId());
            if (cloudItem != null && cloudItem.getId() == itemId) {
                return Optional.of(stack);
            }
        }
        return Optional.empty();
    }

    /**
     * Gets an unmodifiable view of all {@link CloudItemStack}s.
     */
    @Nonnull
    public Collection<CloudItemStack> getListed() {
        // This is a live view, so it reflects later adds and removes in insertion order.
        return Collections.unmodifiableCollection(this.inventory.values());
    }

    /**
     * Gets the {@link CloudItemStack}s that are listed under an {@link CloudItemType}.
     */
    @Nonnull
    public List<CloudItemStack> getListed(@Nonnull CloudItemType type) {
        // Returns a new modifiable list. Stacks without a CloudItem are left out.
        List<CloudItemStack> filteredStacks = new ObjectArrayList<>();
        for (Map.Entry<UUID, CloudItemStack> entry : this.inventory.entrySet()) {
            CloudItemStack cloudItemStack = entry.getValue();
            CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(cloudItemStack.getItemId());
            if (cloudItem != null && cloudItem.getItemType() == type) {
                filteredStacks.add(cloudItemStack);
            }
        }
        return filteredStacks;
    }

    private int getInventorySizeNoDefault() {
        int count = 0;
        for (CloudItemStack item : this.inventory.values()) {
            CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(item.getItemId());
            if (cloudItem != null && !cloudItem.isDefault()) {
                count++;
            }
        }
        return count;
    }

    public long getCountForItem(@Nonnull CloudItem<?> item) {
        // Matches by reference identity, while hasItem uses equals.
        return this.inventory.values().stream().filter(invItem -> CloudItems.getCloudItem(invItem.getItemId()) == item).count();
    }

    /**
     * Gets the amount of times an inventory needs to be split. This is used for loading inventories in chunks.
     *
     */
    public int getInventorySplits() {
        // Counts the multiples of 64 below the size, skipping 0, so this is the number of sections
        // after the first. For example, sizes 0 to 64 give 0, 65 to 128 give 1, and 129 gives 2.
        long count = 0;
        for (int i = 0, bound = getSize(); i < bound; ++i) {
            if (i != 0 && (i % INVENTORY_SPLITS_AT == 0)) {
                ++count;
            }
        }
        return (int) count;
    }

    public long getSizeNoDefaults() {
        // Stacks without a CloudItem are not counted.
        return this.inventory.values().stream().filter(itemStack -> {
            CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(itemStack.getItemId());
            return cloudItem != null && !cloudItem.isDefault();
        }).count();
    }

    public boolean hasItemStack(@Nonnull UUID uuid) {
        return this.inventory.containsKey(uuid);
    }

    public int getSize() {
        return this.inventory.size();
    }

    public void readSectionFromFDS(@Nonnull FDSTagCompound tagCompound, int section) {
        // Only section 0 clears the inventory and later sections add to it, so sections must be
        // read starting at 0. A stack whose UUID is already present is replaced.
        if (section == 0) {
            this.inventory.clear();
        }
        int splitSize = tagCompound.getInteger("splitSize");
        for (int i = 0; i < splitSize; ++i) {
            FDSTagCompound stackTagCompound = tagCompound.getTagCompound("stackSplit" + i);
            if (stackTagCompound != null) {
                CloudItemStack cloudItemStack = readStack(stackTagCompound);
                this.inventory.put(cloudItemStack.getUUID(), cloudItemStack);
            }
        }
    }

    public void writeSectionToFDS(@Nonnull FDSTagCompound tagCompound, @Nonnull List<CloudItemStack> itemStacks, int section) {
        // section is a section number, not an item index. For example, section 2 covers items
        // 128 to 191; a short last section writes fewer entries, and a section past the end writes
        // splitSize 0.
        final int start = section * INVENTORY_SPLITS_AT;

        ObjectArrayList<CloudItemStack> list = new ObjectArrayList<>();
        for (int i = start, bound = start + INVENTORY_SPLITS_AT; i < bound; ++i) {
            if (i < itemStacks.size()) {
                list.add(itemStacks.get(i).copy());
            }
        }

        int stackCount = list.size();
        tagCompound.setInteger("splitSize", stackCount);

        for (int i = 0; i < stackCount; ++i) {
            CloudItemStack stack = list.get(i);
            // Keys restart at "stackSplit0" in every section, matching what readSectionFromFDS
            // expects.
            FDSTagCompound stackTag = new FDSTagCompound("stackSplit" + i);
            writeStack(stack, stackTag);
            tagCompound.setTagCompound("stackSplit" + i, stackTag);
        }
    }

    /**
     * Populates the provided {@link List} with the {@link CloudItemStack}s in the inventory whose {@link CloudItem} is deprecated.
     *
     * @param removedStacks The {@link List} to populate.
     */
    public void populateDeprecatedItems(@Nonnull List<CloudItemStack> removedStacks) {
        // Appends to the given list without clearing it and leaves the inventory unchanged.
        this.inventory.values()
                .stream()
                .filter(stack -> {
                    CloudItem<? extends CloudItem<?>> cloudItem = CloudItems.getCloudItem(stack.getItemId());
                    return cloudItem != null && cloudItem.isDeprecated();
                })
                .forEach(removedStacks::add);
    }

    /**
     * A stack in FDS: its uuid, item id, mint and metadata (as JSON text).
     */
    @Nonnull
    protected static CloudItemStack readStack(@Nonnull FDSTagCompound tagCompound) {
        final UUID uuid = tagCompound.getUUID("uuid", UUID.randomUUID());
        final CloudItemStack stack = new CloudItemStack(uuid, tagCompound.getInteger("id"), tagCompound.getDouble("mint"));
        final String meta = tagCompound.getString("meta");
        if (!meta.isEmpty()) {
            JsonParser.parseString(meta).getAsJsonObject().entrySet().forEach(entry -> stack.getMetaData().add(entry.getKey(), entry.getValue()));
        }
        return stack;
    }

    protected static void writeStack(@Nonnull CloudItemStack stack, @Nonnull FDSTagCompound tagCompound) {
        tagCompound.setUUID("uuid", stack.getUUID());
        tagCompound.setInteger("id", stack.getItemId());
        tagCompound.setDouble("mint", stack.getMint());
        tagCompound.setString("meta", stack.getMetaData().toString());
    }

    /**
     * Clears the inventory.
     */
    public void clear() {
        this.inventory.clear();
    }

    /**
     * Adds an {@link CloudItemStack} to the inventory. This lives on the client and server, so be careful if overriding anything.
     *
     * @param stack The {@link CloudItemStack} to add to the inventory.
     */
    @OverridingMethodsMustInvokeSuper
    public void addItemStackLocal(@Nonnull CloudItemStack stack) {
        // A stack with an existing UUID replaces the old one.
        this.inventory.put(stack.getUUID(), stack);
    }

    /**
     * Removes a {@link CloudItemStack} from the inventory owner. This lives on the client and server, so be careful if overriding anything.
     *
     * @param uuid The {@link UUID} of the {@link CloudItemStack} to remove from the inventory.
     */
    @OverridingMethodsMustInvokeSuper
    public void removeItemStackLocal(@Nonnull UUID uuid) {
        // Removing a UUID that is not present does nothing.
        this.inventory.remove(uuid);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.inventory.clear();

        // Missing "stackN" entries are skipped, and a repeated UUID keeps the last stack read.
        int size = tagCompound.getInteger("size");
        for (int i = 0; i < size; ++i) {
            FDSTagCompound stackTagCompound = tagCompound.getTagCompound("stack" + i);
            if (stackTagCompound != null) {
                CloudItemStack cloudItemStack = readStack(stackTagCompound);
                this.inventory.put(cloudItemStack.getUUID(), cloudItemStack);
            }
        }
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
    }
}
