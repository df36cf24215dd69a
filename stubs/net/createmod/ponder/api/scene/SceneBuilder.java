// Stand-in for SceneBuilder (Ponder): records a storyboard's instructions into its PonderScene.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    protected final PonderScene scene;

    public SceneBuilder(PonderScene scene) { this.scene = scene; }

    public PonderScene getScene() { return scene; }

    public void title(String sceneId, String title) {
        scene.id = sceneId;
        scene.title = title;
    }

    /**
     * xOffset and zOffset are ignored here; only the size is recorded.
     */
    public void configureBasePlate(int xOffset, int zOffset, int size) { scene.events.add("basePlate " + size); }

    public void scaleSceneView(float factor) { scene.events.add("scale " + factor); }

    public void setSceneOffsetY(float y) { scene.events.add("offsetY " + y); }

    public void showBasePlate() { scene.events.add("showBasePlate"); }

    public void idle(int ticks) { scene.idleTicks += ticks; }

    public void markAsFinished() { scene.finished = true; }

    public WorldInstructions world() { return new WorldInstructions(); }

    public OverlayInstructions overlay() { return new OverlayInstructions(); }

    public EffectInstructions effects() { return new EffectInstructions(); }

    public class WorldInstructions {
        public void showSection(Selection sel, Direction from) { scene.events.add("show " + sel + " " + from); }

        public void hideSection(Selection sel, Direction to) { scene.events.add("hide " + sel + " " + to); }

        public ElementLink<WorldSectionElement> showIndependentSection(Selection sel, Direction from) {
            WorldSectionElement e = new WorldSectionElement(sel);
            scene.sections.add(e);
            scene.events.add("showIndependent " + sel + " " + from);
            return new ElementLink<>(e);
        }

        public void showSectionAndMerge(Selection sel, Direction from, ElementLink<WorldSectionElement> link) {
            link.get().selection = link.get().selection.add(sel);
            scene.events.add("showMerge " + sel + " " + from);
        }

        /**
         * The offset is added at once and ticks only reach the event line, whereas Ponder animates
         * the move over that time.
         */
        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 by, int ticks) {
            link.get().offset = link.get().offset.add(by.x, by.y, by.z);
            scene.events.add("move " + by.x + " " + by.y + " " + by.z + " " + ticks);
        }

        public void configureCenterOfRotation(ElementLink<WorldSectionElement> link, Vec3 anchor) {
            link.get().center = anchor;
        }

        public void rotateSection(ElementLink<WorldSectionElement> link, double x, double y, double z, int ticks) {
            WorldSectionElement e = link.get();
            e.rotX += x;
            e.rotY += y;
            e.rotZ += z;
            scene.events.add("rotate " + x + " " + y + " " + z + " " + ticks);
        }

        public void toggleRedstonePower(Selection sel) { scene.events.add("redstone " + sel); }

        /** The scene world is empty (schematics are not loaded), so no block entity is found. */
        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            scene.modifyBlockEntityCalls++;
        }
    }

    public class OverlayInstructions {
        public TextElementBuilder showText(int duration) { return new TextElementBuilder(scene, duration); }

        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) {
            InputElementBuilder b = new InputElementBuilder(at, pointing, duration);
            scene.controls.add(b);
            return b;
        }

        public void showScrollInput(Vec3 at, Direction side, int duration) { scene.events.add("scrollInput " + side); }

        public void showOutline(PonderPalette color, Object slot, Selection sel, int duration) {
            scene.events.add("outline " + color + " " + slot + " " + sel + " " + duration);
        }
    }

    public class EffectInstructions {
        public void indicateRedstone(BlockPos pos) { scene.events.add("indicateRedstone " + pos); }
    }
}
