// Stand-in for Forge 47 (not to be had here): a mod's config file, bound to its spec.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type {
        COMMON
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private final IEventBus modBus;
    private CommentedFileConfig configData;
    private boolean inEvent;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
        this.modBus = modBus;
    }

    public Type getType() {
        return type;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The NightConfig file config, which can load itself from disk again. */
    public CommentedConfig getConfigData() {
        return configData;
    }

    /**
     * Opens the file under the folder, fills in what is missing or invalid, writes it, and sends
     * Loading to the mod's bus.
     */
    public void load(Path configFolder) {
        configData = CommentedFileConfig.builder(configFolder.resolve(fileName), TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        configData.load();
        spec.setConfig(configData);
        configData.save();
        fire(new ModConfigEvent.Loading(this));
    }

    /** Writes the file; as the host's watcher does after a change on disk, Reloading follows. */
    public void save() {
        configData.save();
        fire(new ModConfigEvent.Reloading(this));
    }

    /** A save from within a config event's own handlers sends no second event. */
    private void fire(ModConfigEvent event) {
        if (inEvent) {
            return;
        }
        inEvent = true;
        try {
            modBus.post(event);
        } finally {
            inEvent = false;
        }
    }
}
