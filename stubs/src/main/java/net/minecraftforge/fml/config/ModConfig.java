// Stand-in for Forge's ModConfig: a registered config and the file it lives in.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public final Type type;
    public final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public String fileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    public enum Type {
        SERVER
    }
}
