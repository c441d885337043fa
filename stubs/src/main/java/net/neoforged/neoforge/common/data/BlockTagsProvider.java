// Stand-in for the loader's net.neoforged.neoforge.common.data.BlockTagsProvider.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Generates block tags: subclasses fill the tags in addTags through tag(key).add(block). */
public abstract class BlockTagsProvider {
    private final Map<TagKey<Block>, List<Block>> builders = new LinkedHashMap<>();
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final String modId;
    private final ExistingFileHelper existingFileHelper;

    protected BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender tag(TagKey<Block> tag) {
        return new TagAppender(this.builders.computeIfAbsent(tag, k -> new ArrayList<>()));
    }

    /** Runs addTags with the lookup once it is ready and returns the blocks of each tag. */
    public Map<TagKey<Block>, List<Block>> collect() {
        if (this.builders.isEmpty()) {
            addTags(this.lookupProvider.join());
        }
        return this.builders;
    }

    public static class TagAppender {
        private final List<Block> entries;

        TagAppender(List<Block> entries) {
            this.entries = entries;
        }

        public TagAppender add(Block block) {
            this.entries.add(block);
            return this;
        }
    }
}
