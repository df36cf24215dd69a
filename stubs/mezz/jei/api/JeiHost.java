// Stand-in for JEI's plugin loader (JEI): loads a @JeiPlugin class, records what it registers, lays out and draws recipes.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class JeiHost implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper, IJeiRuntime {
    public final IModPlugin plugin;
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Item, List<Component>> info = new LinkedHashMap<>();
    /** Drawables drawn so far, as "name x y". */
    public final List<String> drawn = new ArrayList<>();

    public JeiHost(Class<?> pluginClass) throws ReflectiveOperationException {
        if (!pluginClass.isAnnotationPresent(JeiPlugin.class)) throw new IllegalArgumentException(pluginClass + " lacks @JeiPlugin");
        plugin = (IModPlugin) pluginClass.getConstructor().newInstance();
        plugin.registerCategories(this);
        plugin.registerRecipes(this);
        plugin.onRuntimeAvailable(this);
    }

    public JeiHost(String pluginClass) throws ReflectiveOperationException {
        this(Class.forName(pluginClass));
    }

    /** A laid-out slot; it shows stack {@code shown} (cycling) of its list. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final int x, y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public int shown;

        Slot(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            // JEI cycles a slot's stacks on a timer; here the caller fixes the shown index, which
            // wraps modulo the list size, so shown 3 over two stacks shows the second.
            return stacks.isEmpty() ? Optional.empty() : Optional.of(stacks.get(shown % stacks.size()));
        }
    }

    /** Runs the category's setRecipe and returns the input slots it placed. */
    @SuppressWarnings("unchecked")
    public List<Slot> layout(IRecipeCategory<?> category, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        ((IRecipeCategory<Object>) category).setRecipe((x, y) -> {
            Slot s = new Slot(x, y);
            slots.add(s);
            return s;
        }, recipe, new IFocusGroup() {});
        return slots;
    }

    /** Lays the recipe out, every slot showing its stack {@code shown}, then draws it into {@code g}. */
    @SuppressWarnings("unchecked")
    public List<Slot> draw(IRecipeCategory<?> category, Object recipe, int shown, GuiGraphics g) {
        List<Slot> slots = layout(category, recipe);
        slots.forEach(s -> s.shown = shown);
        ((IRecipeCategory<Object>) category).draw(recipe,
            role -> role == RecipeIngredientRole.INPUT ? List.copyOf(slots) : List.of(), g, 0, 0);
        return slots;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... list) {
        categories.addAll(List.of(list));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> list) {
        recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addIngredientInfo(ItemLike item, Component... lines) {
        info.computeIfAbsent(item.asItem(), k -> new ArrayList<>()).addAll(List.of(lines));
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    private IDrawable drawable(String name) {
        // These drawables ignore the GuiGraphics and only append a record to drawn, whereas JEI's
        // draw to the screen.
        return (g, x, y) -> drawn.add(name + " " + x + " " + y);
    }

    @Override
    public IDrawable createDrawableItemLike(ItemLike item) {
        return drawable("item " + BuiltInRegistries.ITEM.getKey(item.asItem()));
    }

    @Override
    public IDrawable getSlotDrawable() {
        return drawable("slot");
    }

    @Override
    public IDrawable getRecipePlusSign() {
        return drawable("plus");
    }
}
