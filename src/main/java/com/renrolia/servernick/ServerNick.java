/*
 * Entry point of the mod: its constructor registers the mod's items on the mod event bus, the
 * SERVER config spec, the network channel through Net, and a ServerEvents instance on Forge's game
 * bus.
 */
package com.renrolia.servernick;

import com.renrolia.servernick.net.Net;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** サーバー全体で共有する表示名 Mod の本体。 */
@Mod("servernick")
public class ServerNick {
    public static final Logger LOGGER = LoggerFactory.getLogger("servernick");

    public ServerNick() {
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        // A SERVER config is kept per world, in serverconfig/servernick-server.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NickConfig.SPEC);
        Net.register();
        // ServerEvents' handlers are instance methods, so an instance is registered.
        MinecraftForge.EVENT_BUS.register(new ServerEvents());
    }
}
