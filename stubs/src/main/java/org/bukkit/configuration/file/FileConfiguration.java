//Stand-in for the Bukkit API
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    
    private Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    
    public FileConfigurationOptions options(){
        return options;
    }
    
    public void addDefault(String path, Object value){
        defaults.put(path, value);
    }
    
    public String getString(String path){
        return Objects.toString(get(path), null);
    }
    
    /**
     * A set value that is not a boolean gives false here, whereas Bukkit falls back to the
     * default.
     */
    public boolean getBoolean(String path){
        return Boolean.TRUE.equals(get(path));
    }
    
    //Walks the dotted path through nested sections, else gives the default
    private Object get(String path){
        Object node = values;
        for(String key : path.split("\\.")){
            node = node instanceof Map ? ((Map<?, ?>)node).get(key) : null;
        }
        return node != null ? node : defaults.get(path);
    }
    
    @SuppressWarnings("unchecked")
    private void copyDefault(String path, Object value){
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for(int i = 0; i < keys.length - 1; i++){
            section = (Map<String, Object>)section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.putIfAbsent(keys[keys.length - 1], value);
    }
    
    public void load(File file) throws IOException{
        try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
            Map<String, Object> loaded = new Yaml().load(reader);
            if(loaded != null){
                values = loaded;
            }
        }
    }
    
    /**
     * Creates no missing parent folders, unlike Bukkit's save; saveConfig makes them first.
     */
    public void save(File file) throws IOException{
        if(options.copyDefaults){
            defaults.forEach(this::copyDefault);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
            new Yaml(dumper).dump(values, writer);
        }
    }
    
}
