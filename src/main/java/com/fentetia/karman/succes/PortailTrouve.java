package com.fentetia.karman.succes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Déclencheur {@code fentetia_karman:portail_end} : un joueur a vu un cadre du portail de l'End
 * enfoui sous la Terre des Nues.
 */
public class PortailTrouve extends SimpleCriterionTrigger<PortailTrouve.Instance> {

    /**
     * Reads each criterion's conditions from the advancement JSON.
     */
    @Override
    public Codec<Instance> codec() {
        return Instance.CODEC;
    }

    /** Déclenche le succès pour ce joueur, sans autre condition. */
    public void declencher(ServerPlayer joueur) {
        // Every listener of this player passes the test; only the optional player condition of the
        // advancement JSON can still refuse.
        trigger(joueur, instance -> true);
    }

    /** Les conditions d'un critère : seulement l'éventuelle condition sur le joueur. */
    public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        /**
         * The only field, "player", is optional. A criterion written with no conditions parses as
         * Instance(Optional.empty()) and fires for any player.
         */
        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player)
        ).apply(instance, Instance::new));
    }
}
