package com.fentetia.karman;

import com.fentetia.karman.client.KarmanClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Le point d'entrée de la Mer de Karman.
 */
@Mod(KarmanModule.MOD_ID)
public class KarmanMod {

    public KarmanMod(IEventBus modBus) {
        // Le contenu commun se branche au bus du mod ; la partie client
        // n'est initialisée que du côté client.
        KarmanModule.init(modBus);

        // Client-only code stays behind this check so a dedicated server never loads KarmanClient.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            KarmanClient.init(modBus);
        }
    }
}
