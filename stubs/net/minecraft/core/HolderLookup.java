// Stand-in for Minecraft's HolderLookup: the registry access handed to save and load.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
