/*
 * Checks that the mod starts completely on the server Hote starts. contenu collects, per registry,
 * every entry under the mod namespace; j1 resolves each through a fresh DeferredHolder, checks
 * side effects of the mod's event listeners, then runs a dedicated server in its own JVM and reads
 * its class-loading log. j2 spawns one of each mod entity type and checks that every living one
 * has attributes and health. j3 checks the creative tab, and j5 checks that the karman command
 * needs permission level 2.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.dragon.SillageDuDragon;
import com.fentetia.karman.geyser.GeyserBlocks;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;

/** J1, J2, J3, J5: the mod started by the stand-in host as NeoForge and a dedicated server would. */
class DemarrageTest {

    /** Every fentetia_karman: entry of every registry, by registry. */
    private static Map<Registry<?>, List<ResourceLocation>> contenu() {
        // The server must be up before the registries hold the mod's entries.
        Hote.serveur();
        // A LinkedHashMap keeps the order in which BuiltInRegistries.REGISTRY lists the
        // registries.
        Map<Registry<?>, List<ResourceLocation>> ids = new java.util.LinkedHashMap<>();
        for (Registry<?> registre : BuiltInRegistries.REGISTRY) {
            List<ResourceLocation> siens = registre.keySet().stream()
                .filter(id -> id.getNamespace().equals(KarmanModule.MOD_ID)).toList();
            // Only registries with at least one mod entry are kept, so ids.size() counts the
            // filled registries.
            if (!siens.isEmpty()) ids.put(registre, siens);
        }
        return ids;
    }

    @Test
    void j1_demarrageDuMod() throws Exception {
        Map<Registry<?>, List<ResourceLocation>> ids = contenu();
        // Every register bound: a holder of each id answers the registered object.
        for (Map.Entry<Registry<?>, List<ResourceLocation>> e : ids.entrySet()) {
            for (ResourceLocation id : e.getValue()) {
                // A new holder built from only the registry key and the id must resolve to the
                // very object in the registry, compared by identity.
                Object objet = DeferredHolder.create(ResourceKey.create(key(e.getKey()), id)).get();
                assertSame(e.getKey().get(id), objet, id.toString());
            }
        }
        assertTrue(ids.size() >= 17, "registries filled: " + ids.keySet());
        // The mod-bus listeners ran on their events.
        assertTrue(BlockEntityType.BEEHIVE.getValidBlocks().contains(AbeillesDeNacre.NID.get()));
        assertTrue(BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(PoiTypes.TOOLSMITH)
            .matchingStates().contains(Coquillages.TABLE_FORGERON.get().defaultBlockState()));
        assertNotNull(PayloadRegistrar.toClient(SillageDuDragon.TYPE.id()));
        // Passes if at least one mod entity type has a spawn placement.
        assertTrue(ids.get(BuiltInRegistries.ENTITY_TYPE).stream()
            .anyMatch(id -> SpawnPlacements.hasPlacement(BuiltInRegistries.ENTITY_TYPE.get(id))));
        // The game-bus ones: the command tree.
        assertNotNull(Main.commands().getDispatcher().getRoot().getChild("karman"));

        // A dedicated server started on its own loads no client class.
        String sortie = serveurSeul("karman calendrier\n");
        assertTrue(sortie.contains("Lune : "), sortie);
        // With -verbose:class the JVM prints each loaded class, so any line naming a client
        // package means a client class was loaded.
        List<String> client = sortie.lines().filter(l -> l.contains("com.fentetia.karman.client.")
            || l.contains("com.fentetia.mixin.client.")).toList();
        assertEquals(List.of(), client);
        // The trailing space matches the exact class name and not one that only starts with it,
        // such as KarmanModule; it also proves class loading was really logged, so the empty list
        // above means something.
        assertTrue(sortie.contains("com.fentetia.karman.KarmanMod "), "class loading was logged");
    }

