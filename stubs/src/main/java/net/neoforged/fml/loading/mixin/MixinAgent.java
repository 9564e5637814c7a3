// Stand-in for the host class net.neoforged.fml.loading.mixin.MixinAgent (NeoForge 21.1): the -javaagent that applies mixins.
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Premain-Class of the stubs jar. `-javaagent:karman-stubs.jar` boots Mixin on the server dist;
 * `-javaagent:karman-stubs.jar=client` on the client dist (the "client" mixins then apply too).
 * Every class loaded afterwards goes through the mixin transformer; a mixin that fails halts the JVM.
 */
public final class MixinAgent {
    private MixinAgent() {}

    /** The side the agent fixed the mixins for (null when the JVM runs without the agent). */
    public static volatile Dist side;

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        if ("client".equals(args)) FMLEnvironment.dist = Dist.CLIENT;
        side = FMLEnvironment.dist;
        FMLMixinBoot.start(ModLoader.mixinConfigs());
        instrumentation.addTransformer(new Transformer());
    }

    static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || loader == ClassLoader.getPlatformClassLoader() || name == null || redefined != null
                    || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
                    || name.startsWith("net/neoforged/fml/loading/mixin/")) {
                return null;
            }
            IMixinTransformer mixins = FMLMixinService.transformer;
            try {
                String dotted = name.replace('/', '.');
                byte[] out = mixins.transformClassBytes(dotted, dotted, bytes);
                return out == bytes ? null : out;
            } catch (Throwable failure) {
                System.out.flush();
                System.err.println("Mixin failed on " + name.replace('/', '.') + "; stopping the JVM.");
                failure.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(1);
                return null;
            }
        }
    }
}
