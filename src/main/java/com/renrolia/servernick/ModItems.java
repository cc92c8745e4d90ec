/*
 * Registers two items under the "servernick" namespace through a deferred register, the nickname
 * tag and the admin nick tag. The register has to be attached to the mod event bus before either
 * RegistryObject can resolve.
 */
package com.renrolia.servernick;

import com.renrolia.servernick.item.AdminNickTagItem;
import com.renrolia.servernick.item.NicknameTagItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "servernick");

    /**
     * The properties call gets 64 here and 1 for the admin tag below.
     */
    public static final RegistryObject<Item> NICKNAME_TAG = ITEMS.register("nickname_tag", () -> new NicknameTagItem(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> ADMIN_NICK_TAG = ITEMS.register("admin_nick_tag", () -> new AdminNickTagItem(new Item.Properties().m_41487_(1)));
}
