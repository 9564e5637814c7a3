// Stand-in for the host class net.minecraft.world.level.block.SoundType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds of a block: break, step, place, hit, fall, with volume and pitch. */
public class SoundType {
    public static final SoundType EMPTY = of(1.0F, 1.0F, "intentionally_empty");
    public static final SoundType WOOD = of(1.0F, 1.0F, "wood");
    public static final SoundType GRASS = of(1.0F, 1.0F, "grass");
    public static final SoundType STONE = of(1.0F, 1.0F, "stone");
    public static final SoundType SAND = of(1.0F, 1.0F, "sand");
    public static final SoundType WOOL = of(1.0F, 1.0F, "wool");
    public static final SoundType GLASS = of(1.0F, 1.0F, "glass");
    public static final SoundType ANVIL = of(0.3F, 1.0F, "anvil");
    /**
     * Minecraft's crop sounds mix in grass step, hit and fall events and an item.crop.plant place
     * sound; this stub names all five as block.crop.*.
     */
    public static final SoundType CROP = of(1.0F, 1.0F, "crop");
    public static final SoundType SWEET_BERRY_BUSH = of(1.0F, 1.0F, "sweet_berry_bush");
    public static final SoundType CORAL_BLOCK = of(1.0F, 1.0F, "coral_block");
    public static final SoundType BONE_BLOCK = of(1.0F, 1.0F, "bone_block");
    public static final SoundType CANDLE = of(1.0F, 1.0F, "candle");
    public static final SoundType CALCITE = of(1.0F, 1.0F, "calcite");
    public static final SoundType CAVE_VINES = of(1.0F, 1.0F, "cave_vines");
    public static final SoundType MOSS = of(1.0F, 1.0F, "moss");
    public static final SoundType MOSS_CARPET = of(1.0F, 1.0F, "moss_carpet");
    public static final SoundType AZALEA_LEAVES = of(1.0F, 1.0F, "azalea_leaves");
    public static final SoundType CHERRY_WOOD = of(1.0F, 1.0F, "cherry_wood");
    public static final SoundType CHERRY_WOOD_HANGING_SIGN = of(1.0F, 1.0F, "cherry_wood_hanging_sign");
    public static final SoundType BAMBOO = of(1.0F, 1.0F, "bamboo");
    public static final SoundType DEEPSLATE = of(1.0F, 1.0F, "deepslate");
    public static final SoundType GLOW_LICHEN = of(1.0F, 1.0F, "glow_lichen");
    public static final SoundType GRAVEL = of(1.0F, 1.0F, "gravel");
    public static final SoundType HANGING_ROOTS = of(1.0F, 1.0F, "hanging_roots");
    public static final SoundType LANTERN = of(1.0F, 1.0F, "lantern");
    public static final SoundType MUD = of(1.0F, 1.0F, "mud");
    public static final SoundType POINTED_DRIPSTONE = of(1.0F, 1.0F, "pointed_dripstone");
    public static final SoundType ROOTED_DIRT = of(1.0F, 1.0F, "rooted_dirt");

    public final float volume;
    public final float pitch;
    /**
     * Only the step sound has a getter in this stub; Minecraft's SoundType also exposes the break,
     * place, hit and fall sounds.
     */
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /** The five sounds block.<material>.break/step/place/hit/fall. */
    private static SoundType of(float volume, float pitch, String material) {
        return new SoundType(volume, pitch, event(material, "break"), event(material, "step"), event(material, "place"),
                event(material, "hit"), event(material, "fall"));
    }

    private static SoundEvent event(String material, String action) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + action));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }
}
