// Stand-in for NeoForge's ModelBuilder (NeoForge datagen): parent, textures and box elements, written as model JSON.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("unchecked")
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    private ResourceLocation parent;
    private final Map<String, String> textures = new LinkedHashMap<>();
    private final List<ElementBuilder> elements = new ArrayList<>();

    protected ModelBuilder(ResourceLocation location) { super(location); }

    public T parent(ModelFile parent) {
        this.parent = parent.getLocation();
        return (T) this;
    }

    /**
     * A texture that is not a #reference is only parsed; NeoForge's builder also checks that the
     * texture exists and throws if it does not.
     */
    public T texture(String key, String texture) {
        textures.put(key, texture.startsWith("#") ? texture : ResourceLocation.parse(texture).toString());
        return (T) this;
    }

    public T texture(String key, ResourceLocation texture) { return texture(key, texture.toString()); }

    public ElementBuilder element() {
        ElementBuilder e = new ElementBuilder();
        elements.add(e);
        return e;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        if (parent != null) o.addProperty("parent", parent.toString());
        if (!textures.isEmpty()) {
            JsonObject t = new JsonObject();
            textures.forEach(t::addProperty);
            o.add("textures", t);
        }
        if (!elements.isEmpty()) {
            JsonArray a = new JsonArray();
            elements.forEach(e -> a.add(e.toJson()));
            o.add("elements", a);
        }
        return o;
    }

    private static JsonArray numbers(float... values) {
        JsonArray a = new JsonArray();
        for (float f : values) a.add((int) f == f ? (Number) (int) f : (Number) f);
        return a;
    }

    public enum FaceRotation {
        ZERO(0), CLOCKWISE_90(90), UPSIDE_DOWN(180), COUNTERCLOCKWISE_90(270);

        final int degrees;

        FaceRotation(int degrees) { this.degrees = degrees; }
    }

    public class ElementBuilder {
        private float[] from = {0, 0, 0}, to = {16, 16, 16};
        private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);

        /**
         * No range check here; NeoForge requires each coordinate to lie between -16 and 32.
         */
        public ElementBuilder from(float x, float y, float z) {
            from = new float[] {x, y, z};
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            to = new float[] {x, y, z};
            return this;
        }

        public FaceBuilder face(Direction dir) { return faces.computeIfAbsent(dir, d -> new FaceBuilder()); }

        public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
            for (Direction d : Direction.values()) action.accept(d, face(d));
            return this;
        }

        public ElementBuilder textureAll(String texture) { return allFaces((d, f) -> f.texture(texture)); }

        public T end() { return (T) ModelBuilder.this; }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.add("from", numbers(from));
            o.add("to", numbers(to));
            JsonObject f = new JsonObject();
            faces.forEach((d, b) -> f.add(d.name().toLowerCase(Locale.ROOT), b.toJson()));
            o.add("faces", f);
            return o;
        }

        /**
         * Keeps only uv, texture and rotation per face, where NeoForge's faces also carry cullface
         * and tintindex.
         */
        public class FaceBuilder {
            private float[] uvs;
            private String texture;
            private FaceRotation rotation = FaceRotation.ZERO;

            public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
                uvs = new float[] {u1, v1, u2, v2};
                return this;
            }

            public FaceBuilder texture(String texture) {
                this.texture = texture;
                return this;
            }

            public FaceBuilder rotation(FaceRotation rotation) {
                this.rotation = rotation;
                return this;
            }

            public ElementBuilder end() { return ElementBuilder.this; }

            JsonObject toJson() {
                JsonObject o = new JsonObject();
                if (uvs != null) o.add("uv", numbers(uvs));
                // A face given no texture is written with a null texture, where NeoForge refuses
                // such a face.
                o.addProperty("texture", texture);
                if (rotation != FaceRotation.ZERO) o.addProperty("rotation", rotation.degrees);
                return o;
            }
        }
    }
}
