// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {
    public PluginDescriptionFile(InputStream in) {
        super(in);
    }

    public String getVersion() {
        // A missing version gives the text "null" here; Bukkit rejects such a file.
        return String.valueOf(get("version"));
    }
}
