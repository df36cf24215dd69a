// Stand-in for CreateSceneBuilder (Create): a SceneBuilder with Create's kinetic instructions, same recording.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder base) { super(base.getScene()); }

    @Override
    public WorldInstructions world() { return new WorldInstructions(); }

    @Override
    public EffectInstructions effects() { return new EffectInstructions(); }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        /**
         * Only logs a text event. Create changes the speed of the selected kinetic blocks.
         */
        public void setKineticSpeed(Selection sel, float rpm) { scene.events.add("kineticSpeed " + sel + " " + rpm); }
    }

    public class EffectInstructions extends SceneBuilder.EffectInstructions {
        public void rotationSpeedIndicator(BlockPos pos) { scene.events.add("rotationSpeedIndicator " + pos); }
    }
}
