// Stand-in for the host class net.minecraft.world.item.ShearsItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.IShearable;

/** Shears: fast on leaves and wool; used on a shearable creature they drop what it gives. */
public class ShearsItem extends Item {
    public ShearsItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Vanilla also mines and drops cobweb and speeds vines and glow lichen, and its leaves rule
     * only sets speed; here leaves are marked correct for drops.
     */
    public static Tool createToolProperties() {
        return new Tool(List.of(
                new Tool.Rule(BlockTags.LEAVES, Optional.of(15.0F), Optional.of(true)),
                new Tool.Rule(TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("wool")),
                        Optional.of(5.0F), Optional.empty())), 1.0F, 1);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof IShearable shearable)) {
            return InteractionResult.PASS;
        }
        Level level = target.level();
        BlockPos pos = target.blockPosition();
        if (!shearable.isShearable(player, stack, level, pos)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            for (ItemStack drop : shearable.onSheared(player, stack, level, pos)) {
                target.spawnAtLocation(drop);
            }
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
