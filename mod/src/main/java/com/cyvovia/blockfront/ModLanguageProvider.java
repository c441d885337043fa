package com.cyvovia.blockfront;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Provides language file generation for the BlockFront mod.
 * This class generates language entries for items and blocks specific to the mod.
 */
public class ModLanguageProvider extends LanguageProvider {
    /**
     * Constructs a new {@link ModLanguageProvider} for the specified output.
     *
     * @param output The output for generated language files.
     */
    public ModLanguageProvider(final PackOutput output) {
        // Output goes to the "bf_gen" namespace rather than "bf", as
        // assets/bf_gen/lang/en_us.json.
        super(output, "bf_gen", "en_us");
    }

    @Override
    protected void addTranslations() {
        for (final BasicBlockGroup group : BasicBlockGroup.ALL_GROUPS) {
            group.addTranslation(this);
        }

        for (final BlockEntityVariant group : BlockEntityVariant.ALL_VARIANTS) {
            group.addTranslation(this);
        }

        for (final EntityBlockGroup group : EntityBlockGroup.ALL_GROUPS) {
            group.addTranslation(this);
        }

        for (final ItemTypeF itemType : ItemTypeF.ALL_ITEM_TYPES) {
            itemType.addTranslation(this);
        }

        for (final ColoredWoodBlock group : ColoredWoodBlock.ALL_WOODS) {
            group.addTranslation(this);
        }
    }
}
