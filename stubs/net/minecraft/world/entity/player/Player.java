// Stand-in for Minecraft's Player: inventory, hands, sneaking, creative flag and action-bar messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private boolean shiftKeyDown;
    /** Horizontal facing and nearest looking direction, set by the host. */
    public Direction facing = Direction.NORTH, lookDirection = Direction.DOWN;
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }
    public Direction getDirection() { return facing; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    public void displayClientMessage(Component message, boolean actionBar) { (actionBar ? this.actionBar : chat).add(message); }

    public ItemEntity drop(ItemStack stack, boolean includeThrower) {
        // An empty stack still makes an entity here, where the game gives null; there is also no
        // pickup delay or throw motion.
        ItemEntity e = new ItemEntity(level, position.x, position.y + 1.3, position.z, stack.copy());
        level.addFreshEntity(e);
        stack.setCount(0);
        return e;
    }
}
