// Stand-in for Lighting (Minecraft): GUI lighting presets (no-op).
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupFor3DItems() {
    }
}
