//Stand-in for the Bukkit API
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    
    private Server server;
    private File dataFolder;
    private FileConfiguration config;
    
    //Called by the server before onEnable()
    public final void init(Server server, File dataFolder){
        this.server = server;
        this.dataFolder = dataFolder;
    }
    
    public Server getServer(){
        return server;
    }
    
    public File getDataFolder(){
        return dataFolder;
    }
    
    /**
     * Reads only the data folder's config.yml and throws on read errors; Bukkit also loads the
     * jar's config.yml as defaults and logs errors.
     */
    public FileConfiguration getConfig(){
        if(config == null){
            config = new FileConfiguration();
            File file = new File(dataFolder, "config.yml");
            try{
                if(file.exists()){
                    config.load(file);
                }
            }catch(IOException e){
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
    
    /**
     * Throws on a write error; Bukkit logs it instead.
     */
    public void saveConfig(){
        dataFolder.mkdirs();
        try{
            getConfig().save(new File(dataFolder, "config.yml"));
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
    
    public void onEnable(){
        
    }
    
    public void onDisable(){
        
    }
    
}
