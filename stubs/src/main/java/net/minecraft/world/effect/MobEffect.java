// Stand-in for the host class net.minecraft.world.effect.MobEffect (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect kind: category, colour, and attribute modifiers applied while active (scaled by amplifier + 1). */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final List<Modifier> modifiers = new ArrayList<>();

    private record Modifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                            AttributeModifier.Operation operation) {
    }

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean isBeneficial() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                                          AttributeModifier.Operation operation) {
        // Appends to a list, so two modifiers for one attribute both stay; the game's MobEffect
        // keys its modifiers by attribute, so a later call for the same attribute replaces the
        // earlier one.
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    /** Called each tick the effect is active; instant and periodic effects override this. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = entity.getAttribute(m.attribute());
            if (instance == null) continue;
            instance.removeModifier(m.id());
            instance.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
        }
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = entity.getAttribute(m.attribute());
            if (instance != null) instance.removeModifier(m.id());
        }
    }
}
