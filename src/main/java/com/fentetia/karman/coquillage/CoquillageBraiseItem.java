/*
 * Implements a placeable shell item that, while raised like a shield, absorbs one frontal hit
 * instead of blocking it and later deals that damage back. The static parer reacts to a
 * LivingIncomingDamageEvent, cancels the hit and stores its amount as a float in the stack's
 * custom data. Right-clicks from useOn and use both go through agir: an empty stack starts the
 * raise, while a charged stack goes to renvoyer. renvoyer picks the nearest living entity along
 * the look axis with devant, clears the charge and hurts that target. Both absorbing and returning
 * set one shared cooldown on the two shell items, and subclasses change the ratio, self-damage,
 * bar colour and particle through the four protected hooks.
 */
package com.fentetia.karman.coquillage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Absorbe le coup au lieu de le parer : les degats sont enregistres sur la pile puis renvoyes a la cible
 * devant le joueur au clic droit suivant.
 */
public class CoquillageBraiseItem extends BlockItem {

    /**
     * Key of the stored damage inside CUSTOM_DATA; a missing key reads as 0, meaning the shell is
     * empty.
     */
    private static final String DEGATS = "Degats";
    /**
     * Cooldown in ticks after a hit is absorbed; renvoyer applies the longer one below after a
     * return.
     */
    private static final int REPOS_APRES_ABSORPTION = 15;
    private static final int REPOS_APRES_RENVOI = 40;

    public CoquillageBraiseItem(CoquillageBlock bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Player joueur = contexte.getPlayer();
        // Without a player there is no one to absorb for or aim from, so the click is passed on.
        if (joueur == null) {
            return InteractionResult.PASS;
        }
        // Tente d'abord de poser le coquillage ; sinon, absorbe ou renvoie.
        InteractionResult pose = super.useOn(contexte);
        // Placing the block wins; only when placement did not consume the click does the shell
        // absorb or return.
        if (pose.consumesAction()) {
            return pose;
        }
        return agir(contexte.getLevel(), joueur, contexte.getHand(), contexte.getItemInHand());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        // The held stack is handed back unchanged; all state changes happen inside agir.
        return new InteractionResultHolder<>(agir(niveau, joueur, main, pile), pile);
    }

    @Override
    public int getUseDuration(ItemStack pile, LivingEntity entite) {
        // A very long duration keeps the raise going until the player releases it or parer ends it
        // with stopUsingItem.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pile) {
        return UseAnim.BLOCK;
    }

    @Override
    public boolean isBarVisible(ItemStack pile) {
        // The bar is shown only while damage is stored.
        return degats(pile) > 0.0F;
    }

    @Override
    public int getBarWidth(ItemStack pile) {
        // The width is always full, so the bar marks a charged shell rather than how much it
        // holds.
        return 13;
    }

    @Override
    public int getBarColor(ItemStack pile) {
        return couleurBarre();
    }

    // -- Variantes --

    /** Part renvoyee a la cible. */
    protected float multiplicateur() {
        // A ratio of 1.0 returns exactly the stored amount.
        return 1.0F;
    }

    /** Part des degats renvoyes qui revient sur le joueur. */
    protected float partSurSoi() {
        // At 0 the base shell deals no damage to the player.
        return 0.0F;
    }

    protected int couleurBarre() {
        return 0xE25A28;
    }

    protected net.minecraft.core.particles.ParticleOptions particule() {
        return net.minecraft.core.particles.ParticleTypes.FLAME;
    }

    // -- Absorption --

