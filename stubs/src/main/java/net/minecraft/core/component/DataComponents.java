// Stand-in for the host class net.minecraft.core.component.DataComponents (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/** The component types items carry. Only simple ones are written to NBT when a stack is saved. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            new DataComponentType.Io<>() {
                @Override
                public void write(CompoundTag tag, String key, CustomData value) {
                    tag.put(key, value.copyTag());
                }

                @Override
                public CustomData read(CompoundTag tag, String key) {
                    return CustomData.of(tag.getCompound(key));
                }
            });
    public static final DataComponentType<Integer> MAX_STACK_SIZE = persistentInt("minecraft:max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = persistentInt("minecraft:max_damage");
    public static final DataComponentType<Integer> DAMAGE = persistentInt("minecraft:damage");
    /**
     * Only the plain text of the name is saved, so colours, formatting and translation keys are
     * lost when the stack is read back; the game saves the whole text component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            new DataComponentType.Io<>() {
                @Override
                public void write(CompoundTag tag, String key, Component value) {
                    tag.putString(key, value.getString());
                }

                @Override
                public Component read(CompoundTag tag, String key) {
                    return Component.literal(tag.getString(key));
                }
            });
    public static final DataComponentType<Rarity> RARITY = plain("minecraft:rarity");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = plain("minecraft:attribute_modifiers");
    public static final DataComponentType<FoodProperties> FOOD = plain("minecraft:food");
    public static final DataComponentType<Tool> TOOL = plain("minecraft:tool");
    /** Saved as the potion's registry id (extra effects are not saved). */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("minecraft:potion_contents",
            new DataComponentType.Io<>() {
                @Override
                public void write(CompoundTag tag, String key, PotionContents value) {
                    value.potion().flatMap(Holder::unwrapKey).ifPresent(id -> tag.putString(key, id.location().toString()));
                }

                @Override
                public PotionContents read(CompoundTag tag, String key) {
                    ResourceLocation id = ResourceLocation.tryParse(tag.getString(key));
                    return id == null ? PotionContents.EMPTY : BuiltInRegistries.POTION
                            .getHolder(ResourceKey.create(Registries.POTION, id))
                            .<PotionContents>map(PotionContents::new).orElse(PotionContents.EMPTY);
                }
            });
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = plain("minecraft:banner_patterns");
    public static final DataComponentType<ItemContainerContents> CONTAINER = plain("minecraft:container");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = plain("minecraft:enchantments");

    private DataComponents() {
    }

    /**
     * A type with no Io is not persistent, so rarity, attribute modifiers, food, tool, banner
     * patterns, container and enchantments are dropped when a stack is saved, while the game saves
     * all of these with the stack.
     */
    private static <T> DataComponentType<T> plain(String name) {
        return new DataComponentType<>(name, null);
    }

    private static DataComponentType<Integer> persistentInt(String name) {
        return new DataComponentType<>(name, new DataComponentType.Io<>() {
            @Override
            public void write(CompoundTag tag, String key, Integer value) {
                tag.putInt(key, value);
            }

            @Override
            public Integer read(CompoundTag tag, String key) {
                return tag.getInt(key);
            }
        });
    }
}
