/*
 * A shulker box block on the white vanilla base that carries an ARGB tint and replaces the break
 * handling. For a creative player on the server, a non-empty box is dropped as an item holding the
 * block entity's components. In every other case the box's loot table is unpacked for the player.
 * Destroy particles, piglin anger for guarded states and the block-destroy game event then follow
 * whichever branch ran.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Boîte de shulker de coquillage. En mode créatif, une boîte non vide lâche un item conservant les données du bloc ;
 * sa destruction irrite les Piglins si l'état est gardé par eux.
 */
public class BoiteDeShulkerDeCoquillage extends ShulkerBoxBlock {

    private final MapCodec<BoiteDeShulkerDeCoquillage> codec;
    private final int teinte;

    /**
     * id is not stored; it is only passed on to the codec factory.
     */
    public BoiteDeShulkerDeCoquillage(String id, int teinte, BlockBehaviour.Properties proprietes) {
        super(DyeColor.WHITE, proprietes);
        this.teinte = teinte;
        this.codec = simpleCodec(p -> new BoiteDeShulkerDeCoquillage(id, teinte, p));
    }

    public int teinteArgb() {
        return teinte;
    }

    @Override
    public MapCodec<ShulkerBoxBlock> codec() {
        return (MapCodec<ShulkerBoxBlock>) (MapCodec<?>) codec;
    }

    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos position, BlockState etat, Player joueur) {
        BlockEntity entite = niveau.getBlockEntity(position);
        if (entite instanceof ShulkerBoxBlockEntity boite) {
            // The drop is spawned only on the server, and an empty box broken in creative produces
            // no item here.
            if (!niveau.isClientSide && joueur.isCreative() && !boite.isEmpty()) {
                ItemStack pile = new ItemStack(this);
                // Applying the block entity's collected components carries its data, such as the
                // stored items, into the dropped stack.
                pile.applyComponents(entite.collectComponents());
                // The item appears at the block's centre: position (10, 64, -3) drops it at (10.5,
                // 64.5, -2.5).
                ItemEntity lache = new ItemEntity(niveau,
                        position.getX() + 0.5, position.getY() + 0.5, position.getZ() + 0.5, pile);
                lache.setDefaultPickUpDelay();
                niveau.addFreshEntity(lache);
            } else {
                boite.unpackLootTable(joueur);
            }
        }

        spawnDestroyParticles(niveau, joueur, position, etat);

        if (etat.is(BlockTags.GUARDED_BY_PIGLINS)) {
            PiglinAi.angerNearbyPiglins(joueur, false);
        }

        niveau.gameEvent(GameEvent.BLOCK_DESTROY, position, GameEvent.Context.of(joueur, etat));
        // The state passed in is returned unchanged.
        return etat;
    }
}
