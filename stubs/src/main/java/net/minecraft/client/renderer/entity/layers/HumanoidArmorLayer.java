// Stand-in for the host class net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Worn armour: for each armour slot holding an item with client extensions, the item's model (or
 * the inner/outer default) is posed like the wearer, animated by the extension, then drawn with
 * textures/models/armor/<item>.png. Items without extensions are not drawn (no armour materials).
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {

    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
            EquipmentSlot.HEAD};

    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            // The real layer draws only armour items worn in the equipment slot they are made for;
            // this stub draws any item with registered client extensions in any of these slots.
            if (stack.isEmpty() || !IClientItemExtensions.BY_ITEM.containsKey(stack.getItem())) {
                continue;
            }
            IClientItemExtensions extensions = IClientItemExtensions.of(stack);
            A base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            getParentModel().copyPropertiesTo(base);
            HumanoidModel<?> chosen = extensions.getHumanoidArmorModel(entity, stack, slot, base);
            HumanoidModel<T> model = (HumanoidModel<T>) chosen;
            if (model != base) {
                getParentModel().copyPropertiesTo(model);
            }
            setPartVisibility(model, slot);
            extensions.setupModelAnimations(entity, stack, slot, model, limbSwing, limbSwingAmount,
                    partialTick, ageInTicks, netHeadYaw, headPitch);
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                    "textures/models/armor/" + id.getPath() + ".png");
            // The real layer draws with the armour cutout render type, tints dyeable layers and
            // adds trims and an enchantment glint; this stub uses the entity cutout type and does
            // none of these.
            model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture)), packedLight,
                    OverlayTexture.NO_OVERLAY);
        }
    }

    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            case FEET -> {
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            default -> {
            }
        }
    }
}
