// Stand-in for the host class net.minecraft.world.damagesource.DamageSources (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory of the common damage sources, one per level. */
public class DamageSources {
    /** Membership of the vanilla damage-type tags the host itself checks (by tag path). */
    private static final Map<String, Set<String>> TAGS = Map.of(
            "bypasses_invulnerability", Set.of("out_of_world", "generic_kill"),
            "is_fall", Set.of("fall"),
            "is_lightning", Set.of("lightning_bolt"),
            "is_fire", Set.of("in_fire", "on_fire", "lava", "lightning_bolt"),
            "bypasses_armor", Set.of("out_of_world", "generic_kill", "magic", "fall", "drown"));

    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);
    private final DamageSource magic = new DamageSource(DamageTypes.MAGIC);
    private final DamageSource cactus = new DamageSource(DamageTypes.CACTUS);
    private final DamageSource sweetBerryBush = new DamageSource(DamageTypes.SWEET_BERRY_BUSH);
    private final DamageSource lightning = new DamageSource(DamageTypes.LIGHTNING_BOLT);
    private final DamageSource genericKill = new DamageSource(DamageTypes.GENERIC_KILL);
    private final DamageSource outOfWorld = new DamageSource(DamageTypes.FELL_OUT_OF_WORLD);
    private final DamageSource drown = new DamageSource(DamageTypes.DROWN);
    private final DamageSource onFire = new DamageSource(DamageTypes.ON_FIRE);
    private final DamageSource inFire = new DamageSource(DamageTypes.IN_FIRE);
    private final DamageSource lava = new DamageSource(DamageTypes.LAVA);

    /**
     * Matches tag and type by path only, ignoring the namespace, against a fixed table of five
     * tags with a few members each; in the game damage-type tags are loaded from data packs and
     * hold more types, for example fire tags cover more than the four sources listed here.
     */
    static boolean inTag(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        Set<String> members = TAGS.get(tag.location().getPath());
        return members != null && members.contains(type.location().getPath());
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(type, entity);
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource sweetBerryBush() {
        return sweetBerryBush;
    }

    public DamageSource cactus() {
        return cactus;
    }

    public DamageSource drown() {
        return drown;
    }

    public DamageSource inFire() {
        return inFire;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource lava() {
        return lava;
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }
}
