// Stand-in for the host class net.minecraft.world.item.Equipable (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Something worn in an equipment slot; right click swaps it with what is worn there. */
public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    Holder<SoundEvent> getEquipSound();

    /** Puts the held stack in the slot and gives back what was worn (a creative player keeps the held stack). */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack worn = player.getItemBySlot(slot);
        // The host also refuses to take off a binding-cursed item unless creative.
        if (ItemStack.matches(held, worn)) {
            return InteractionResultHolder.fail(held);
        }
        ItemStack wornCopy = worn.copy();
        ItemStack heldCopy = held.copy();
        if (!player.getAbilities().instabuild) {
            held.setCount(0);
        }
        player.setItemSlot(slot, heldCopy);
        ItemStack inHand = wornCopy.isEmpty() ? held : wornCopy;
        return InteractionResultHolder.sidedSuccess(inHand, level.isClientSide());
    }
}
