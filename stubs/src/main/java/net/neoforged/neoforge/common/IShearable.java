// Stand-in for the host interface net.neoforged.neoforge.common.IShearable (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Something shears can shear; ShearsItem asks isShearable, then drops what onSheared returns. */
public interface IShearable {
    default boolean isShearable(@Nullable Player player, ItemStack item, Level level, BlockPos pos) {
        return true;
    }

    default List<ItemStack> onSheared(@Nullable Player player, ItemStack item, Level level, BlockPos pos) {
        return List.of();
    }
}
