// Stand-in for the host class net.neoforged.fml.ModLoader (NeoForge 21.1): the loader's part of the start (host only).
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.world.poi.ExtendPoiTypesEvent;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Finds the mod on the class path (its META-INF/neoforge.mods.toml and the class annotated {@code @Mod(modId)},
 * found by reading class files, not by loading them), builds the mod bus, constructs the mod, then fires the
 * registration events and the common mod-bus events.
 */
public final class ModLoader {
    private ModLoader() {}

    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    /** What the mod's toml says, and where it was found (the root of the mod's files). */
    public record ModFile(String modId, List<String> mixinConfigs, URL toml) {}

    private static ModFile modFile;
    private static IEventBus modBus;

    /** The mod file: its id and its mixin configs (the mixin glue reads these before the boot). */
    public static synchronized ModFile modFile() {
        if (modFile == null) modFile = readToml();
        return modFile;
    }

    /** The mixin config names of the mod's [[mixins]] entries, for the mixin glue. */
    public static List<String> mixinConfigs() {
        return modFile().mixinConfigs();
    }

    /**
     * The whole loader part: vanilla content first, then the mod constructed with its bus, every registry's
     * RegisterEvent, then the common mod-bus events; on a client, the client events through ClientHooks.
     */
    public static synchronized IEventBus load(Dist dist) {
        if (modBus != null) return modBus;
        // The mixins' side was fixed when the agent started; a loader on the other side would run half-mixed code.
        Dist agent = net.neoforged.fml.loading.mixin.MixinAgent.side;
        if (agent != null && agent != dist) {
            throw new IllegalStateException("Loading on " + dist + " but the mixin agent started on " + agent
                + (dist == Dist.CLIENT ? " (start the JVM with -javaagent:<stubs jar>=client)" : ""));
        }
        FMLEnvironment.dist = dist;
        bootstrapVanilla();
        ModFile file = modFile();
        String modClass = findModClass(file);
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        modBus = bus;
        construct(modClass, bus);
        register(bus);
        bus.post(new EntityAttributeCreationEvent());
        bus.post(new RegisterSpawnPlacementsEvent());
        bus.post(new BlockEntityTypeAddBlocksEvent());
        bus.post(new ExtendPoiTypesEvent());
        bus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) initClient(bus);
        return bus;
    }

    // ------------------------------------------------------------------ vanilla content

    /**
     * The vanilla content registers itself when its classes load: load them before the mod registers anything
     * (blocks before items, attributes before mob effects, entity types before the mod's spawn eggs).
     */
    private static final String[] VANILLA = {
        "net.neoforged.neoforge.registries.NeoForgeRegistries",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.level.material.Fluids",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.item.alchemy.Potions",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.entity.ai.village.poi.PoiTypes",
        "net.minecraft.advancements.CriteriaTriggers",
        "net.neoforged.neoforge.common.NeoForgeMod",
    };

    private static void bootstrapVanilla() {
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Vanilla class missing: " + name, e);
            }
        }
    }

    // ------------------------------------------------------------------ registration

    /** NeoForge fires these registries first, in this order; then every other one in the order they were made. */
    private static final String[] FIRST = {
        "minecraft:sound_event", "neoforge:fluid_type", "minecraft:fluid", "minecraft:mob_effect",
        "minecraft:block", "minecraft:entity_type", "minecraft:item",
    };

    private static void register(IEventBus bus) {
        Map<ResourceLocation, Registry<?>> order = new LinkedHashMap<>();
        for (String id : FIRST) {
            ResourceLocation key = ResourceLocation.parse(id);
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key);
            if (registry != null) order.put(key, registry);
        }
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.entrySet().stream()
                .map(Map.Entry::getValue).toList())) {
            order.putIfAbsent(registry.key().location(), registry);
        }
        for (Registry<?> registry : order.values()) {
            bus.post(new RegisterEvent(registry.key(), registry));
        }
    }

    private static void initClient(IEventBus bus) {
        // Through reflection so that a dedicated server never loads the client hooks.
        try {
            Class.forName("net.neoforged.neoforge.client.ClientHooks").getMethod("initClient", IEventBus.class)
                .invoke(null, bus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Client start failed", e);
        }
    }

    // ------------------------------------------------------------------ the mod file

    private static ModFile readToml() {
        URL url = ModLoader.class.getClassLoader().getResource(MODS_TOML);
        if (url == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        String text;
        try (InputStream in = url.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String modId = null;
        List<String> mixins = new ArrayList<>();
        String table = "";
        for (String raw : text.split("\\R")) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                table = line.replace("[", "").replace("]", "").strip();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0 || line.startsWith("#")) continue;
            String key = line.substring(0, eq).strip();
            // Each line is read alone, so a # comment after a value or an escape inside quotes
            // stays in the value, unlike in a TOML parser.
            String value = unquote(line.substring(eq + 1).strip());
            // Only the first modId is kept. NeoForge reads every [[mods]] entry with a full TOML
            // parser.
            if (table.equals("mods") && key.equals("modId") && modId == null) modId = value;
            if (table.equals("mixins") && key.equals("config")) mixins.add(value);
        }
        if (modId == null) throw new IllegalStateException(MODS_TOML + " names no modId");
        return new ModFile(modId, List.copyOf(mixins), url);
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("'") && value.endsWith("'"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /** The root (a directory or a jar) holding the toml, and its class files searched for @Mod(modId). */
    private static String findModClass(ModFile file) {
        List<String> found = new ArrayList<>();
        try {
            String url = file.toml().toString();
            if (file.toml().getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) file.toml().openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            check(in.readAllBytes(), file.modId(), found);
                        }
                    }
                }
            } else {
                Path root = Paths.get(new URL(url.substring(0, url.length() - MODS_TOML.length())).toURI());
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path path : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        check(Files.readAllBytes(path), file.modId(), found);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mod's classes", e);
        }
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + file.modId() + "\"), found " + found);
        return found.get(0);
    }

    private static void check(byte[] bytes, String modId, List<String> found) {
        ClassReader reader = new ClassReader(bytes);
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals(MOD_ANNOTATION)) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if ("value".equals(name) && modId.equals(value)) found.add(reader.getClassName().replace('/', '.'));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static Object construct(String className, IEventBus bus) {
        try {
            Class<?> type = Class.forName(className, true, ModLoader.class.getClassLoader());
            // Only a constructor taking just IEventBus is used, or else a no-argument one.
            // NeoForge also accepts constructors taking ModContainer or Dist in any order, and
            // those fail here.
            for (Constructor<?> c : type.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && params[0] == IEventBus.class) return c.newInstance(bus);
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod " + className, e.getCause() != null ? e.getCause() : e);
        }
    }
}
