// Bukkit API stand-in, read by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends HashMap<String, Object> {
    public YamlConfiguration(InputStream in) {
        Map<String, Object> values = new Yaml().load(in);
        if (values != null) {
            putAll(values);
        }
    }

    public Set<String> getKeys(boolean deep) {
        // Ignores deep, unlike Bukkit.
        return keySet();
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<String>();
        // A missing key throws here; Bukkit gives an empty list.
        for (Object item : (List<?>) get(key)) {
            list.add(String.valueOf(item));
        }
        return list;
    }
}
