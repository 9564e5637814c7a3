// Stand-in for the host class net.minecraft.world.item.component.Tool (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** A mining tool's rules (first matching block tag wins): a speed and whether the block drops. */
public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
