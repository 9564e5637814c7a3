package com.fentetia.karman.dragon;

import com.fentetia.karman.dimension.MerDeKarman;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Mémoire du dragon des nues, au niveau du monde : apparu ou tué, où il est
 * et où en est son vol.
 *
 * Quand personne n'est assez près, le vol continue ici en simulation, et le
 * corps est remis dans le monde dès qu'un joueur revient ou que son chunk
 * est chargé.
 */
public final class PresenceDuDragon extends SavedData {

    private static final Logger JOURNAL = LogManager.getLogger();
    private static final String CLE = "fentetia_karman_dragon";

    /** A cette portée, un joueur garde le chunk du dragon chargé. */
    private static final double VUE = 560.0;
    /**
     * Declared but never read here; only VUE decides proximity below.
     */
    private static final double RATTRAPAGE = 560.0;

    private boolean apparu;
    private boolean mort;
    /** Combien de fois le dragon a été tué. */
    private int tues;
    /** Vrai tant que le vol avance sans que le corps soit dans le monde. */
    private boolean simule;
    @Nullable
    private UUID uuid;
    /** Dernier chunk connu du dragon. */
    private int chunkX;
    private int chunkZ;
    /** Le vol, même quand personne ne regarde. */
    private final VolDuDragon vol = new VolDuDragon();

    /** Le billet de chargement forcé posé sur le chunk du dragon. */
    private boolean aUnBillet;
    private int billetX;
    private int billetZ;

    /** tickCount du corps au tour précédent, pour voir s'il a avancé seul. */
    private int dernierTick;

