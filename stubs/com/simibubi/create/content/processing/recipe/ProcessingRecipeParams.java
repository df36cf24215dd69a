// Stand-in for Create's ProcessingRecipeParams (Create): a processing recipe's ingredients and results, as JSON.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonArray;

public class ProcessingRecipeParams {
    public final JsonArray ingredients = new JsonArray();
    public final JsonArray results = new JsonArray();
}
