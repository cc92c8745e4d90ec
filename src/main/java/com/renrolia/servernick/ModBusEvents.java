package com.renrolia.servernick;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the mod bus because creative tab contents are built there, not on the Forge bus.
 */
@Mod.EventBusSubscriber(modid = "servernick", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModBusEvents {
    @SubscribeEvent
    public static void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the Tools & Utilities tab (f_256869_) receives the two tags; every other tab passes
        // through unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.NICKNAME_TAG);
            event.accept(ModItems.ADMIN_NICK_TAG);
        }
    }
}
