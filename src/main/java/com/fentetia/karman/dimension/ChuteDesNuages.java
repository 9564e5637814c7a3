package com.fentetia.karman.dimension;

import com.fentetia.karman.api.KarmanEvent;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Le portail de la descente hors de la Mer de Karman.
 *
 * <p>Il n'a pas d'encadrement : c'est le fond du nuage. Une entité qui passe sous le seuil
 * de chute est envoyée dans l'Overworld, à l'aplomb d'où elle a quitté le ciel.
 */
public final class ChuteDesNuages implements Portal {

    /**
     * The one shared instance that every entity below the threshold is put into.
     */
    public static final ChuteDesNuages PORTAIL = new ChuteDesNuages();

    /**
     * En dessous de cette hauteur, la chute est forcée : l'événement de départ n'est plus
     * proposé, donc plus annulable.
     */
    private static final int SEUIL_FORCE = -32;

    private ChuteDesNuages() {}

    /**
     * Pose l'entité dans le portail de la chute, si elle est côté serveur, dans la Mer de
     * Karman, sans monture, et sous le seuil de chute.
     */
    public static void surveiller(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // Only server-side entities in the Mer de Karman, with no mount, below height 8 go on. The
        // cheap height test comes first because this runs on every entity tick.
        if (entity.getY() >= MerDeKarman.SEUIL_DE_CHUTE || entity.level().isClientSide()
                || entity.isPassenger() || entity.level().dimension() != MerDeKarman.NIVEAU) {
            return;
        }
        // Au-dessus du seuil forcé, un écouteur peut encore annuler le départ.
        if (entity.getY() >= SEUIL_FORCE
                && NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(entity, KarmanEvent.Sens.DESCENTE)).isCanceled()) {
            return;
        }
        // Clearing the cooldown lets the entity be taken in right away, even if it only just came
        // through another portal.
        entity.setPortalCooldown(0);
        entity.setAsInsidePortal(PORTAIL, entity.blockPosition());
    }

    @Override
    public @Nullable DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        // This is null when the entity is already in the Overworld. The passage event is only
        // posted for a real transition.
        DimensionTransition transition = MerDeKarman.chute(level.getServer(), entity);
        if (transition != null) {
            NeoForge.EVENT_BUS.post(new KarmanEvent.Passage(entity, transition, KarmanEvent.Sens.DESCENTE));
        }
        return transition;
    }
}
