package com.fentetia.karman.coquillage;

import com.fentetia.karman.verre.EffetsDeNuee;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Le Coquillage mythique, le nautile.
 * 
 * SOUFFLER - clic droit : au sol, une rafale pousse les créatures et les
 * objets devant le joueur ; en vol, le joueur reçoit une poussée dans la
 * direction de son regard.
 * 
 * POSER - shift + clic droit sur un bloc.
 * 
 * Souffler vide le réservoir d'air ; il se remplit quand le joueur se
 * déplace, deux fois plus vite sous l'effet d'orage. On ne souffle qu'avec
 * un réservoir plein.
 */
public class CoquillageMythiqueItem extends BlockItem {
    /**
     * Custom-data key for the air level, a float from 0 to 1; absent means full.
     */
    private static final String AIR = "Air";
    /**
     * Key in the player's persistent data holding the ticks of thrust left.
     */
    private static final String POUSSEE = "PousseeDuNautile";

    /** Durée de la poussée en vol, en ticks. */
    private static final int DUREE_POUSSEE = 30;

    /** Vitesse visée par la poussée en vol aux élytres. */
    private static final double VITESSE_DE_POUSSEE = 1.8;

    /** Diviseur du gain d'air par tick de déplacement. */
    private static final double PAS_POUR_REMPLIR = 140.0;

    public CoquillageMythiqueItem(CoquillageBlock bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    /** Sur un bloc : shift pour le poser, sinon on souffle. */
    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Player joueur = contexte.getPlayer();
        // Without a player there is no hand or look direction to blow with.
        if (joueur == null) {
            return InteractionResult.PASS;
        }

        if (joueur.isShiftKeyDown()) {
            return super.useOn(contexte);
        }

        return souffler(contexte.getLevel(), joueur, contexte.getHand(), contexte.getItemInHand());
    }

    /** En l'air : on souffle, si le réservoir est plein. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        // The result of blowing is passed on as is, so an empty tank gives FAIL.
        return new InteractionResultHolder<>(souffler(niveau, joueur, main, pile), pile);
    }

    /** La barre d'air ne s'affiche que lorsque le réservoir n'est pas plein. */
    @Override
    public boolean isBarVisible(ItemStack pile) {
        // Compared against 0.999 rather than 1 so float rounding near full still counts as full.
        return air(pile) < 0.999f;
    }

    @Override
    public int getBarWidth(ItemStack pile) {
        // The item bar is 13 pixels wide: half full gives round(6.5) = 7.
        return Math.round(air(pile) * 13.0f);
    }

    @Override
    public int getBarColor(ItemStack pile) {
        return 13481714;
    }

    /**
     * À chaque tick, côté serveur : le déplacement du joueur remplit l'air de
     * tous les nautiles de son inventaire. Les déplacements minuscules ou trop
     * grands (téléportation) ne comptent pas.
     */
    public static void recharger(PlayerTickEvent.Post event) {
        Player joueur = event.getEntity();
        // Air is only written on the server, so client stacks follow by sync.
        if (joueur.level().isClientSide) {
            return;
        }

        double dx = joueur.getX() - joueur.xo;
        double dy = joueur.getY() - joueur.yo;
        double dz = joueur.getZ() - joueur.zo;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Under 0.02 blocks counts as standing still; over 3.5 blocks in one tick is treated as a
        // teleport.
        if (distance < 0.02 || distance > 3.5) {
            return;
        }

        // Le gain croît plus vite que la distance : courir remplit mieux que marcher.
        double pas = Math.min(distance, 2.2);
        // Example: walking 0.2 gives 0.2 × 1.2 / 140 ≈ 0.0017 per tick; the 2.2 cap gives at most
        // 2.2 × 3.2 / 140 ≈ 0.05.
        float gain = (float) (pas * (1.0 + pas) / PAS_POUR_REMPLIR);

        // Sous l'effet d'orage, le gain double ; l'air reste plafonné à 1.
        if (joueur.hasEffect(EffetsDeNuee.ORAGE)) {
            // Doubling can push the sum past 1; the min when writing keeps it at 1.
            gain *= 2.0f;
        }

        Inventory inventaire = joueur.getInventory();
        for (int i = 0; i < inventaire.getContainerSize(); i++) {
            ItemStack pile = inventaire.getItem(i);
            if (pile.getItem() instanceof CoquillageMythiqueItem && air(pile) < 1.0f) {
                // Every nautilus in the inventory refills, not just the one in hand.
                ecrire(pile, Math.min(1.0f, air(pile) + gain));
            }
        }
    }

