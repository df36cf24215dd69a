// Stand-in for NeoForge's ConfiguredModel (NeoForge datagen): a model with its blockstate rotation.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX, rotationY;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY) {
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
    }

    public static Builder builder() { return new Builder(); }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) o.addProperty("x", rotationX);
        if (rotationY != 0) o.addProperty("y", rotationY);
        return o;
    }

    public static final class Builder {
        private ModelFile model;
        private int x, y;

        public Builder modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder rotationX(int x) {
            this.x = x;
            return this;
        }

        public Builder rotationY(int y) {
            this.y = y;
            return this;
        }

        /**
         * Always yields one model; NeoForge's builder can chain several with nextModel() and also
         * sets uvlock and weight.
         */
        public ConfiguredModel[] build() { return new ConfiguredModel[] {new ConfiguredModel(model, x, y)}; }
    }
}
