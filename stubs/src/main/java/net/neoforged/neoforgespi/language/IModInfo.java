// Stand-in for the loader's net.neoforged.neoforgespi.language.IModInfo (written from its callers).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
