// Stand-in for Create's ProcessingRecipe (Create): a recipe of one processing type, written as JSON.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonObject;

public abstract class ProcessingRecipe {
    private final String type; // e.g. "create:pressing"
    protected final ProcessingRecipeParams params;

    protected ProcessingRecipe(String type, ProcessingRecipeParams params) {
        this.type = type;
        this.params = params;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("ingredients", params.ingredients);
        o.add("results", params.results);
        return o;
    }
}
