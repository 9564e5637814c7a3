// Stand-in for the host class net.minecraft.world.item.SwordItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;

/** A sword: held in the main hand it adds attack damage (base + tier bonus) and changes attack speed. */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties.component(net.minecraft.core.component.DataComponents.TOOL, createToolProperties()));
    }

    public static Tool createToolProperties() {
        TagKey<net.minecraft.world.level.block.Block> swordEfficient =
                TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("sword_efficient"));
        // Vanilla also has a rule that mines cobweb at speed 15 and drops it; here swords only
        // speed up sword-efficient blocks.
        return new Tool(List.of(new Tool.Rule(swordEfficient, Optional.of(1.5F), Optional.empty())), 1.0F, 2);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, int damage, float speed) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                        damage + tier.getAttackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID,
                        speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)
                .build();
    }
}