    @Test
    void j2_chaqueCreatureAvecSesAttributs() {
        ServerLevel monde = Hote.monde();
        List<String> sansAttributs = new ArrayList<>();
        int vivantes = 0;
        for (ResourceLocation id : contenu().get(BuiltInRegistries.ENTITY_TYPE)) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            Entity bete = type.create(monde);
            assertNotNull(bete, id.toString());
            // Living entities are placed 8 blocks apart along x, far from the other tests' areas.
            bete.moveTo(-3000 + 8 * vivantes, 64, -3000);
            assertTrue(monde.addFreshEntity(bete), id.toString());
            if (bete instanceof LivingEntity vivant) {
                vivantes++;
                // An entity counts as failing when its type has no default attribute supplier, has
                // no max-health attribute, or starts with zero or less health.
                if (!DefaultAttributes.hasSupplier(type) || vivant.getAttribute(Attributes.MAX_HEALTH) == null
                        || vivant.getHealth() <= 0) {
                    sansAttributs.add(id.toString());
                }
            }
        }
        // After one tick, everything in the quadrant below -2000 on x and z is discarded,
        // including anything spawned there during that tick.
        Hote.ticks(1);
        for (Entity e : monde.getAllEntities()) {
            if (e.getX() <= -2000 && e.getZ() <= -2000) e.discard();
        }
        assertEquals(List.of(), sansAttributs);
        assertTrue(vivantes >= 10, "creatures: " + vivantes);
    }

    @Test
    void j3_ongletCreatif() {
        Hote.serveur();
        CreativeModeTab onglet = KarmanCreativeTab.ONGLET.get();
        assertSame(GeyserBlocks.COEUR_ITEM.get(), onglet.getIconItem().getItem());
        assertEquals("itemGroup.fentetia_karman", ((MutableComponent) onglet.getDisplayName()).getKey());
        List<Item> liste = onglet.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The tab opens with the geyserite item and then the core item, which is also the icon.
        assertEquals(List.of(GeyserBlocks.GEYSERITE_ITEM.get(), GeyserBlocks.COEUR_ITEM.get()), liste.subList(0, 2));
        Set<Item> dansLOnglet = Set.copyOf(liste);
        // Any mod item missing from the tab is listed by id, so the failure message names it.
        List<String> absents = contenu().get(BuiltInRegistries.ITEM).stream()
            .filter(id -> !dansLOnglet.contains(BuiltInRegistries.ITEM.get(id)))
            .map(ResourceLocation::toString).collect(Collectors.toList());
        assertEquals(List.of(), absents);
    }

    @Test
    void j5_karmanRefuseSousLeNiveau2() {
        var joueur = Hote.joueur();
        // The first read is dropped; the checks below expect only the replies to the commands that
        // follow.
        Hote.messages();
        // At level 1 the command returns 0 and its only reply is the generic unknown-command
        // message.
        assertEquals(0, Main.commands().performPrefixedCommand(Main.source(joueur, 1), "karman calendrier"));
        List<String> refus = Hote.messages();
        assertEquals(1, refus.size());
        assertTrue(refus.get(0).startsWith("Unknown command"), refus.get(0));
        Main.commands().performPrefixedCommand(Main.source(joueur, 2), "karman calendrier");
        assertTrue(Hote.messages().get(0).startsWith("Lune : "));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ResourceKey key(Registry<?> registre) {
        return (ResourceKey) registre.key();
    }

    /** The console start in a JVM of its own (with this JVM's -javaagent), its class loading logged. */
    private static String serveurSeul(String lignes) throws Exception {
        // Starts the java binary of the running JVM with class loading logged.
        List<String> commande = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin"
            + File.separator + "java", "-verbose:class"));
        // The child gets the same -javaagent arguments as this JVM.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
            .filter(a -> a.startsWith("-javaagent:")).forEach(commande::add);
        commande.addAll(List.of("-cp", System.getProperty("java.class.path"), Main.class.getName()));
        // Error output is merged into the output read below, so class-loading lines and messages
        // land in one string.
        Process serveur = new ProcessBuilder(commande).redirectErrorStream(true).start();
        serveur.getOutputStream().write(lignes.getBytes(StandardCharsets.UTF_8));
        // Closing standard input marks the end of the console lines.
        serveur.getOutputStream().close();
        ByteArrayOutputStream lu = new ByteArrayOutputStream();
        // Reads until the process closes its output, so this blocks until the server has ended.
        serveur.getInputStream().transferTo(lu);
        // The server must exit with code 0.
        assertEquals(0, serveur.waitFor());
        return lu.toString(StandardCharsets.UTF_8);
    }
}
