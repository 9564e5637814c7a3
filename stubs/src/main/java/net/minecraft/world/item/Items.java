// Stand-in for the host class net.minecraft.world.item.Items (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, registered under minecraft ids when this class loads. */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item GRAVEL = register("gravel", new BlockItem(Blocks.GRAVEL, new Item.Properties()));
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item LANTERN = register("lantern", new BlockItem(Blocks.LANTERN, new Item.Properties()));
    /**
     * Unlike vanilla, where these three are block items, they are plain items here and place
     * nothing.
     */
    public static final Item SLIME_BLOCK = plain("slime_block");
    public static final Item COBWEB = plain("cobweb");
    public static final Item BOOKSHELF = plain("bookshelf");
    public static final Item REDSTONE = plain("redstone");
    public static final Item GLOWSTONE_DUST = plain("glowstone_dust");
    public static final Item GUNPOWDER = plain("gunpowder");
    public static final Item SUGAR = plain("sugar");
    public static final Item FERMENTED_SPIDER_EYE = plain("fermented_spider_eye");
    /**
     * Vanilla's spider eye also poisons the eater; here it only feeds.
     */
    public static final Item SPIDER_EYE = register("spider_eye", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.8F).build())));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(6).saturationModifier(1.2F).build())));
    /**
     * Vanilla's pufferfish also gives poison, hunger and nausea; here it only feeds.
     */
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    public static final Item GLISTERING_MELON_SLICE = plain("glistering_melon_slice");
    public static final Item RABBIT_FOOT = plain("rabbit_foot");
    public static final Item MAGMA_CREAM = plain("magma_cream");
    public static final Item GHAST_TEAR = plain("ghast_tear");
    public static final Item BLAZE_ROD = plain("blaze_rod");
    public static final Item BLAZE_POWDER = plain("blaze_powder");
    public static final Item BREEZE_ROD = plain("breeze_rod");
    public static final Item WIND_CHARGE = plain("wind_charge");
    public static final Item NETHER_WART = plain("nether_wart");
    public static final Item PHANTOM_MEMBRANE = plain("phantom_membrane");
    /**
     * A plain item here, not armor as in vanilla, so it cannot be equipped from the hand and has
     * no armor value.
     */
    public static final Item TURTLE_HELMET = register("turtle_helmet", new Item(new Item.Properties().durability(275)));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new BottleItem(new Item.Properties()));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item(new Item.Properties()
            .craftRemainder(GLASS_BOTTLE).rarity(Rarity.UNCOMMON)));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties()
            .rarity(Rarity.UNCOMMON)));
    public static final Item BUCKET = register("bucket", new BucketItem(net.minecraft.world.level.material.Fluids.EMPTY,
            new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(net.minecraft.world.level.material.Fluids.WATER,
            new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * A plain item here, unlike vanilla's drinkable milk bucket, so it cannot be drunk to clear
     * effects.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties()
            .craftRemainder(BUCKET).stacksTo(1)));
    public static final Item BOWL = plain("bowl");
    public static final Item BOOK = plain("book");
    public static final Item EMERALD = plain("emerald");
    public static final Item ARROW = plain("arrow");
    public static final Item NAME_TAG = plain("name_tag");
    public static final Item MAP = plain("map");
    public static final Item COMPASS = plain("compass");
    public static final Item RECOVERY_COMPASS = register("recovery_compass", new Item(new Item.Properties()
            .rarity(Rarity.UNCOMMON)));
    public static final Item ITEM_FRAME = plain("item_frame");
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item ENDER_EYE = register("ender_eye", new EnderEyeItem(new Item.Properties()));

    static {
        // The sixteen dyes, minecraft:<colour>_dye.
        for (DyeColor color : DyeColor.values()) {
            register(color.getName() + "_dye", new DyeItem(color, new Item.Properties()));
        }
    }

    private Items() {
    }

    private static Item plain(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
