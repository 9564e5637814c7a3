package com.fentetia.karman;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Partage la cible d'un mob avec les clients par une donnée synchronisée : l'identifiant
 * de l'entité visée, ou -1 sans cible.
 */
public final class CibleVue {

    private CibleVue() {
    }

    /** Note sur le store synchronisé la cible de `mob`, pour que les clients la voient. */
    public static void noter(Mob mob, EntityDataAccessor<Integer> cle) {
        LivingEntity cible = mob.getTarget();
        // A dead target is published as -1, the same as having none.
        int id = cible != null && cible.isAlive() ? cible.getId() : -1;
        // Writing only on change avoids marking the entry dirty and resending it every call.
        if (mob.getEntityData().get(cle) != id) {
            mob.getEntityData().set(cle, id);
        }
    }

    /**
     * La cible connue de `mob` : sa mémoire sur le serveur, le store synchronisé sur le client.
     */
    @Nullable
    public static LivingEntity lire(Mob mob, EntityDataAccessor<Integer> cle) {
        // Only the server holds the real target; clients rely on the id sent by noter.
        if (!mob.level().isClientSide) {
            return mob.getTarget();
        }
        int id = mob.getEntityData().get(cle);
        // The id may name an entity not loaded on this client or no longer alive; both give null.
        return id >= 0 && mob.level().getEntity(id) instanceof LivingEntity vivant && vivant.isAlive()
                ? vivant
                : null;
    }
}
