// Stand-in for Minecraft's Criterion (Minecraft advancements): an unlock condition a recipe builder requires.
package net.minecraft.advancements;

public record Criterion<T>(T triggerInstance) {}
