// Stand-in for the loader's net.neoforged.neoforge.common.data.ExistingFileHelper.
package net.neoforged.neoforge.common.data;

/** Handed to data generators so they can check that referenced resources exist; the parts only pass it on. */
public class ExistingFileHelper {
}
