// Stand-in for Create's DisplayTargetStats (Create): the size of a display link's target.
package com.simibubi.create.content.redstone.displayLink.target;

public record DisplayTargetStats(int maxRows, int maxColumns) {}
