// Stand-in for IRecipeSlotBuilder (JEI): fills one recipe slot.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    default IRecipeSlotBuilder addItemStack(ItemStack stack) {
        return addItemStacks(List.of(stack));
    }
}
