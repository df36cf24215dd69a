package dev.zendenor.compat.jei;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.zendenor.client.LegRenderer;
import dev.zendenor.client.LimbStyle;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The "Limb Fitting" category: which limb each mount accepts. Both mounts take any
 * limb, so the limb slot lists all three, with a wrapped hint beside the drawing.
 *
 * <p>The mount is rendered as the real block with the shown limb overlaid via
 * {@link LegRenderer#drawLimb}.
 */
public class LimbFittingCategory implements IRecipeCategory<LimbFitting> {

  public static final RecipeType<LimbFitting> TYPE =
      RecipeType.create("zendenor", "limb_fitting", LimbFitting.class);

  /**
   * Slot, plus-sign and hint coordinates below assume this 160x90 area.
   */
  static final int WIDTH = 160;
  static final int HEIGHT = 90;
  /** GUI pixels per block unit for the leg drawing. */
  static final float SCALE = 17f;

  private final IDrawable icon;
  private final IDrawable slot;
  private final IDrawable plus;

  public LimbFittingCategory(IGuiHelper guiHelper) {
    this.icon = guiHelper.createDrawableItemLike(ZendenorItems.SHORT_LIMB.get());
    this.slot = guiHelper.getSlotDrawable();
    this.plus = guiHelper.getRecipePlusSign();
  }

  @Override
  public RecipeType<LimbFitting> getRecipeType() {
    return TYPE;
  }

  @Override
  public Component getTitle() {
    return Component.translatable("zendenor.jei.fitting");
  }

  @Override
  public IDrawable getIcon() {
    return icon;
  }

  @Override
  public int getWidth() {
    return WIDTH;
  }

  @Override
  public int getHeight() {
    return HEIGHT;
  }

  @Override
  public void setRecipe(IRecipeLayoutBuilder builder, LimbFitting recipe, IFocusGroup focuses) {
    // limb slot, then the mount slot to its right
    builder.addInputSlot(80, 10).addItemStacks(recipe.limbs());
    builder.addInputSlot(114, 10).addItemStack(recipe.mount());
  }

  @Override
  public void draw(LimbFitting recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
    // Slot backgrounds sit one pixel up and left of the slot positions set in setRecipe (80,10 and
    // 114,10), which frames the 16px item.
    slot.draw(g, 79, 9);
    slot.draw(g, 113, 9);
    plus.draw(g, 100, 13);
    // the drawn leg follows whichever limb the limb slot is currently showing
    drawLeg(recipe, slots, g);
    // the hint runs wrapped alongside the leg (x 66..158)
    Font font = Minecraft.getInstance().font;
    int y = 34;
    // A wrap width of 92 keeps the hint inside x 66..158. Lines step 10px down from y 34, so the
    // 90px height fits about five lines.
    for (FormattedCharSequence line : font.split(Component.translatable("zendenor.jei.fitting.hint"), 92)) {
      // The colour is opaque ARGB grey, and false turns off the text shadow.
      g.drawString(font, line, 66, y, 0xFF505050, false);
      y += 10;
    }
  }

  /** Mount block + limb overlay in one scaled pose, flushed before the pose is popped. */
  private static void drawLeg(LimbFitting recipe, IRecipeSlotsView slots, GuiGraphics g) {
    // If the limb slot shows nothing, the short limb is drawn instead.
    ItemStack limbStack = slots.getSlotViews(RecipeIngredientRole.INPUT).get(0).getDisplayedItemStack()
        .orElseGet(() -> new ItemStack(ZendenorItems.SHORT_LIMB.get()));
    Limb limb = Limb.of(limbStack);
    // Nothing is drawn if the stack isn't a known limb or the mount item has no block.
    if (limb == null || !(recipe.mount().getItem() instanceof BlockItem mountItem)) return;
    BlockState mount = mountItem.getBlock().defaultBlockState();

    PoseStack pose = g.pose();
    pose.pushPose();
    // iso view (pitch 20°, yaw 45°); y is flipped by the scale so model-up is screen-up
    pose.translate(32f, 12f, 120f);
    pose.scale(SCALE, -SCALE, SCALE);
    pose.mulPose(Axis.XP.rotationDegrees(20f));
    pose.mulPose(Axis.YP.rotationDegrees(45f));
    // Shifting by half a block on x and z, and one block down, puts the block's top centre on the
    // rotation pivot.
    pose.translate(-0.5, -1.0, -0.5);
    // GUI item lighting so the block is shaded
    Lighting.setupFor3DItems();
    // full-bright block
    Minecraft.getInstance().getBlockRenderer().renderSingleBlock(mount, pose, g.bufferSource(),
        0xF000F0, OverlayTexture.NO_OVERLAY);
    // move to the mount block's bottom centre for LegRenderer
    pose.translate(0.5, 0.0, 0.5);
    LegRenderer.drawLimb(pose, g.bufferSource(), limb, LimbStyle.of(limbStack), limb.nominalRest(), 0.0, 0xF000F0);
    // The buffered block and limb geometry is submitted now, while this pose and the item lighting
    // are still in place.
    g.flush();
    pose.popPose();
  }
}
