// Stand-in for FML's mod loader: finds each mods.toml in a class folder, constructs the @Mod class and registers its subscribers.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                List<Config> mods;
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods = new TomlParser().parse(in).get("mods");
                }
                // Classes are found by walking the folder two levels above each mods.toml, so only
                // unpacked class folders load here, not jars as FML reads them.
                Path root = Path.of(url.toURI()).getParent().getParent();
                for (Config mod : mods) loadMod(mod.get("modId"), root, loader);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Only one RegisterEvent is posted, after every mod is built; Forge posts one per registry
        // plus further lifecycle events, such as common setup.
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
    }

    private static void loadMod(String modId, Path root, ClassLoader loader) throws Exception {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
        }
        ModLoadingContext.get().activeModId = modId;
        for (String name : names) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getDeclaredConstructor().newInstance();
        }
        for (String name : names) {
            Mod.EventBusSubscriber subscriber = Class.forName(name, false, loader).getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(DistExecutor.DIST)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS)
                    .register(Class.forName(name, false, loader));
        }
    }
}