    /**
     * Annule le coup recu de face pendant l'utilisation et en garde les degats sur la pile. Commun a la
     * braise et a la mauve.
     */
    public static void parer(LivingIncomingDamageEvent event) {
        // Acts only on the server, and only while the player is actively using an item.
        if (!(event.getEntity() instanceof Player joueur) || joueur.level().isClientSide || !joueur.isUsingItem()) {
            return;
        }
        // Zero-damage hits and sources tagged as bypassing invulnerability are left to go through.
        if (event.getAmount() <= 0.0F || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }

        ItemStack pile = joueur.getUseItem();
        // The item in use must be this class or a subclass, and a shell that is already charged
        // cannot absorb a second hit, so it holds one hit at a time.
        if (!(pile.getItem() instanceof CoquillageBraiseItem coquille)
                || degats(pile) > 0.0F) {
            return;
        }

        // Source directe d'abord (le projectile), sinon l'attaquant.
        Entity origine = event.getSource().getDirectEntity();
        if (origine == null) {
            origine = event.getSource().getEntity();
        }
        // Hits with no entity behind them, self-inflicted hits and hits from behind are not
        // absorbed.
        if (origine == null || origine == joueur || !deFace(joueur, origine)) {
            return;
        }

        // The amount is stored before the event is cancelled; the raise is then ended, so a
        // further hit needs a new click.
        ecrire(pile, event.getAmount());
        event.setCanceled(true);
        joueur.stopUsingItem();
        reposer(joueur, REPOS_APRES_ABSORPTION);
        // A null player argument plays the sound for everyone nearby, the holder included.
        joueur.level().playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.9F, 0.7F);
        if (joueur.level() instanceof ServerLevel serveur) {
            // Particles appear at eye height, where the shell is raised.
            serveur.sendParticles(coquille.particule(), joueur.getX(), joueur.getEyeY(), joueur.getZ(),
                    12, 0.3, 0.25, 0.3, 0.02);
        }
    }

    private InteractionResult agir(Level niveau, Player joueur, InteractionHand main, ItemStack pile) {
        // A charged shell cannot be raised again; any click on it tries to return the damage.
        if (degats(pile) > 0.0F) {
            return renvoyer(niveau, joueur, main, pile);
        }
        joueur.startUsingItem(main);
        return InteractionResult.CONSUME;
    }

    private InteractionResult renvoyer(Level niveau, Player joueur, InteractionHand main, ItemStack pile) {
        // Example: 8 absorbed with a ratio of 1.0 sends 8 and puts 0 on the player; a variant
        // returning 1.5 and 0.25 would send 12 and deal 3 to the player.
        float absorbe = degats(pile);
        float renvoye = absorbe * multiplicateur();
        float surSoi = renvoye * partSurSoi();

        // The client reports success without touching the stack; the server alone decides the
        // target and clears the charge.
        if (!(niveau instanceof ServerLevel serveur)) {
            return InteractionResult.SUCCESS;
        }

        LivingEntity cible = devant(joueur);
        if (cible == null) {
            // Aucune cible a frapper : on garde les degats.
            niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                    SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 0.4F, 0.8F);
            // FAIL keeps the charge, so the player can aim again.
            return InteractionResult.FAIL;
        }

        // Vide la pile avant d'infliger les degats.
        ecrire(pile, 0.0F);
        // The charge is already cleared, so it is spent whether or not this hurt call lands; the
        // damage is credited to the player as a player attack.
        cible.hurt(joueur.damageSources().playerAttack(joueur), renvoye);
        if (surSoi > 0.0F) {
            // Self-damage uses a magic source, separate from the attack on the target.
            joueur.hurt(joueur.damageSources().magic(), surSoi);
        }
        joueur.swing(main, true);

        Vec3 de = joueur.getEyePosition();
        Vec3 vers = cible.getEyePosition();
        // With i from 1 to 8, points fall at 1/8 through 8/8 of the way, so the trail starts just
        // ahead of the eyes and ends on the target's eyes.
        for (int i = 1; i <= 8; i++) {
            Vec3 point = de.lerp(vers, i / 8.0);
            serveur.sendParticles(particule(), point.x, point.y, point.z, 2, 0.05, 0.05, 0.05, 0.01);
            serveur.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                    point.x, point.y, point.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.9F, 0.6F);

        // The longer cooldown also keeps a fresh raise from coming right after a return.
        reposer(joueur, REPOS_APRES_RENVOI);
        return InteractionResult.SUCCESS;
    }

    /** Les deux coquillages partagent le meme temps de repos. */
    private static void reposer(Player joueur, int temps) {
        // Cooldowns are kept per item, so setting both stops a swap to the other shell from
        // skipping the rest time.
        joueur.getCooldowns().addCooldown(Coquillages.BRAISE_OBJET.get(), temps);
        joueur.getCooldowns().addCooldown(Coquillages.MAUVE_OBJET.get(), temps);
    }

    /**
     * Vrai si l'origine se trouve devant le regard du joueur (produit scalaire au-dessus de 0.15), ou
     * quasiment confondue avec ses yeux.
     */
    private static boolean deFace(Player joueur, Entity origine) {
        Vec3 regard = joueur.getLookAngle();
        // Vector from the player's eyes to the origin's mid-height.
        Vec3 vers = origine.position().add(0, origine.getBbHeight() * 0.5, 0).subtract(joueur.getEyePosition());
        // Below 1.0E-4 squared, that is within 0.01 blocks, the vector is too short to normalize
        // reliably, so it counts as in front.
        if (vers.lengthSqr() < 1.0E-4) {
            return true;
        }
        // A dot product above 0.15 means the origin lies within about 81 degrees of the look
        // direction.
        return regard.dot(vers.normalize()) > 0.15;
    }

    /** Vivant le plus proche dans l'axe du regard, entre 0.5 et 6.2 blocs, a moins de 1.5 bloc de l'axe. */
    private static LivingEntity devant(Player joueur) {
        Vec3 regard = joueur.getLookAngle();
        Vec3 oeil = joueur.getEyePosition();
        // Coarse pre-filter: the player's box is stretched 6 blocks along the look and widened by
        // 1.4 on every side; the exact tests follow.
        AABB zone = joueur.getBoundingBox().expandTowards(regard.scale(6.0)).inflate(1.4);
        LivingEntity meilleur = null;
        // Starts above the 6.2 limit, so the first accepted entity always replaces it.
        double plusPres = 7.0;
        for (LivingEntity vivant : joueur.level().getEntitiesOfClass(LivingEntity.class, zone,
                entite -> entite != joueur && entite.isAlive() && !entite.isSpectator())) {
            Vec3 ecart = vivant.getEyePosition().subtract(oeil);
            // The look vector is a unit vector, so this is the distance along the axis.
            double devant = ecart.dot(regard);
            if (devant < 0.5 || devant > 6.2) {
                continue;
            }
            // Perpendicular distance from the axis; with an offset of (3, 1, 0) looking along (1,
            // 0, 0), devant is 3, the remainder is 1, and the entity is kept.
            if (ecart.subtract(regard.scale(devant)).length() > 1.5) {
                continue;
            }
            // Strictly less, so on a tie the first entity returned by the search is kept.
            if (devant < plusPres) {
                plusPres = devant;
                meilleur = vivant;
            }
        }
        return meilleur;
    }

    private static float degats(ItemStack pile) {
        // Lecture seule, sur une copie du tag.
        CustomData donnees = pile.get(DataComponents.CUSTOM_DATA);
        // A missing component or key reads as an empty shell.
        if (donnees != null && donnees.contains(DEGATS)) {
            return donnees.copyTag().getFloat(DEGATS);
        }
        return 0.0F;
    }

    private static void ecrire(ItemStack pile, float degats) {
        // A value of 0 or below removes the key rather than storing it, so degats then reads 0 and
        // the bar hides.
        CustomData.update(DataComponents.CUSTOM_DATA, pile, tag -> {
            if (degats <= 0.0F) {
                tag.remove(DEGATS);
            } else {
                tag.putFloat(DEGATS, degats);
            }
        });
    }
}
