package com.fentetia.karman.dimension;

import com.fentetia.karman.KarmanModule;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Les entrées et sorties de la dimension.
 *
 * <p>L'arrivée pose le voyageur au-dessus d'un nuage proche de l'aplomb, et le lance vers
 * le ciel. La descente ne passe pas par un lieu, mais par un <em>seuil</em> : on tombe.
 */
public final class MerDeKarman {

    public static final ResourceKey<Level> NIVEAU =
        ResourceKey.create(Registries.DIMENSION, KarmanModule.id("mer_de_karman"));

    /**
     * L'identifiant du ciel de la dimension, le même que celui de la dimension elle-même.
     */
    public static final ResourceLocation CIEL = KarmanModule.id("mer_de_karman");

    /** Hauteur du fond du nuage. */
    public static final int FOND_DU_NUAGE = 26;

    /** En dessous, on tombe. */
    public static final int SEUIL_DE_CHUTE = 8;

    /** Il arrive un peu au-dessus du bloc visé : il ne se pose pas. */
    private static final double HAUTEUR_D_ARRIVEE = 4;

    /** Vitesse verticale donnée à l'arrivée. */
    private static final double ELAN = 0.6;

    /**
     * Distance sous la hauteur maximale du monde où l'on arrive en chute.
     */
    private static final int SOUS_LE_PLAFOND = 6;

    private MerDeKarman() {}

    /**
     * L'arrivée dans le nuage. Le voyageur n'y est pas posé : il est <i>envoyé</i> vers le haut.
     */
    public static @Nullable DimensionTransition arrivee(MinecraftServer server, Entity entity) {
        ServerLevel mer = server.getLevel(NIVEAU);
        // This is null when the dimension is not loaded, or when the entity is already in it.
        if (mer == null || entity.level() == mer) return null;

        BlockPos vise = cible(entity, mer);
        // Le point d'arrivée se prend sur un nuage proche de l'aplomb.
        BlockPos nuage = ReseauDeNuages.atterrissage(mer.getSeed(),
            GeysersDuMonde.de(server.registryAccess(), mer.dimensionType()),
            vise.getX() + .5, vise.getZ() + .5);
        // The entity lands one block above the cloud block plus 4. A cloud at y 120 gives y 125.
        double y = nuage.getY() + 1 + HAUTEUR_D_ARRIVEE;

        Vec3 elan = new Vec3(0, ELAN, 0);
        // The upward push is set on the transition and then applied again by lancer once the
        // entity has arrived.
        return new DimensionTransition(mer, new Vec3(nuage.getX() + .5, y, nuage.getZ() + .5),
            elan, entity.getYRot(), entity.getXRot(),
            DimensionTransition.PLACE_PORTAL_TICKET.then(arrive -> lancer(arrive, elan)));
    }

    /**
     * La chute. Le joueur retombe dans l'Overworld depuis le haut du monde, à l'aplomb où il
     * avait quitté le ciel.
     */
    public static @Nullable DimensionTransition chute(MinecraftServer server, Entity entity) {
        ServerLevel monde = server.overworld();
        if (entity.level() == monde) return null;

        // Only X and Z of the target are used. Y is replaced by the height near the top of the
        // world.
        BlockPos vise = cible(entity, monde);
        // On arrive sous le haut du monde et on continue de tomber avec la vitesse gardée.
        Vec3 vitesse = entity.getDeltaMovement();
        return new DimensionTransition(monde,
            new Vec3(vise.getX() + .5, monde.getMaxBuildHeight() - SOUS_LE_PLAFOND, vise.getZ() + .5),
            vitesse, entity.getYRot(), entity.getXRot(),
            DimensionTransition.PLACE_PORTAL_TICKET.then(arrive -> lancer(arrive, vitesse)));
    }

    /**
     * Le retour : l'Overworld, posé au sol à l'aplomb, sans vitesse.
     */
    public static @Nullable DimensionTransition retour(MinecraftServer server, Entity entity) {
        ServerLevel monde = server.overworld();
        if (entity.level() == monde) return null;

        BlockPos vise = cible(entity, monde);
        // The entity lands on the ground with zero speed, and no sound is played, because no
        // lancer step is chained.
        return new DimensionTransition(monde,
            new Vec3(vise.getX() + .5, surface(monde, vise.getX(), vise.getZ()), vise.getZ() + .5),
            net.minecraft.world.phys.Vec3.ZERO,
            entity.getYRot(), entity.getXRot(),
            DimensionTransition.PLACE_PORTAL_TICKET);
    }

    /**
     * Convertit la position à l'échelle de l'arrivée et la ramène à l'intérieur de sa bordure.
     */
    private static BlockPos cible(Entity entity, ServerLevel arrivee) {
        double echelle = DimensionType.getTeleportationScale(entity.level().dimensionType(), arrivee.dimensionType());
        // Y is not scaled. X and Z are multiplied by the scale between the two dimension types,
        // then clamped to the world border of the target.
        return arrivee.getWorldBorder().clampToBounds(entity.getX() * echelle, entity.getY(), entity.getZ() * echelle);
    }

    private static int surface(ServerLevel level, int x, int z) {
        ChunkAccess chunk = level.getChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        // The top motion-blocking block plus 1 is the first free block. x & 15 gives the local
        // coordinate for negative x too, because -1 becomes 15. getChunk may load or generate the
        // chunk.
        return chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15) + 1;
    }

    private static void lancer(Entity entity, Vec3 vitesse) {
        // For players the speed is set again and sent, because otherwise the client keeps its own.
        // Other entities only get the speed carried by the transition. The sound plays for every
        // entity.
        if (entity instanceof ServerPlayer joueur) {
            joueur.setDeltaMovement(vitesse);
            // Le client d'un joueur ne prend la vitesse que si on la lui envoie.
            joueur.connection.send(new ClientboundSetEntityMotionPacket(joueur));
        }
        entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(),
            SoundEvents.TRIDENT_RIPTIDE_3, SoundSource.NEUTRAL, 1, 1.2F);
    }
}