    /**
     * One page per level, created empty on first access and saved under CLE with the level's data.
     */
    public static PresenceDuDragon get(ServerLevel niveau) {
        return niveau.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        PresenceDuDragon::new,
                        PresenceDuDragon::charger,
                        DataFixTypes.LEVEL),
                CLE
        );
    }

    /**
     * Cherche le dragon. S'il n'est jamais apparu, le fait naître au large du
     * joueur. Tué, il ne répond plus.
     *
     * Un dragon déjà présent dans le monde mais inconnu de la page est repris
     * plutôt que d'en faire naître un nouveau.
     *
     * @return la position du dragon, réelle ou simulée, ou null si rien ne répond.
     */
    @Nullable
    public static Vec3 evoquer(ServerLevel niveau, Player joueur) {
        // Outside the sea dimension the dragon never answers, even if a page exists for that
        // level.
        if (!niveau.dimension().equals(MerDeKarman.NIVEAU)) {
            return null;
        }
        PresenceDuDragon page = get(niveau);
        DragonDesNues dragon = page.trouver(niveau);
        if (dragon == null) {
            // A living dragon the page cannot find by UUID is adopted, and any extra dragons are
            // discarded by dejaLa.
            DragonDesNues reel = page.dejaLa(niveau);
            if (reel != null) {
                page.memoriser(reel);
                page.apparu = true;
                page.uuid = reel.getUUID();
                page.setDirty();
                dragon = reel;
            }
        }
        if (dragon != null && dragon.isAlive()) {
            return dragon.position();
        }
        // Once killed, the dragon is never summoned again, even when the simulated flight still
        // holds a position.
        if (page.tues > 0) {
            return null;
        }
        if (!page.apparu) {
            page.naitre(niveau, joueur.getX(), joueur.getZ());
            // naitre can return without spawning when create fails, so the page may still be
            // unspawned here and the result is null.
            dragon = page.trouver(niveau);
            if (dragon != null) {
                return dragon.position();
            }
        }
        // A spawned dragon with no body in the world answers with its simulated position.
        return page.apparu ? new Vec3(page.vol.x, page.vol.y, page.vol.z) : null;
    }

    /**
     * Où le dragon se tient, s'il est dans le monde (réel ou simulé). Ne le
     * fait pas naître.
     */
    @Nullable
    public static Vec3 repere(ServerLevel niveau) {
        if (!niveau.dimension().equals(MerDeKarman.NIVEAU)) {
            return null;
        }
        PresenceDuDragon page = get(niveau);
        // Unlike evoquer, this never adopts or spawns a dragon; a dead or unspawned dragon gives
        // null.
        if (page.mort || !page.apparu) {
            return null;
        }
        DragonDesNues dragon = page.trouver(niveau);
        return dragon != null ? dragon.position() : new Vec3(page.vol.x, page.vol.y, page.vol.z);
    }

    private static PresenceDuDragon charger(CompoundTag tag, HolderLookup.Provider acces) {
        PresenceDuDragon page = new PresenceDuDragon();
        page.apparu = tag.getBoolean("Apparu");
        page.mort = tag.getBoolean("Mort");
        // Sans « Tues », seul le booléen compte : un dragon tué une fois y
        // reste tué.
        page.tues = tag.contains("Tues") ? tag.getInt("Tues") : (page.mort ? 1 : 0);
        // Any kill forces mort, so a save with Tues=2 and Mort=false still loads as dead.
        if (page.tues > 0) {
            page.mort = true;
        }
        page.simule = tag.getBoolean("Simule");
        if (tag.hasUUID("Uuid")) {
            page.uuid = tag.getUUID("Uuid");
        }
        page.chunkX = tag.getInt("ChunkX");
        page.chunkZ = tag.getInt("ChunkZ");
        page.vol.x = tag.getDouble("X");
        page.vol.y = tag.getDouble("Y");
        page.vol.z = tag.getDouble("Z");
        page.vol.yaw = tag.getFloat("Yaw");
        page.vol.pitch = tag.getFloat("Pitch");
        page.vol.ancrePrete = tag.getBoolean("AncrePrete");
        page.vol.ancreX = tag.getDouble("AncreX");
        page.vol.ancreY = tag.getDouble("AncreY");
        page.vol.ancreZ = tag.getDouble("AncreZ");
        page.vol.cap = tag.getDouble("Cap");
        page.vol.phase = tag.getDouble("Phase");
        page.vol.etage = tag.getInt("Etage");
        // A missing key defaults to 700 rather than 0, so stays on a level keep a length on old
        // saves.
        page.vol.sejourEtage = tag.contains("SejourEtage") ? tag.getInt("SejourEtage") : 700;
        page.vol.butX = tag.getDouble("ButX");
        page.vol.butZ = tag.getDouble("ButZ");
        page.vol.butPret = tag.getBoolean("ButPret");
        page.vol.centreConnu = tag.getBoolean("CentreConnu");
        page.vol.centreX = tag.getDouble("CentreX");
        page.vol.centreZ = tag.getDouble("CentreZ");
        page.vol.rayonMin = tag.getDouble("RayonMin");
        page.vol.rayonMax = tag.getDouble("RayonMax");
        page.vol.plongee = tag.getInt("Plongee");
        page.vol.calme = tag.getInt("Calme");
        page.vol.souffle = tag.getInt("Souffle");
        page.vol.rechargeEclair = tag.getInt("Recharge");
        page.vol.aMordu = tag.getBoolean("AMordu");
        page.vol.battement = tag.getInt("Battement");
        // Without "Sante" the health from the new VolDuDragon is kept instead of 0, which would
        // read as a dead body.
        page.vol.sante = tag.contains("Sante") ? tag.getFloat("Sante") : page.vol.sante;
        // Every field written in save must be read back here under the same key, or the flight
        // resets on reload.
        page.vol.inertie = new Vec3(tag.getDouble("Vx"), tag.getDouble("Vy"), tag.getDouble("Vz"));
        return page;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider acces) {
        // Keys must match charger exactly; aUnBillet and dernierTick are not saved, so the ticket
        // is rebuilt after a restart.
        tag.putBoolean("Apparu", apparu);
        tag.putBoolean("Mort", mort);
        tag.putInt("Tues", tues);
        tag.putBoolean("Simule", simule);
        if (uuid != null) {
            tag.putUUID("Uuid", uuid);
        }
        tag.putInt("ChunkX", chunkX);
        tag.putInt("ChunkZ", chunkZ);
        tag.putDouble("X", vol.x);
        tag.putDouble("Y", vol.y);
        tag.putDouble("Z", vol.z);
        tag.putFloat("Yaw", vol.yaw);
        tag.putFloat("Pitch", vol.pitch);
        tag.putBoolean("AncrePrete", vol.ancrePrete);
        tag.putDouble("AncreX", vol.ancreX);
        tag.putDouble("AncreY", vol.ancreY);
        tag.putDouble("AncreZ", vol.ancreZ);
        tag.putDouble("Cap", vol.cap);
        tag.putDouble("Phase", vol.phase);
        tag.putInt("Etage", vol.etage);
        tag.putInt("SejourEtage", vol.sejourEtage);
        tag.putDouble("ButX", vol.butX);
        tag.putDouble("ButZ", vol.butZ);
        tag.putBoolean("ButPret", vol.butPret);
        tag.putBoolean("CentreConnu", vol.centreConnu);
        tag.putDouble("CentreX", vol.centreX);
        tag.putDouble("CentreZ", vol.centreZ);
        tag.putDouble("RayonMin", vol.rayonMin);
        tag.putDouble("RayonMax", vol.rayonMax);
        tag.putInt("Plongee", vol.plongee);
        tag.putInt("Calme", vol.calme);
        tag.putInt("Souffle", vol.souffle);
        tag.putInt("Recharge", vol.rechargeEclair);
        tag.putBoolean("AMordu", vol.aMordu);
        tag.putInt("Battement", vol.battement);
        tag.putFloat("Sante", vol.sante);
        tag.putDouble("Vx", vol.inertie.x);
        tag.putDouble("Vy", vol.inertie.y);
        tag.putDouble("Vz", vol.inertie.z);
        return tag;
    }

    /** Vrai dès qu'une erreur du suivi a été journalisée, pour ne le faire qu'une fois. */
    private static boolean plainte;

    /**
     * The error is logged only once per server run, and later failures are swallowed so the server
     * tick keeps going.
     */
    public static void apresTick(ServerTickEvent.Post event) {
        try {
            suivre(event);
        } catch (RuntimeException erreur) {
            if (!plainte) {
                plainte = true;
                JOURNAL.error("Le dragon des nues n'a pas pu être suivi, le serveur continue", erreur);
            }
        }
    }

    /**
     * Ce qui doit arriver pendant que l'on ne regarde pas : avancer le dragon,
     * tenir son chunk tant qu'un joueur est assez près, et le remettre dans le
     * monde quand c'est le moment.
     */
    private static void suivre(ServerTickEvent.Post event) {
        ServerLevel mer = event.getServer().getLevel(MerDeKarman.NIVEAU);
        if (mer == null) {
            return;
        }
        PresenceDuDragon page = get(mer);
        if (page.mort) {
            // A dead dragon releases its forced chunk every tick, which does nothing once the
            // ticket is gone.
            page.lacherLeChunk(mer);
            return;
        }
        if (!page.apparu) {
            return;
        }
        DragonDesNues dragon = page.trouver(mer);
        double x = dragon != null ? dragon.getX() : page.vol.x;
        double y = dragon != null ? dragon.getY() : page.vol.y;
        double z = dragon != null ? dragon.getZ() : page.vol.z;
        // The ticket follows the real body when it exists, otherwise the simulated position.
        if (page.quelquUnPres(mer, x, y, z, VUE)) {
            page.tenirLeChunk(mer, x, z);
        } else {
            page.lacherLeChunk(mer);
        }
        if (dragon != null && dragon.isAlive()) {
            // Le corps n'a pas avancé depuis le tour précédent (son chunk ne
            // tick pas) : on le fait voler nous-mêmes.
            if (dragon.tickCount == page.dernierTick) {
                dragon.poursuivre();
            }
            page.dernierTick = dragon.tickCount;
            // A living body always overrides the simulation, which ends this tick's work.
            page.memoriser(dragon);
            return;
        }
        // Le vol simulé est revenu près d'un joueur ou dans un chunk chargé :
        // on remet le corps dans le monde.
        if (page.quelquUnPres(mer, page.vol.x, page.vol.y, page.vol.z, VUE)
                || mer.getChunkSource().hasChunk(Mth.floor(page.vol.x) >> 4, Mth.floor(page.vol.z) >> 4)) {
            page.ramener(mer);
            // If the body could not be recreated, simulation continues this tick instead of
            // freezing.
            if (page.trouver(mer) != null) {
                return;
            }
        }
        // Only living non-spectators within 140 blocks are chased during simulation.
        Player proie = mer.getNearestPlayer(page.vol.x, page.vol.y, page.vol.z, 140.0,
                candidat -> candidat instanceof Player joueur && !joueur.isSpectator() && joueur.isAlive());
        page.vol.tick(mer, null, proie, mer.getRandom());
        page.simule = true;
        // Shifting by 4 gives the chunk coordinate; e.g. x = -1.5 floors to -2, which gives chunk
        // -1.
        page.chunkX = Mth.floor(page.vol.x) >> 4;
        page.chunkZ = Mth.floor(page.vol.z) >> 4;
        page.setDirty();
    }

    /**
     * Quand un chunk de la mer se charge, on efface les doublons et le corps
     * d'un dragon tué, et on rend son vol au bon corps s'il volait simulé.
     */
    public static void aLaCharge(ChunkEvent.Load event) {
        // Runs only on the server, for full LevelChunks of the sea dimension.
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel mer)) {
            return;
        }
        if (!mer.dimension().equals(MerDeKarman.NIVEAU) || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        PresenceDuDragon page = get(mer);
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        AABB zone = new AABB(minX, mer.getMinBuildHeight(), minZ, minX + 16, mer.getMaxBuildHeight(), minZ + 16);
        for (DragonDesNues dragon : mer.getEntitiesOfClass(DragonDesNues.class, zone)) {
            // Creative dragons are outside the page's bookkeeping and are never discarded here.
            if (dragon.estCreatif()) {
                continue;
            }
            boolean le_bon = page.uuid != null && page.uuid.equals(dragon.getUUID());
            if (le_bon) {
                if (page.mort) {
                    dragon.discard();
                    continue;
                }
            } else if (page.apparu && page.uuid != null) {
                dragon.discard();
                continue;
            }
            // Only the recorded body takes over the simulated flight, and only once, since simule
            // is cleared.
            if (page.simule && page.uuid != null && page.uuid.equals(dragon.getUUID())) {
                dragon.reprendre(page.vol);
                page.simule = false;
                page.setDirty();
            }
        }
    }

    /** Un corps naît : on le garde et on en prend la mémoire. */
    boolean accepter(DragonDesNues dragon) {
        // Returning false refuses the body; dead dragons and duplicates of the recorded one are
        // refused.
        if (dragon.estCreatif()) {
            return true;
        }
        if (mort) {
            return false;
        }
        if (apparu && uuid != null && !uuid.equals(dragon.getUUID())) {
            return false;
        }
        apparu = true;
        uuid = dragon.getUUID();
        memoriser(dragon);
        return true;
    }

    /** Vrai si ce corps doit s'effacer : dragon tué, ou autre que celui retenu. */
    boolean doitCeder(DragonDesNues dragon) {
        if (dragon.estCreatif()) {
            return false;
        }
        // The recorded body gives way only after a kill; other bodies give way once one is
        // recorded.
        if (uuid != null && uuid.equals(dragon.getUUID())) {
            return mort;
        }
        return apparu && uuid != null;
    }

    boolean doitRattraper(DragonDesNues dragon) {
        return simule && uuid != null && uuid.equals(dragon.getUUID());
    }

    VolDuDragon volSimule() {
        return vol;
    }

    void noteRattrape() {
        simule = false;
        setDirty();
    }

    void marquerMort(DragonDesNues dragon) {
        // Only the recorded non-creative body counts as a kill; tues grows on every call.
        if (dragon.estCreatif() || uuid == null || !uuid.equals(dragon.getUUID())) {
            return;
        }
        mort = true;
        tues++;
        simule = false;
        setDirty();
    }

    private void naitre(ServerLevel mer, double presX, double presZ) {
        // Un dragon déjà tué ne renaît pas.
        if (tues > 0 || mort) {
            return;
        }
        vol.poserAuLarge(mer, mer.getRandom(), presX, presZ);
        // The flight is placed first so the new body starts at its pose, velocity and health.
        DragonDesNues dragon = DragonsDesNues.DRAGON.get().create(mer);
        if (dragon == null) {
            return;
        }
        dragon.moveTo(vol.x, vol.y, vol.z, vol.yaw, vol.pitch);
        dragon.vol().copier(vol);
        dragon.setHealth(vol.sante);
        mer.addFreshEntity(dragon);
        apparu = true;
        uuid = dragon.getUUID();
        simule = false;
        chunkX = dragon.chunkPosition().x;
        chunkZ = dragon.chunkPosition().z;
        setDirty();
    }

    /**
     * Remet le dragon simulé dans le monde. Le corps n'est recréé, sous le
     * même UUID, que s'il n'est plus là ; sinon il reprend seulement le vol.
     */
    private void ramener(ServerLevel mer) {
        // Loads both the last known chunk and the simulated one so trouver can see a body left in
        // either place.
        mer.getChunk(chunkX, chunkZ);
        mer.getChunk(Mth.floor(vol.x) >> 4, Mth.floor(vol.z) >> 4);
        DragonDesNues dragon = trouver(mer);
        if (dragon == null) {
            dragon = DragonsDesNues.DRAGON.get().create(mer);
            if (dragon == null) {
                return;
            }
            if (uuid != null) {
                // On garde le nom : c'est bien le même dragon, plus loin.
                dragon.setUUID(uuid);
            }
            mer.addFreshEntity(dragon);
            uuid = dragon.getUUID();
        }
        dragon.reprendre(vol);
        simule = false;
        chunkX = dragon.chunkPosition().x;
        chunkZ = dragon.chunkPosition().z;
        setDirty();
    }

    /** Reprend la position et le vol d'un corps vivant dans cette page. */
    private void memoriser(DragonDesNues dragon) {
        // Copies the flight state first, then overwrites position, angles and health with the
        // body's live values.
        vol.copier(dragon.vol());
        vol.x = dragon.getX();
        vol.y = dragon.getY();
        vol.z = dragon.getZ();
        vol.yaw = dragon.getYRot();
        vol.pitch = dragon.getXRot();
        vol.sante = dragon.getHealth();
        uuid = dragon.getUUID();
        apparu = true;
        simule = false;
        chunkX = dragon.chunkPosition().x;
        chunkZ = dragon.chunkPosition().z;
        setDirty();
    }

    @Nullable
    private DragonDesNues trouver(ServerLevel mer) {
        if (uuid == null) {
            return null;
        }
        Entity entite = mer.getEntity(uuid);
        // A body that is dead or being removed counts as absent.
        return entite instanceof DragonDesNues dragon && dragon.isAlive() ? dragon : null;
    }

    /**
     * Un dragon des nues vivant déjà présent dans le monde, hors créatif.
     * S'il y en a plusieurs, le premier gagne et les autres sont effacés.
     */
    @Nullable
    private DragonDesNues dejaLa(ServerLevel mer) {
        DragonDesNues premier = null;
        List<DragonDesNues> trop = new ArrayList<>();
        // Scans every loaded entity; order decides which duplicate survives.
        for (Entity entite : mer.getAllEntities()) {
            if (entite instanceof DragonDesNues dragon && dragon.isAlive() && !dragon.estCreatif()) {
                if (premier == null) {
                    premier = dragon;
                } else {
                    trop.add(dragon);
                }
            }
        }
        for (DragonDesNues dragon : trop) {
            dragon.discard();
        }
        return premier;
    }

    /** Tient le chunk du dragon en charge pour qu'il vive sans personne. */
    private void tenirLeChunk(ServerLevel mer, double x, double z) {
        int cx = Mth.floor(x) >> 4;
        int cz = Mth.floor(z) >> 4;
        // Nothing changes while the dragon stays in the ticketed chunk, which avoids removing and
        // re-adding a ticket each tick.
        if (aUnBillet && billetX == cx && billetZ == cz) {
            return;
        }
        // The old ticket is released before a new one, so at most one forced ticket is held.
        lacherLeChunk(mer);
        ChunkPos pos = new ChunkPos(cx, cz);
        // Level 8 and the same position must be used in removeRegionTicket, or the ticket is never
        // removed.
        mer.getChunkSource().addRegionTicket(TicketType.FORCED, pos, 8, pos, true);
        aUnBillet = true;
        billetX = cx;
        billetZ = cz;
    }

    private void lacherLeChunk(ServerLevel mer) {
        if (!aUnBillet) {
            return;
        }
        ChunkPos pos = new ChunkPos(billetX, billetZ);
        mer.getChunkSource().removeRegionTicket(TicketType.FORCED, pos, 8, pos, true);
        aUnBillet = false;
    }

    private boolean quelquUnPres(ServerLevel mer, double x, double y, double z, double portee) {
        // Compares squared distances to skip the square root; 560 blocks gives 313600.
        double rayon = portee * portee;
        for (ServerPlayer joueur : mer.players()) {
            if (joueur.distanceToSqr(x, y, z) < rayon) {
                return true;
            }
        }
        return false;
    }
}
