// Stand-in for the loader's net.neoforged.neoforge.client.extensions.IAbstractWidgetExtension.
package net.neoforged.neoforge.client.extensions;

/** Marks widgets that take the loader's extra widget hooks; the parts add no hooks through it. */
public interface IAbstractWidgetExtension {
}
