// Stand-in for IRecipeSlotView (JEI): one slot and the stack it shows now.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();
}
