/*
 * Gives every companion species shared taming, sitting, healing, breeding and spawn behaviour.
 * Subclasses supply the bait test and may override the coat roll, inheritance and litter chance. A
 * natural adult spawn may bring one or two babies, which take traits from it instead of rolling a
 * coat. The owner feeds the companion or toggles sitting, other players fall through to the parent
 * class, and a wild companion may be tamed with its bait.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.NavigationDesNuages;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.event.EventHooks;

/**
 * La base commune des compagnons : apprivoisables par l'appât propre à chaque espèce, ils
 * obéissent à l'ordre d'assis, se soignent à la main de leur maître et ne s'accouplent qu'entre
 * semblables de même état.
 */
public abstract class CompagnonDesNuees extends TamableAnimal {
    /** Marque les petits d'une famille fondée à l'apparition : ils ne tirent pas leur pelage. */
    private static final class Famille extends AgeableMob.AgeableMobGroupData {
        /**
         * Passing false keeps the group data from asking the parent class for a random baby; the
         * children's age is set by hand instead.
         */
        private Famille() {
            super(false);
        }
    }

    protected CompagnonDesNuees(final EntityType<? extends CompagnonDesNuees> type, final Level niveau) {
        super(type, niveau);
        // Every companion starts wild; false skips the side effects of changing tame state.
        setTame(false, false);
    }

    /** L'appât de l'espèce, qui sert à l'apprivoiser. */
    protected abstract boolean estAppat(ItemStack pile);

    /**
     * By default only babies take the bait, so adults cannot be tamed unless a subclass overrides
     * this.
     */
    protected boolean accepteLAppat() {
        return isBaby();
    }

    @Override
    protected PathNavigation createNavigation(final Level niveau) {
        return new NavigationDesNuages(this, niveau);
    }

    /** Tire le pelage d'un compagnon qui n'est né ni d'un élevage ni d'une famille ; rien par défaut. */
    protected void tirerLePelage(final RandomSource hasard) {}

    /** Ce qu'un petit reçoit de son parent ; rien par défaut. */
    protected void heriterDe(final CompagnonDesNuees parent) {}

    /** La chance qu'un adulte apparu naturellement vienne avec des petits. */
    protected float chanceDePetits() {
        return 0.4F;
    }

    @Override
    public SpawnGroupData finalizeSpawn(final ServerLevelAccessor niveau,
                                        final DifficultyInstance difficulte,
                                        final MobSpawnType raison,
                                        @Nullable final SpawnGroupData data) {
        // Recorded before the parent call, which may return group data of its own. Only a spawn
        // that received none may found a family, and the babies get a Famille so they never found
        // one in turn.
        final boolean premier = data == null;
        final SpawnGroupData retour = super.finalizeSpawn(niveau, difficulte, raison, data);
        // Coats are rolled only for mobs that are neither bred nor family babies; family babies
        // take theirs from heriterDe after this call.
        if (raison != MobSpawnType.BREEDING && !(data instanceof Famille)) {
            tirerLePelage(getRandom());
        }
        // Un adulte apparu naturellement amène parfois un ou deux petits avec lui.
        final boolean naturel = raison == MobSpawnType.NATURAL || raison == MobSpawnType.CHUNK_GENERATION;
        if (premier && naturel && !isBaby() && getRandom().nextFloat() < chanceDePetits()) {
            fonderUneFamille(niveau, difficulte, raison);
        }
        return retour;
    }

    private void fonderUneFamille(final ServerLevelAccessor niveau,
                                  final DifficultyInstance difficulte,
                                  final MobSpawnType raison) {
        final RandomSource hasard = getRandom();
        final int nombre = 1 + hasard.nextInt(2);
        final double baseX = Mth.floor(getX());
        final double baseZ = Mth.floor(getZ());
        for (int i = 0; i < nombre; i++) {
            final Entity entite = getType().create(niveau.getLevel());
            if (!(entite instanceof CompagnonDesNuees petit)) {
                return;
            }
            // Each baby lands between 0.2 and 0.8 into the parent's block column, with a random
            // facing and at the parent's height. For example, X 10.7 gives 10.2 to 10.8.
            petit.moveTo(baseX + 0.2 + hasard.nextDouble() * 0.6, getY(), baseZ + 0.2 + hasard.nextDouble() * 0.6,
                    hasard.nextFloat() * 360.0F, 0.0F);
            petit.finalizeSpawn(niveau, difficulte, raison, new Famille());
            // Set after finalizeSpawn so that call cannot leave it adult; -24000 ticks keeps it a
            // baby for one in-game day.
            petit.setAge(-24000);
            petit.heriterDe(this);
            niveau.addFreshEntity(petit);
        }
    }

    @Override
    public InteractionResult mobInteract(final Player joueur, final InteractionHand main) {
        final ItemStack pile = joueur.getItemInHand(main);

        if (isTame()) {
            if (!isOwnedBy(joueur)) {
                return super.mobInteract(joueur, main);
            }
            if (isFood(pile) && getHealth() < getMaxHealth()) {
                final FoodProperties repas = pile.getFoodProperties(this);
                usePlayerItem(joueur, main, pile);
                // Heals by the food's nutrition with a floor of 2: a food worth 8 nutrition heals
                // 8, one worth 1 heals 2, and food without properties heals 2.
                heal(repas != null ? Math.max(2.0F, repas.nutrition()) : 2.0F);
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            final InteractionResult reponse = super.mobInteract(joueur, main);
            // When the parent class uses the item, for example for breeding, that wins over
            // toggling the sit order.
            if (reponse.consumesAction()) {
                return reponse;
            }
            setOrderedToSit(!isOrderedToSit());
            jumping = false;
            navigation.stop();
            setTarget(null);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        if (estAppat(pile) && accepteLAppat()) {
            usePlayerItem(joueur, main, pile);
            if (!level().isClientSide) {
                // One chance in three on the server; onAnimalTame returns true when a listener
                // cancels, which turns the attempt into a failure.
                if (random.nextInt(3) == 0 && !EventHooks.onAnimalTame(this, joueur)) {
                    tame(joueur);
                    navigation.stop();
                    setTarget(null);
                    setOrderedToSit(true);
                    level().broadcastEntityEvent(this, (byte) 7);
                } else {
                    level().broadcastEntityEvent(this, (byte) 6);
                }
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        return super.mobInteract(joueur, main);
    }

    @Override
    public boolean canMate(final Animal autre) {
        // Exact class equality keeps different species, and even subclasses of one another, from
        // pairing.
        if (autre == this || autre.getClass() != getClass() || !(autre instanceof CompagnonDesNuees compagnon)) {
            return false;
        }
        return isTame() == compagnon.isTame() && !isInSittingPose() && !compagnon.isInSittingPose()
                && isInLove() && compagnon.isInLove();
    }

    @Nullable
    protected <T extends CompagnonDesNuees> T naissance(final EntityType<T> type,
                                                        final ServerLevel serveur,
                                                        final AgeableMob autre) {
        final T petit = type.create(serveur);
        if (petit == null) {
            return null;
        }
        // Each parent is picked with even odds; if the partner is not a companion, this one is
        // always used.
        petit.heriterDe(random.nextBoolean() || !(autre instanceof CompagnonDesNuees parent)
                ? this : parent);
        // The owner comes from this parent only; canMate requires both parents to share tame
        // state.
        if (isTame() && getOwnerUUID() != null) {
            petit.setOwnerUUID(getOwnerUUID());
            petit.setTame(true, true);
        }
        return petit;
    }
}
