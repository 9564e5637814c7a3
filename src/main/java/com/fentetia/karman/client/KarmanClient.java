/*
 * Wires the mod's client side into NeoForge: init takes the mod event bus and attaches lifecycle
 * and registration handlers there, while per-tick and drawing listeners go on the global game bus.
 * The mod-bus handlers run when their event fires. Client setup assigns block render layers, then
 * fluid and armour extensions are bound. Model layer definitions are registered so that the entity
 * renderer factories can later bake them by the same LAYER keys. The menu screen and the
 * dimension's sky effects are bound by key. The class holds no state of its own; every handler is
 * a static method that only registers things.
 */
package com.fentetia.karman.client;

import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.client.abeille.AbeilleDeNacreRenderer;
import com.fentetia.karman.client.bison.BisonDeBrumeModel;
import com.fentetia.karman.client.bison.BisonDeBrumeRenderer;
import com.fentetia.karman.client.chrysomallos.ChrysomallosModel;
import com.fentetia.karman.client.chrysomallos.ChrysomallosRenderer;
import com.fentetia.karman.client.compagnon.HermineDesNueesModel;
import com.fentetia.karman.client.compagnon.HermineDesNueesRenderer;
import com.fentetia.karman.client.compagnon.HermineSurLEpaule;
import com.fentetia.karman.client.compagnon.LoupDeBrumeModel;
import com.fentetia.karman.client.compagnon.LoupDeBrumeRenderer;
import com.fentetia.karman.client.compagnon.RenardDeNimbeModel;
import com.fentetia.karman.client.compagnon.RenardDeNimbeRenderer;
import com.fentetia.karman.client.dragon.DragonDesNuesModel;
import com.fentetia.karman.client.dragon.DragonDesNuesRenderer;
import com.fentetia.karman.client.dragon.SegmentDeDragonModel;
import com.fentetia.karman.client.dragon.TeteDeDragonRendu;
import com.fentetia.karman.client.dragon.TetePortee;
import com.fentetia.karman.client.habitant.AilesDesNuesModel;
import com.fentetia.karman.client.habitant.HabitantDesNuesRenderer;
import com.fentetia.karman.client.meduse.MeduseDeVapeurModel;
import com.fentetia.karman.client.meduse.MeduseDeVapeurRenderer;
import com.fentetia.karman.client.ocelot.OcelotDesNuesModel;
import com.fentetia.karman.client.ocelot.OcelotDesNuesRenderer;
import com.fentetia.karman.client.panda.PandaDesNuesModel;
import com.fentetia.karman.client.panda.PandaDesNuesRenderer;
import com.fentetia.karman.client.perroquet.PerroquetDesNuesModel;
import com.fentetia.karman.client.perroquet.PerroquetDesNuesRenderer;
import com.fentetia.karman.client.poisson.AlcyonDesNuesModel;
import com.fentetia.karman.client.poisson.AlcyonDesNuesRenderer;
import com.fentetia.karman.client.poisson.BaudroieCelesteModel;
import com.fentetia.karman.client.poisson.EcorcheurDesNuesModel;
import com.fentetia.karman.client.poisson.NacrelinModel;
import com.fentetia.karman.client.poisson.PoissonCelesteRenderer;
import com.fentetia.karman.client.poisson.VoiliereCelesteModel;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.dragon.DragonsDesNues;
import com.fentetia.karman.habitant.HabitantsDesNues;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.ocelot.OcelotsDesNues;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.perroquet.PerroquetsDesNues;
import com.fentetia.karman.poisson.PoissonsCelestes;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Bootstrap côté client : enregistre les listeners client sur le bus mod et sur le bus jeu.
 */
public final class KarmanClient {

    /**
     * Private so the class stays a holder of static handlers and is never instantiated.
     */
    private KarmanClient() {}

