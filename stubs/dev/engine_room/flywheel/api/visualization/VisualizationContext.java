// Stand-in for VisualizationContext (Flywheel): where visuals put their instances (nothing here).
package dev.engine_room.flywheel.api.visualization;

public interface VisualizationContext {
}
