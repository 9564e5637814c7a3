/*
 * Handles use of the eye item, which does its work only on the server and only in the
 * MerDeKarman.NIVEAU dimension. Outside that dimension, use fails with a sound and nothing is
 * consumed. When PresenceDuDragon.evoquer returns null, a message is sent, the eye breaks at the
 * player and one item is consumed. Otherwise an OeilDuDragon is created, placed at eye height,
 * given the held item, aimed with vers and added to the world, and a cooldown is set. Players with
 * instabuild keep their item.
 */
package com.fentetia.karman.dragon;

import com.fentetia.karman.dimension.MerDeKarman;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * L'Œil de Dragon : utilisable seulement dans la mer de Karman, il est lancé vers la position
 * indiquée par la présence du dragon.
 */
public class OeilDuDragonItem extends Item {
    public OeilDuDragonItem(Properties proprietes) {
        // Rarity is forced to UNCOMMON on top of the properties passed in.
        super(proprietes.rarity(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        if (niveau instanceof ServerLevel serveur) {
            if (!serveur.dimension().equals(MerDeKarman.NIVEAU)) {
                // Hors de la mer de Karman : l'œil ne s'éveille pas.
                niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                    SoundEvents.ENDER_EYE_DEATH, SoundSource.NEUTRAL, 0.4F, 0.6F);
                // Failing here leaves the stack untouched and sets no cooldown.
                return InteractionResultHolder.fail(pile);
            }
            // Position vers laquelle l'œil doit voler ; null si le dragon a été vaincu.
            Vec3 cible = PresenceDuDragon.evoquer(serveur, joueur);
            if (cible == null) {
                // Le dragon a été vaincu : l'œil se brise sur place.
                joueur.sendSystemMessage(Component.literal("Le dragon a été vaincu."));
                serveur.levelEvent(2003, joueur.blockPosition(), 0);
                niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                    SoundEvents.ENDER_EYE_DEATH, SoundSource.NEUTRAL, 1.0F, 1.0F);
                if (!joueur.getAbilities().instabuild) {
                    pile.shrink(1);
                }
                // A null target still consumes an item and succeeds, but no eye is spawned and no
                // cooldown is set.
                return InteractionResultHolder.sidedSuccess(pile, false);
            }
            OeilDuDragon oeil = DragonsDesNues.OEIL_LANCE.get().create(serveur);
            if (oeil == null) {
                // If the entity type yields no instance, use fails without consuming anything.
                return InteractionResultHolder.fail(pile);
            }
            // Position must be set before vers, which measures the target offset from the eye's
            // current coordinates.
            oeil.setPos(joueur.getX(), joueur.getEyeY() - 0.1, joueur.getZ());
            // setItem copies a single item, so shrinking pile afterwards does not change what the
            // eye shows.
            oeil.setItem(pile);
            oeil.vers(BlockPos.containing(cible));
            serveur.addFreshEntity(oeil);
            niveau.playSound(null, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.ENDER_EYE_LAUNCH, SoundSource.NEUTRAL, 0.5F, 0.5F);
            // The 10-tick cooldown applies only after a successful launch.
            joueur.getCooldowns().addCooldown(this, 10);
            if (!joueur.getAbilities().instabuild) {
                pile.shrink(1);
            }
            return InteractionResultHolder.sidedSuccess(pile, false);
        }
        // The client reports success without doing anything and leaves the outcome to the server.
        return InteractionResultHolder.sidedSuccess(pile, true);
    }
}