    /**
     * Call this once with the mod bus; a second call would attach every listener twice. Each
     * addListener infers the event type from the handler's parameter type, so changing a handler's
     * signature silently changes which event it receives. Handlers whose parameter is a lifecycle
     * or registration event belong on the mod bus; in-game events such as client ticks belong on
     * NeoForge.EVENT_BUS.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(KarmanClient::preparer);
        modBus.addListener(KarmanClient::extensions);
        modBus.addListener(KarmanClient::ciel);
        modBus.addListener(KarmanClient::calques);
        modBus.addListener(KarmanClient::renderers);
        modBus.addListener(KarmanClient::ecrans);
        // These two handlers come from other classes but go on the mod bus like the ones above, so
        // their event types are decided by their own signatures.
        modBus.addListener(HermineSurLEpaule::ajouter);
        modBus.addListener(TetePortee::ajouter);
        // couche "terrain sous les nuages" : bus jeu, classe dédiée.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(TerreSousLesNuages::dessiner);
        // montée dans la vapeur : listeners sur le bus jeu.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeClient::tick);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeClient::trembler);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeClient::elargir);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeClient::voiler);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeClient::voilerLeChargement);
        // plaquage : animation playerAnim, pose par tick.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(MonteeAnimation::tick);
    }

    /**
     * The animation layer factory is registered first; that call defers its own work too. Client
     * setup handlers may run in parallel with other mods, so anything touching shared client
     * tables such as ItemBlockRenderTypes is pushed through enqueueWork to run later on the main
     * thread.
     */
    private static void preparer(FMLClientSetupEvent event) {
        MonteeAnimation.enregistrer(event);
        // A block not listed here keeps the default solid layer, which draws transparent texture
        // pixels as opaque. Cutout discards pixels below the alpha cutoff, which suits leaves,
        // doors and plants. Translucent blends partial alpha, which suits glass, panes and the
        // cloud fluid. Each get() resolves a registry entry, which exists by client setup.
        event.enqueueWork(() -> {
            // SOURCE, COULANT et le bloc du fluide partagent le même RenderType translucide.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.NuageFluids.SOURCE.get(), RenderType.translucent());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.NuageFluids.COULANT.get(), RenderType.translucent());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.NuageFluids.SOLIDE.get(), RenderType.translucent());
            // bois des nuées : feuilles (cutout), plantules (cutout), porte (cutout).
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.FEUILLES.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.POUSSE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.PORTE.get(), RenderType.cutout());
            // trappe (cutout) + les deux variantes Racine (cutout)
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.TRAPPE.get(), RenderType.cutout());
            // The Racine door and trapdoor are separate block objects, so they need their own
            // calls even though they share the cutout layer with the plain ones.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.PORTE_RACINE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDesNues.TRAPPE_RACINE.get(), RenderType.cutout());
            // alambic (cutout)
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.NuageCompresse.ALAMBIC.get(), RenderType.cutout());
            // verre et vitres de nuage : série translucide.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.VerresDeNuage.VERRE.get(), RenderType.translucent());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.nuage.VerresDeNuage.VITRE.get(), RenderType.translucent());
            // verres et vitres teintés de nuage : translucides aussi.
            for (var verre : com.fentetia.karman.nuage.VerresDeNuage.VERRES_TEINTES) {
                // Looping over the tinted-glass collection means a colour added to that collection
                // gets the translucent layer without editing this method; an empty collection
                // simply registers nothing.
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    verre.get(), RenderType.translucent());
            }
            // The panes are handled the same way and independently of the loop above, so the two
            // collections need not have the same length.
            for (var vitre : com.fentetia.karman.nuage.VerresDeNuage.VITRES_TEINTES) {
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    vitre.get(), RenderType.translucent());
            }
            // saule : porte, trappe, feuilles, rideau et pousse (cutout)
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDeSaule.PORTE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDeSaule.TRAPPE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDeSaule.FEUILLES.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDeSaule.RIDEAU.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.bois.BoisDeSaule.POUSSE.get(), RenderType.cutout());
            // plantes des nuées : arbuste, champignon, canne et noix pendue (cutout)
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.plante.PlantesDesNuees.BUISSON_DE_ROSEE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.plante.PlantesDesNuees.CHAMPIGNON.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.plante.PlantesDesNuees.CANNE.get(), RenderType.cutout());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                com.fentetia.karman.plante.PlantesDesNuees.NOIX_PENDUE.get(), RenderType.cutout());
            // jeux de teinture : verre et vitre translucides.
            for (var jeu : com.fentetia.karman.teinture.Teintures.JEUX) {
                // Every dye set must supply both a glass and a pane through verre() and vitre().
                // Each one is resolved and set translucent here, so a set with a missing entry
                // would fail during this deferred work.
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    jeu.verre().get(), RenderType.translucent());
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    jeu.vitre().get(), RenderType.translucent());
            }
        });
    }

    /**
     * registerFluidType binds client-only fluid extensions (the textures and look used when
     * drawing the fluid) to the fluid type itself. Every fluid sharing NuageFluids.TYPE, source
     * and flowing alike, is therefore drawn the same way.
     */
    private static void extensions(RegisterClientExtensionsEvent event) {
        event.registerFluidType(NuageClient.EXTENSIONS, NuageFluids.TYPE.get());
        // Armour client extensions are registered through the same event, delegated so their item
        // list lives with the armour code.
        com.fentetia.karman.client.armure.ArmuresClient.enregistrer(event);
    }

    private static void ecrans(RegisterMenuScreensEvent event) {
        // The alembic reuses the vanilla brewing stand screen. The explicit type arguments pin the
        // menu class to BrewingStandMenu, so this compiles only while MENU_ALAMBIC's menu type
        // produces that menu class; a custom menu subclass would need its own screen.
        event.<net.minecraft.world.inventory.BrewingStandMenu, net.minecraft.client.gui.screens.inventory.BrewingStandScreen>register(
            com.fentetia.karman.nuage.NuageCompresse.MENU_ALAMBIC.get(),
            (menu, inventaire, titre) -> new net.minecraft.client.gui.screens.inventory.BrewingStandScreen(
                menu, inventaire, titre));
    }

    private static void ciel(RegisterDimensionSpecialEffectsEvent event) {
        // The effects object is stored under the MerDeKarman.CIEL key. A dimension uses it only
        // when its dimension type names that same key as its effects, so renaming one without the
        // other falls back to default sky rendering.
        event.register(MerDeKarman.CIEL, new MerDeKarmanEffects());
    }

    /**
     * Each LAYER key is paired with a static factory that builds the model's mesh. The renderers
     * below call ctx.bakeLayer with these keys, and baking a key with no definition registered
     * here fails when the renderers are created.
     */
    private static void calques(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(VoiliereCelesteModel.LAYER, VoiliereCelesteModel::createBodyLayer);
        event.registerLayerDefinition(AlcyonDesNuesModel.LAYER, AlcyonDesNuesModel::createBodyLayer);
        event.registerLayerDefinition(NacrelinModel.LAYER, NacrelinModel::createBodyLayer);
        event.registerLayerDefinition(BaudroieCelesteModel.LAYER, BaudroieCelesteModel::createBodyLayer);
        event.registerLayerDefinition(EcorcheurDesNuesModel.LAYER, EcorcheurDesNuesModel::createBodyLayer);
        // The wing model's factory is named creer rather than createBodyLayer, but it fulfils the
        // same supplier contract for registerLayerDefinition.
        event.registerLayerDefinition(AilesDesNuesModel.LAYER, AilesDesNuesModel::creer);
        event.registerLayerDefinition(PerroquetDesNuesModel.LAYER, PerroquetDesNuesModel::createBodyLayer);
        event.registerLayerDefinition(PandaDesNuesModel.LAYER, PandaDesNuesModel::createBodyLayer);
        event.registerLayerDefinition(OcelotDesNuesModel.LAYER, OcelotDesNuesModel::createBodyLayer);
        event.registerLayerDefinition(ChrysomallosModel.LAYER, ChrysomallosModel::createBodyLayer);
        event.registerLayerDefinition(DragonDesNuesModel.LAYER, DragonDesNuesModel::createBodyLayer);
        event.registerLayerDefinition(SegmentDeDragonModel.LAYER, SegmentDeDragonModel::createBodyLayer);
        event.registerLayerDefinition(BisonDeBrumeModel.LAYER, BisonDeBrumeModel::createBodyLayer);
        event.registerLayerDefinition(MeduseDeVapeurModel.LAYER, MeduseDeVapeurModel::createBodyLayer);
        event.registerLayerDefinition(LoupDeBrumeModel.LAYER, LoupDeBrumeModel::createBodyLayer);
        event.registerLayerDefinition(RenardDeNimbeModel.LAYER, RenardDeNimbeModel::createBodyLayer);
        event.registerLayerDefinition(HermineDesNueesModel.LAYER, HermineDesNueesModel::createBodyLayer);
        // Armour model layers are added to the same event from their own class, so they are baked
        // alongside the creature layers.
        com.fentetia.karman.client.armure.ModelesDArmure.enregistrer(event);
    }

    /**
     * Maps every entity and block-entity type to a renderer factory. Factories run when the
     * renderer set is built, not here, so constructor references and lambdas cost nothing at
     * registration.
     */
    private static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Block-entity renderers are keyed by block-entity type; the geyser core and the dragon
        // head each get their own renderer class.
        event.registerBlockEntityRenderer(com.fentetia.karman.geyser.GeyserBlocks.COEUR_BE.get(),
            ColonneDeGeyserRenderer::new);
        event.registerBlockEntityRenderer(com.fentetia.karman.dragon.DragonsDesNues.TYPE_TETE.get(),
            TeteDeDragonRendu::new);
        event.registerEntityRenderer(PoissonsCelestes.ALCYON.get(), AlcyonDesNuesRenderer::new);
        // Four sky fish share the generic PoissonCelesteRenderer and differ only by their baked
        // model, a float argument and their TEXTURE and LUEUR constants. A new model instance is
        // baked from its layer each time the factory runs, so no model is shared across renderer
        // rebuilds.
        event.registerEntityRenderer(PoissonsCelestes.VOILIERE.get(),
            ctx -> new PoissonCelesteRenderer<>(ctx, new VoiliereCelesteModel(ctx.bakeLayer(VoiliereCelesteModel.LAYER)),
                0.75f, VoiliereCelesteModel.TEXTURE, VoiliereCelesteModel.LUEUR));
        event.registerEntityRenderer(PoissonsCelestes.NACRELIN.get(),
            ctx -> new PoissonCelesteRenderer<>(ctx, new NacrelinModel(ctx.bakeLayer(NacrelinModel.LAYER)),
                0.25f, NacrelinModel.TEXTURE, NacrelinModel.LUEUR));
        event.registerEntityRenderer(PoissonsCelestes.BAUDROIE.get(),
            ctx -> new PoissonCelesteRenderer<>(ctx, new BaudroieCelesteModel(ctx.bakeLayer(BaudroieCelesteModel.LAYER)),
                0.4f, BaudroieCelesteModel.TEXTURE, BaudroieCelesteModel.LUEUR));
        event.registerEntityRenderer(PoissonsCelestes.ECORCHEUR.get(),
            ctx -> new PoissonCelesteRenderer<>(ctx, new EcorcheurDesNuesModel(ctx.bakeLayer(EcorcheurDesNuesModel.LAYER)),
                0.55f, EcorcheurDesNuesModel.TEXTURE, EcorcheurDesNuesModel.LUEUR));
        // Creatures with dedicated renderer classes register by constructor reference, which takes
        // the renderer context as its only argument.
        event.registerEntityRenderer(HabitantsDesNues.HABITANT.get(), HabitantDesNuesRenderer::new);
        event.registerEntityRenderer(PerroquetsDesNues.PERROQUET.get(), PerroquetDesNuesRenderer::new);
        event.registerEntityRenderer(PandasDesNues.PANDA.get(), PandaDesNuesRenderer::new);
        event.registerEntityRenderer(OcelotsDesNues.OCELOT.get(), OcelotDesNuesRenderer::new);
        event.registerEntityRenderer(BisonsDeBrume.BISON.get(), BisonDeBrumeRenderer::new);
        event.registerEntityRenderer(PoissonsCelestes.MEDUSE.get(), MeduseDeVapeurRenderer::new);
        event.registerEntityRenderer(AbeillesDeNacre.ABEILLE.get(), AbeilleDeNacreRenderer::new);
        event.registerEntityRenderer(CompagnonsDesNuees.LOUP.get(), LoupDeBrumeRenderer::new);
        event.registerEntityRenderer(CompagnonsDesNuees.RENARD.get(), RenardDeNimbeRenderer::new);
        event.registerEntityRenderer(CompagnonsDesNuees.HERMINE.get(), HermineDesNueesRenderer::new);
        event.registerEntityRenderer(ChrysomallosRegistre.CHRYSOMALLOS.get(), ChrysomallosRenderer::new);
        event.registerEntityRenderer(DragonsDesNues.DRAGON.get(), DragonDesNuesRenderer::new);
        // le butin se rend comme un item au sol, l'œil lancé comme un objet lancé
        event.registerEntityRenderer(com.fentetia.karman.dragon.DragonsDesNues.BUTIN.get(),
            net.minecraft.client.renderer.entity.ItemEntityRenderer::new);
        // The vanilla thrown-item renderer takes a scale and a full-bright flag: 1.0F keeps the
        // item at normal size and true draws it lit regardless of surrounding light.
        event.registerEntityRenderer(com.fentetia.karman.dragon.DragonsDesNues.OEIL_LANCE.get(),
            contexte -> new net.minecraft.client.renderer.entity.ThrownItemRenderer<>(contexte, 1.0F, true));
        // The plain boat uses the context-only constructor, so its texture is chosen inside
        // BateauDesNuesRenderer. The variants below pass the boolean and a texture explicitly.
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDesNues.BATEAU_TYPE.get(),
            com.fentetia.karman.client.bois.BateauDesNuesRenderer::new);
        // The boolean is true exactly for the COFFRE entity types in this method and false for
        // plain boats; keep it paired with the matching entity type.
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDesNues.BATEAU_COFFRE_TYPE.get(),
            contexte -> new com.fentetia.karman.client.bois.BateauDesNuesRenderer(contexte, true));
        // Racine : même modèle de bateau, texture de bois de Racine
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDesNues.BATEAU_RACINE_TYPE.get(),
            contexte -> new com.fentetia.karman.client.bois.BateauDesNuesRenderer(contexte,
                false, com.fentetia.karman.KarmanModule.id("textures/entity/bateau_de_racine.png")));
        // The Racine chest boat passes true with its own texture; swapping the two Racine textures
        // would put the chest texture on the plain boat.
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDesNues.BATEAU_COFFRE_RACINE_TYPE.get(),
            contexte -> new com.fentetia.karman.client.bois.BateauDesNuesRenderer(contexte,
                true, com.fentetia.karman.KarmanModule.id("textures/entity/bateau_coffre_de_racine.png")));
        // saule — même modèle, texture dédiée
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDeSaule.BATEAU_TYPE.get(),
            contexte -> new com.fentetia.karman.client.bois.BateauDesNuesRenderer(contexte,
                false, com.fentetia.karman.KarmanModule.id("textures/entity/bateau_de_saule.png")));
        // The willow chest boat follows the same pattern: the same renderer class, true for the
        // chest variant, and a texture file of its own.
        event.registerEntityRenderer(com.fentetia.karman.bois.BoisDeSaule.BATEAU_COFFRE_TYPE.get(),
            contexte -> new com.fentetia.karman.client.bois.BateauDesNuesRenderer(contexte,
                true, com.fentetia.karman.KarmanModule.id("textures/entity/bateau_coffre_de_saule.png")));
    }
}
