// Stand-in for the host's data pack reading (Minecraft 1.21.1; host only): the data/<ns>/... files of the class path.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Every JSON file under {@code data/} in every class-path root (the mod's and the host's own vanilla data),
 * read once, keyed by its path below {@code data/}.
 */
public final class DataFiles {
    private DataFiles() {}

    /** "ns/folder/path.json" -> the parsed files, one per root that has it (class-path order). */
    private static Map<String, List<JsonElement>> files;

    private static synchronized Map<String, List<JsonElement>> files() {
        if (files == null) {
            files = new LinkedHashMap<>();
            try {
                Enumeration<URL> roots = DataFiles.class.getClassLoader().getResources("data");
                while (roots.hasMoreElements()) read(roots.nextElement());
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the data files", e);
            }
        }
        return files;
    }

    private static void read(URL root) throws IOException, URISyntaxException {
        if (root.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (!name.startsWith("data/") || !name.endsWith(".json")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        add(name.substring("data/".length()), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        } else {
            Path base = Paths.get(root.toURI());
            try (Stream<Path> walk = Files.walk(base)) {
                for (Path path : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".json"))::iterator) {
                    add(base.relativize(path).toString().replace('\\', '/'), Files.readString(path));
                }
            }
        }
    }

    private static void add(String name, String text) {
        try {
            files.computeIfAbsent(name, n -> new ArrayList<>()).add(JsonParser.parseString(text));
        } catch (RuntimeException e) {
            // One malformed file stops all reading here, while the game logs a bad data file and
            // skips it.
            throw new IllegalStateException("Bad JSON in data/" + name, e);
        }
    }

    /** The files of one kind, e.g. "dimension" or "worldgen/structure_set": id -> the first root's file. */
    public static Map<ResourceLocation, JsonObject> under(String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        String infix = "/" + folder + "/";
        for (Map.Entry<String, List<JsonElement>> e : files().entrySet()) {
            String name = e.getKey();
            int slash = name.indexOf('/');
            if (slash < 0 || !name.startsWith(infix, slash)) continue;
            String path = name.substring(slash + infix.length(), name.length() - ".json".length());
            // Where several roots hold one file, the first class-path root wins here; in the game
            // the last, highest-priority data pack overrides earlier ones.
            found.put(ResourceLocation.fromNamespaceAndPath(name.substring(0, slash), path),
                e.getValue().get(0).getAsJsonObject());
        }
        return found;
    }

    /** One file, or null. */
    public static JsonObject get(String folder, ResourceLocation id) {
        List<JsonElement> list = files().get(id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json");
        return list == null ? null : list.get(0).getAsJsonObject();
    }

    /**
     * A tag's members from data/<ns>/tags/<registry>/<path>.json in every root (merged; "replace" true drops what
     * earlier roots gave), with "#tag" entries followed.
     */
    public static Set<ResourceLocation> tag(String registryPath, ResourceLocation tag) {
        Set<ResourceLocation> members = new LinkedHashSet<>();
        collect(registryPath, tag, members, new LinkedHashSet<>());
        return members;
    }

    private static void collect(String registryPath, ResourceLocation tag, Set<ResourceLocation> into,
                                Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        List<JsonElement> list = files().get(tag.getNamespace() + "/tags/" + registryPath + "/" + tag.getPath() + ".json");
        if (list == null) return;
        for (JsonElement element : list) {
            JsonObject json = element.getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) into.clear();
            // A tag file without values counts as empty here; the game's tag file format requires
            // the values list.
            JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
            for (JsonElement value : values) {
                // The required flag of object entries is ignored and no member is checked to
                // exist, whereas the game fails a tag whose required entry is missing.
                String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (id.startsWith("#")) {
                    collect(registryPath, ResourceLocation.parse(id.substring(1)), into, seen);
                } else {
                    into.add(ResourceLocation.parse(id));
                }
            }
        }
    }

    /** A registry's tag folder: "minecraft:block" -> "block", "minecraft:worldgen/biome" -> "worldgen/biome". */
    public static String tagFolder(ResourceLocation registry) {
        return registry.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
            ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
    }
}
