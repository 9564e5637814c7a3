/*
 * Implements a horn item that casts a lightning bolt along the player's gaze when fully charged
 * and recharges while its holder moves. The charge is a float in the stack's custom data under
 * "Charge", and a missing key means full (1). recharger adds charge to every horn in the inventory
 * on each server player tick. Both useOn and use go through lancer, which refuses below full
 * charge, otherwise traces blocks then entities, spawns sparks, lightning and sounds on the
 * server, and resets the charge to 0. The bar methods show the same stored value.
 */
package com.fentetia.karman.dragon;

import com.fentetia.karman.verre.EffetsDeNuee;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class CorneDuDragon extends Item {
    /**
     * ecrire removes this key at full charge, so a full horn carries no Charge entry at all.
     */
    private static final String CHARGE = "Charge";

    /** Portée maximale du sort, en blocs. */
    private static final double PORTEE = 48;
    /** Vitesse (blocs/tick) au-delà de laquelle la recharge n'augmente plus. */
    private static final double PLAFOND_VITESSE = 0.5;
    /** Charge gagnée par tick et par (bloc/tick)² de vitesse sous le plafond. */
    private static final double GAIN = 0.08;

    public CorneDuDragon(Properties properties) {
        // The charge lives on the stack, so a stack size of 1 keeps each horn's charge separate.
        super(properties.stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Without a player there is no eye position or look direction to aim from.
        if (player == null) {
            return InteractionResult.PASS;
        }
        return lancer(context.getLevel(), player, context.getItemInHand());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        return new InteractionResultHolder<>(lancer(level, player, stack), stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // This uses the same 0.999 threshold as lancer, so the bar shows exactly while casting
        // would fail.
        return charge(stack) < 0.999F;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 units wide, so a charge of 0.5 gives Math.round(6.5) = 7.
        return Math.round(charge(stack) * 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0xe2b23a;
    }

    /** Tick du joueur (serveur) : recharge les cornes de l'inventaire selon le déplacement. */
    public static void recharger(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // The charge is only written on the server side.
        if (player.level().isClientSide) {
            return;
        }
        // xo, yo and zo hold the previous tick's position, so vitesse is the distance covered in
        // one tick.
        double dx = player.getX() - player.xo;
        double dy = player.getY() - player.yo;
        double dz = player.getZ() - player.zo;
        double vitesse = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Trop lent, ou déplacement trop grand en un tick : pas de recharge.
        if (vitesse < 0.03 || vitesse > 3.5) {
            return;
        }
        double porteuse = Math.min(vitesse, PLAFOND_VITESSE);
        // The gain is min(v, 0.5)² × 0.08. At v = 0.25 that is 0.005 per tick, or 200 ticks from
        // empty to full. At the 0.5 cap it is 0.02, or 50 ticks, and 25 ticks under ORAGE.
        float gain = (float) (porteuse * porteuse * GAIN);
        if (player.hasEffect(EffetsDeNuee.ORAGE)) {
            gain *= 2F;
        }
        Inventory inventaire = player.getInventory();
        for (int i = 0; i < inventaire.getContainerSize(); i++) {
            ItemStack stack = inventaire.getItem(i);
            // Full horns are skipped, so no write happens for them.
            if (stack.getItem() instanceof CorneDuDragon && charge(stack) < 1F) {
                // The sum is clamped to 1, at which point ecrire drops the key.
                ecrire(stack, Math.min(1F, charge(stack) + gain));
            }
        }
    }

    private static InteractionResult lancer(Level level, Player player, ItemStack stack) {
        // The check runs on both sides, so client and server agree on failure, while the sound is
        // played only on the server.
        if (charge(stack) < 0.999F) {
            if (!level.isClientSide) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 0.35F, 0.55F);
            }
            return InteractionResult.FAIL;
        }
        if (level instanceof ServerLevel server) {
            Vec3 oeil = player.getEyePosition();
            Vec3 regard = player.getLookAngle();
            Vec3 bout = oeil.add(regard.scale(PORTEE));
            // The block ray uses outline shapes and ignores fluids. On a miss the trace ends at
            // the full 48-block range.
            HitResult bloc = server.clip(new ClipContext(oeil, bout, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            Vec3 fin = bloc.getType() == HitResult.Type.MISS ? bout : bloc.getLocation();
            AABB zone = player.getBoundingBox()
                    .expandTowards(regard.scale(PORTEE))
                    .inflate(1.0);
            // Entities are only searched between the eye and the block hit, so nothing behind a
            // wall is struck. The filter excludes the caster and any non-living or non-pickable
            // entity.
            EntityHitResult touche = ProjectileUtil.getEntityHitResult(server, player, oeil, fin, zone,
                    cible -> cible.isPickable() && cible instanceof LivingEntity && cible != player);
            Vec3 vers = touche != null ? touche.getLocation() : fin;
            // Gerbe d'étincelles le long du trajet.
            for (int i = 0; i <= 18; i++) {
                Vec3 point = oeil.lerp(vers, i / 18.0);
                server.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 2, 0.06, 0.06, 0.06, 0.01);
            }
            // L'éclair frappe au point visé, attribué au joueur.
            LightningBolt eclair = EntityType.LIGHTNING_BOLT.create(server);
            if (eclair != null) {
                eclair.moveTo(vers.x, vers.y, vers.z);
                eclair.setDamage(12.0F);
                if (player instanceof ServerPlayer serveur) {
                    // Only a ServerPlayer is set as the bolt's cause.
                    eclair.setCause(serveur);
                }
                server.addFreshEntity(eclair);
            }
            server.playSound(null, vers.x, vers.y, vers.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.9F, 0.85F);
            server.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 0.45F, 1.5F);
            // The reset writes Charge = 0, which starts the next recharge from empty.
            ecrire(stack, 0F);
        }
        // Returns SUCCESS on the client and CONSUME on the server, including the client branch
        // that skips the server work.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static float charge(ItemStack stack) {
        CustomData donnees = stack.get(DataComponents.CUSTOM_DATA);
        if (donnees == null || !donnees.contains(CHARGE)) {
            return 1F;
        }
        return donnees.copyTag().getFloat(CHARGE);
    }

    private static void ecrire(ItemStack stack, float charge) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (charge >= 1F) {
                tag.remove(CHARGE);
            } else {
                tag.putFloat(CHARGE, charge);
            }
        });
    }
}
