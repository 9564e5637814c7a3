package com.fentetia.karman.api;

import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Événements de la ligne de Kármán : poussée d'un géyser, départ et passage d'une entité.
 */
public abstract class KarmanEvent extends Event {

    /** Sens du mouvement dans la ligne : montée ou descente. */
    public enum Sens { MONTEE, DESCENTE }

    private final Entity entity;

    /**
     * Every subclass must pass the moving entity; the base keeps it final and shared.
     */
    protected KarmanEvent(Entity entity) {
        this.entity = entity;
    }

    /** L'entité concernée. */
    public Entity entity() {
        return entity;
    }

    /**
     * Poussée d'un géyser sur une entité. Annulable ; {@link #prendreEnCharge()} signale qu'un
     * écouteur gère lui-même la vitesse.
     */
    public static final class Poussee extends KarmanEvent implements ICancellableEvent {

        private final BlockPos coeur;
        /**
         * Independent of cancellation: an event can be handled by a listener and still not
         * cancelled.
         */
        private boolean priseEnCharge;

        public Poussee(Entity entity, BlockPos coeur) {
            super(entity);
            this.coeur = coeur;
        }

        /** Position du cœur du géyser qui pousse. */
        public BlockPos coeur() {
            return coeur;
        }

        /** La vitesse après poussée, calculée par {@link CoeurDuGeyserBlockEntity#vitesseApresPoussee}. */
        public double vitesseVoulue(double vitesseActuelle) {
            // Delegates to the shared formula only, so every listener sees the same target speed
            // as the geyser; this event stores no speed of its own.
            return CoeurDuGeyserBlockEntity.vitesseApresPoussee(
                    vitesseActuelle);
        }

        /**
         * Sets a flag that is never cleared; once any listener calls it, priseEnCharge() stays
         * true for every later listener of the same event.
         */
        public void prendreEnCharge() {
            this.priseEnCharge = true;
        }

        public boolean priseEnCharge() {
            return this.priseEnCharge;
        }
    }

    /** Départ d'une entité dans la ligne, annulable. */
    public static final class Depart extends KarmanEvent implements ICancellableEvent {

        /**
         * MONTEE or DESCENTE; fixed at construction, so a listener can only veto the departure,
         * not turn it around.
         */
        private final Sens sens;

        public Depart(Entity entity, Sens sens) {
            super(entity);
            this.sens = sens;
        }

        public Sens sens() {
            return this.sens;
        }
    }

    /** Passage d'une entité, avec la transition de dimension utilisée. */
    public static final class Passage extends KarmanEvent {

        /**
         * Carried so listeners can read where the entity lands and in which direction it crossed,
         * after the fact; this event cannot be cancelled.
         */
        private final DimensionTransition transition;
        private final Sens sens;

        public Passage(Entity entity, DimensionTransition transition, Sens sens) {
            super(entity);
            this.transition = transition;
            this.sens = sens;
        }

        public DimensionTransition transition() {
            return this.transition;
        }

        public Sens sens() {
            return this.sens;
        }
    }
}
