// Stand-in for the host class net.minecraft.world.level.block.entity.BannerBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A banner's base colour, pattern layers and name. */
public class BannerBlockEntity extends BlockEntity {
    private final DyeColor baseColor;
    /**
     * This stub defines no save or load for the layers and name, unlike Minecraft, whose banner
     * writes them to its tag under patterns and CustomName.
     */
    private BannerPatternLayers patterns = BannerPatternLayers.EMPTY;
    @Nullable
    private Component name;

    public BannerBlockEntity(BlockPos pos, BlockState state) {
        this(pos, state, ((AbstractBannerBlock) state.getBlock()).getColor());
    }

    public BannerBlockEntity(BlockPos pos, BlockState state, DyeColor baseColor) {
        super(BlockEntityType.BANNER, pos, state);
        this.baseColor = baseColor;
    }

    public DyeColor getBaseColor() {
        return baseColor;
    }

    public BannerPatternLayers getPatterns() {
        return patterns;
    }

    public Component getName() {
        return name != null ? name : Component.translatable("block.minecraft.banner");
    }

    @Nullable
    public Component getCustomName() {
        return name;
    }

    public void setCustomName(@Nullable Component name) {
        this.name = name;
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        builder.set(DataComponents.BANNER_PATTERNS, patterns);
        if (name != null) {
            builder.set(DataComponents.CUSTOM_NAME, name);
        }
    }

    @Override
    protected void applyImplicitComponents(ItemStack stack) {
        patterns = stack.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY);
        name = stack.get(DataComponents.CUSTOM_NAME);
    }
}
