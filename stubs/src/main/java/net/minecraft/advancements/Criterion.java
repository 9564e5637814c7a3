// Stand-in for the host record net.minecraft.advancements.Criterion (Minecraft 1.21.1): a trigger with its conditions.
package net.minecraft.advancements;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** One criterion: {"trigger": "<trigger id>", "conditions": {...}} (conditions may be absent). */
public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
    public static final Codec<Criterion<?>> CODEC = new Codec<>() {
        @Override
        public <R> DataResult<R> encode(Criterion<?> input, DynamicOps<R> ops, R prefix) {
            return write(input, ops);
        }

        private <R, I extends CriterionTriggerInstance> DataResult<R> write(Criterion<I> input, DynamicOps<R> ops) {
            ResourceLocation id = BuiltInRegistries.TRIGGER_TYPES.getKey(input.trigger());
            if (id == null) {
                return DataResult.error(() -> "Unregistered trigger " + input.trigger());
            }
            return input.trigger().codec().encodeStart(ops, input.triggerInstance()).map(conditions -> {
                Map<R, R> map = new LinkedHashMap<>();
                map.put(ops.createString("trigger"), ops.createString(id.toString()));
                map.put(ops.createString("conditions"), conditions);
                return ops.createMap(map);
            });
        }

        @Override
        public <R> DataResult<Pair<Criterion<?>, R>> decode(DynamicOps<R> ops, R input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<String, R> fields = new LinkedHashMap<>();
                entries.forEach(e -> ops.getStringValue(e.getFirst()).result().ifPresent(k -> fields.put(k, e.getSecond())));
                R triggerName = fields.get("trigger");
                if (triggerName == null) {
                    return DataResult.error(() -> "No key trigger in " + fields.keySet());
                }
                return ops.getStringValue(triggerName).flatMap(name -> {
                    ResourceLocation id = ResourceLocation.tryParse(name);
                    CriterionTrigger<?> trigger = id == null ? null : BuiltInRegistries.TRIGGER_TYPES.get(id);
                    if (trigger == null) {
                        return DataResult.error(() -> "No criterion trigger called " + name);
                    }
                    // This stub returns an empty remainder, whereas vanilla builds this codec from
                    // a map codec, which hands back the input it read as the remainder.
                    return read(trigger, ops, fields.get("conditions")).map(c -> Pair.of(c, ops.empty()));
                });
            });
        }

        private <R, I extends CriterionTriggerInstance> DataResult<Criterion<?>> read(
                CriterionTrigger<I> trigger, DynamicOps<R> ops, R conditions) {
            // An absent "conditions" reads as an empty object.
            R read = conditions != null ? conditions : ops.createMap(Map.of());
            DataResult<I> instance = trigger.codec().parse(ops, read);
            return instance.map(i -> new Criterion<>(trigger, i));
        }
    };
}
