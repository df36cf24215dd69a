// Stand-in for PonderPalette (Ponder): colours of texts and outlines.
package net.createmod.ponder.api;

public enum PonderPalette { WHITE, RED, GREEN, BLUE }
