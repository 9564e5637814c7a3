/*
 * Item that places a boat of its configured entity type where the player looks. use traces the
 * view including fluids, passes if a pickable non-spectator entity's box encloses the eyes, and
 * needs a block hit. It then builds the boat at the hit point facing the player's yaw and fails if
 * the spot collides. Only the non-client side adds the entity, emits a placement event and
 * consumes one item.
 */
package com.fentetia.karman.bois;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Item de pose d'un bateau des Nues, avec ou sans coffre.
 */
public class BateauDesNuesItem extends Item {
    /**
     * Entities a spectator-excluding, pickable filter admits as possible blockers.
     */
    private static final Predicate<Entity> TOUCHABLE = EntitySelector.NO_SPECTATORS.and(Entity::isPickable);
    private final EntityType<? extends Boat> type;

    /**
     * Defaults to the chest-less boat type.
     */
    public BateauDesNuesItem(Item.Properties proprietes) { this(proprietes, false); }
    public BateauDesNuesItem(Item.Properties proprietes, boolean coffre) {
        // get() runs while the item is built, so the chosen entity type must be available by then.
        this(proprietes, coffre ? BoisDesNues.BATEAU_COFFRE_TYPE.get() : BoisDesNues.BATEAU_TYPE.get());
    }
    public BateauDesNuesItem(Item.Properties proprietes, EntityType<? extends Boat> type) {
        super(proprietes);
        this.type = type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        // Les liquides comptent comme cible de pose.
        HitResult visee = getPlayerPOVHitResult(niveau, joueur, ClipContext.Fluid.ANY);
        if (visee.getType() == HitResult.Type.MISS) return InteractionResultHolder.pass(pile);

        Vec3 regard = joueur.getViewVector(1.0F);
        // Candidates lie in the player's box stretched 5 blocks along the view and widened by 1,
        // excluding the player.
        List<Entity> cibles = niveau.getEntities(joueur, joueur.getBoundingBox()
                .expandTowards(regard.scale(5.0D)).inflate(1.0D), TOUCHABLE);
        Vec3 yeux = joueur.getEyePosition();
        for (Entity cible : cibles) {
            // Eyes inside a candidate's pick-radius-widened box make use pass.
            if (cible.getBoundingBox().inflate(cible.getPickRadius()).contains(yeux)) {
                return InteractionResultHolder.pass(pile);
            }
        }
        // A fluid surface counts, since the trace used Fluid.ANY.
        if (visee.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(pile);

        Vec3 lieu = visee.getLocation();
        Boat bateau = this.type.create(niveau);
        // A null boat fails the use with the stack left intact.
        if (bateau == null) return InteractionResultHolder.fail(pile);

        bateau.setPos(lieu.x, lieu.y, lieu.z);
        bateau.setYRot(joueur.getYRot());
        if (niveau instanceof ServerLevel serveur) {
            // Copies stack-carried data onto the boat before the collision check sees it.
            EntityType.createDefaultStackConfig(serveur, pile, joueur).accept(bateau);
        }
        // Checked at the boat's final position; a blocked spot fails without consuming.
        if (!niveau.noCollision(bateau, bateau.getBoundingBox())) return InteractionResultHolder.fail(pile);

        if (!niveau.isClientSide()) {
            niveau.addFreshEntity(bateau);
            niveau.gameEvent(joueur, GameEvent.ENTITY_PLACE, lieu);
            // consume leaves the stack unchanged for creative players.
            pile.consume(1, joueur);
        }
        joueur.awardStat(Stats.ITEM_USED.get(this));
        // sidedSuccess yields SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(pile, niveau.isClientSide());
    }
}
