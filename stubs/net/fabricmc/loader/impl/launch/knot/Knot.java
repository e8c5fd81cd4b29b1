// Stand-in for Fabric Loader's launch (Knot), the host that loads this mod: it applies the mixins configs that
// fabric.mod.json names with the real Mixin library, loads the mod's and the game's classes through a transforming
// class loader of its own, runs the mod's main and client entrypoints, then hands over to the game's main class.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Knot {
    private static boolean mixinStarted;

    private Knot() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader loader = createClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        Method launch = loader.loadClass(Knot.class.getName()).getMethod("launch", String[].class);
        try {
            launch.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Runs inside the transforming class loader
    public static void launch(String[] args) throws Exception {
        // Every main entrypoint, then every client one, runs here before the game's main class is
        // loaded; Fabric Loader instead calls them from a hook inside the game's own startup.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        Class.forName("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    public static synchronized ClassLoader createClassLoader() throws ReflectiveOperationException {
        if (!mixinStarted) {
            MixinBootstrap.init();
            for (JsonElement config : modJson().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            mixinStarted = true;
        }
        return new KnotClassLoader(Knot.class.getClassLoader());
    }

    /**
     * Reads only the one fabric.mod.json found on the class path, so the mixins and entrypoints of
     * a single mod are used; Fabric Loader finds every mod and reads each one's metadata.
     */
    public static JsonObject modJson() {
        try (Reader reader = new InputStreamReader(Knot.class.getClassLoader().getResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
    }

    private static final class KnotClassLoader extends ClassLoader {
        private KnotClassLoader(ClassLoader parent) {
            super(parent);
        }

        // The game's, the mod's and the Fabric API's classes are defined here, after Mixin transforms them
        private static boolean isGameClass(String name) {
            return (name.startsWith("mirza.") || name.startsWith("net.minecraft.") || name.startsWith("com.mojang.")
                    || name.startsWith("com.terraformersmc.") || name.startsWith("net.fabricmc."))
                    && !name.equals(MixinServiceKnot.class.getName());
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!isGameClass(name)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = MixinServiceKnot.transformer.transformClassBytes(name, name, readClass(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }

        private byte[] readClass(String name) throws ClassNotFoundException {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                return in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