    private static InteractionResult souffler(Level niveau, Player joueur, InteractionHand main, ItemStack pile) {
        // Réservoir pas plein : petit son de refus.
        if (air(pile) < 0.999f) {
            if (!niveau.isClientSide) {
                niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                        SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 0.35f, 1.6f);
            }
            return InteractionResult.FAIL;
        }

        if (enVol(joueur)) {
            // Set on both sides so the client-side tick handler also applies the thrust.
            joueur.getPersistentData().putInt(POUSSEE, DUREE_POUSSEE);
            if (niveau instanceof ServerLevel serveur) {
                accelerer(serveur, joueur);
                // La poussée vide tout le réservoir.
                ecrire(pile, 0.0f);
            }
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }

        if (niveau instanceof ServerLevel serveur) {
            rafale(serveur, joueur);
            // La rafale vide tout le réservoir.
            ecrire(pile, 0.0f);
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    /**
     * Tant que la poussée dure et que le joueur vole, sa vitesse est modifiée
     * chaque tick dans la direction de son regard, côté client comme serveur.
     */
    public static void propulser(PlayerTickEvent.Pre event) {
        Player joueur = event.getEntity();
        CompoundTag donnees = joueur.getPersistentData();
        // getInt returns 0 when the key is missing, so no thrust means no work.
        int reste = donnees.getInt(POUSSEE);
        if (reste <= 0) {
            return; // aucune poussée en cours.
        }

        // La poussée s'arrête au dernier tick ou dès que le joueur ne vole plus.
        if (reste == 1 || !enVol(joueur)) {
            donnees.remove(POUSSEE);
        } else {
            donnees.putInt(POUSSEE, reste - 1);
        }
        // Checked again because the counter was already cleared above when flight ended.
        if (!enVol(joueur)) {
            return;
        }

        Vec3 regard = joueur.getLookAngle();
        Vec3 vitesse = joueur.getDeltaMovement();

        if (joueur.isFallFlying()) {
            // Aux élytres, la vitesse se rapproche de moitié de la vitesse visée dans le regard.
            joueur.setDeltaMovement(vitesse.add(
                    regard.x * 0.1 + (regard.x * VITESSE_DE_POUSSEE - vitesse.x) * 0.5,
                    regard.y * 0.1 + (regard.y * VITESSE_DE_POUSSEE - vitesse.y) * 0.5,
                    regard.z * 0.1 + (regard.z * VITESSE_DE_POUSSEE - vitesse.z) * 0.5));
        } else {
            // En vol libre, on ajoute un peu de vitesse dans le regard.
            joueur.setDeltaMovement(vitesse.add(regard.scale(0.12)));
        }
        // Resetting fall distance keeps a thrust that ends in a fall from counting the height
        // gained before it.
        joueur.fallDistance = 0.0f;

        // Un nuage derrière le joueur, un tick sur deux, côté client.
        if (joueur.level().isClientSide && (reste & 1) == 0) {
            Vec3 dos = joueur.position().add(0, joueur.getBbHeight() * 0.5, 0)
                    .subtract(regard.scale(0.6));
            // Le nuage part à l'opposé du regard.
            joueur.level().addParticle(ParticleTypes.CLOUD,
                    dos.x, dos.y, dos.z,
                    -regard.x * 0.1, -regard.y * 0.1, -regard.z * 0.1);
        }
    }

    /** Élytres ou vol créatif. */
    private static boolean enVol(Player joueur) {
        return joueur.isFallFlying() || joueur.getAbilities().flying;
    }

    /**
     * La rafale : pas de dégât, seulement une poussée sur les créatures et les
     * objets dans un cône devant le regard, plus faible avec la distance.
     */
    private static void rafale(ServerLevel niveau, Player joueur) {
        Vec3 regard = joueur.getLookAngle();
        Vec3 oeil = joueur.getEyePosition();

        // The box stretches 7 blocks along the look and is widened so the cone test below has all
        // candidates.
        AABB zone = joueur.getBoundingBox().expandTowards(regard.scale(7.0)).inflate(1.5, 1.1, 1.5);
        for (Entity entite : niveau.getEntities(joueur, zone, CoquillageMythiqueItem::poussable)) {
            Vec3 ecart = entite.position().add(0, entite.getBbHeight() * 0.5, 0).subtract(oeil);
            double devant = ecart.dot(regard);
            // Only entities 0.5 to 7 blocks ahead along the look line are pushed.
            if (devant < 0.5 || devant > 7.0) {
                continue;
            }

            double cote = ecart.subtract(regard.scale(devant)).length();
            // The cone widens with distance: 1.25 blocks across at the eye, 2.3 at 7 blocks.
            if (cote > 1.25 + devant * 0.15) {
                continue;
            }

            // La force baisse avec la distance, plus un petit soulèvement.
            double force = 0.95 * (1.0 - devant / 9.0);
            entite.setDeltaMovement(entite.getDeltaMovement().add(regard.scale(force)).add(0, 0.16, 0));
            // Flags the velocity change so it is sent to clients.
            entite.hasImpulse = true;
        }

        // Les particules suivent la ligne du regard, devant le joueur.
        for (int i = 1; i <= 8; i++) {
            Vec3 point = oeil.add(regard.scale(i * 0.75));
            niveau.sendParticles(ParticleTypes.CLOUD, point.x, point.y, point.z, 5, 0.12, 0.1, 0.12, 0.02);
            niveau.sendParticles(ParticleTypes.POOF, point.x, point.y, point.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
        niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.85f, 1.45f);
    }

    /** Les particules et le son du départ de la poussée en vol. */
    private static void accelerer(ServerLevel niveau, Player joueur) {
        Vec3 regard = joueur.getLookAngle();
        // derrière le joueur, à l'opposé du regard.
        Vec3 dos = joueur.position().add(0, joueur.getBbHeight() * 0.6, 0)
                .subtract(regard.scale(0.8));
        for (int i = 0; i < 5; i++) {
            Vec3 point = dos.subtract(regard.scale(i * 0.45));
            niveau.sendParticles(ParticleTypes.CLOUD, point.x, point.y, point.z, 4, 0.15, 0.12, 0.15, 0.03);
        }
        niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.9f, 1.15f);
    }

    private static boolean poussable(Entity entite) {
        return entite.isAlive() && !entite.isSpectator() && (entite instanceof LivingEntity || entite instanceof ItemEntity);
    }

    private static float air(ItemStack pile) {
        CustomData donnees = pile.get(DataComponents.CUSTOM_DATA);
        // A stack with no air data counts as full, so new stacks can blow at once.
        return donnees != null && donnees.contains(AIR) ? donnees.copyTag().getFloat(AIR) : 1.0f;
    }

    private static void ecrire(ItemStack pile, float air) {
        CustomData.update(DataComponents.CUSTOM_DATA, pile, tag -> {
            // A full tank removes the key rather than storing 1, keeping a fresh stack's data
            // unchanged.
            if (air >= 1.0f) {
                tag.remove(AIR);
            } else {
                tag.putFloat(AIR, air);
            }
        });
    }
}
