// Stand-in for the host class net.minecraft.world.item.Tier (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/** A tool material: durability, mining speed, damage bonus, drops it cannot get, repair ingredient. */
public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();

    TagKey<Block> getIncorrectBlocksForDrops();

    int getEnchantmentValue();

    Ingredient getRepairIngredient();

    /** Mines the given blocks at this tier's speed; the incorrect blocks drop nothing. */
    default Tool createToolProperties(TagKey<Block> mineable) {
        return new Tool(List.of(
                new Tool.Rule(getIncorrectBlocksForDrops(), Optional.empty(), Optional.of(false)),
                new Tool.Rule(mineable, Optional.of(getSpeed()), Optional.of(true))), 1.0F, 1);
    }
}
