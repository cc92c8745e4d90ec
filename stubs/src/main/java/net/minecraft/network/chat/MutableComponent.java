// Stand-in for Minecraft's MutableComponent: text or a lang key, a colour and appended parts.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<?, ?>> LANGS = new HashMap<>();
    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    public ChatFormatting style;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate(key));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /**
     * Looks keys up only in en_us.json of the mod named by the key's second segment, while
     * Minecraft uses the selected language built from all resource packs.
     */
    private static String translate(String key) {
        String[] parts = key.split("\\.");
        Map<?, ?> lang = LANGS.computeIfAbsent(parts.length > 1 ? parts[1] : "", modid -> {
            InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + modid + "/lang/en_us.json");
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        });
        Object value = lang.get(key);
        return value != null ? value.toString() : key;
    }
}
