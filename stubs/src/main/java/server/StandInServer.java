//Stand-in for the Minecraft server: loads the plugin that plugin.yml names, enables it, and turns each
//line of standard input (the framed item in YAML flow form) into a player's right-click on an item frame
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final JavaPlugin plugin;
    
    public StandInServer(File pluginsFolder) throws ReflectiveOperationException{
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String)description.get("name")));
        plugin.onEnable();
    }
    
    public static void main(String[] args) throws Exception{
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(new File("plugins"));
        for(String line; (line = in.readLine()) != null;){
            server.rightClick(line).forEach(out::println);
        }
        server.plugin.onDisable();
    }
    
    @Override
    public PluginManager getPluginManager(){
        return this;
    }
    
    @Override
    public void registerEvents(Listener listener, Plugin plugin){
        // Only public methods are scanned, so private handlers are missed, whereas Bukkit also
        // scans declared methods.
        for(Method method : listener.getClass().getMethods()){
            if(method.isAnnotationPresent(EventHandler.class)){
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }
    
    /**
     * Calls matching handlers in registration order, with no priorities and no skipping of
     * cancelled events, unlike Bukkit, which orders by EventPriority and honours ignoreCancelled.
     */
    public void callEvent(Object event) throws ReflectiveOperationException{
        for(Map.Entry<Listener, Method> handler : handlers){
            if(handler.getValue().getParameterTypes()[0].isInstance(event)){
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }
    
    //Gives the messages the player got, then whether the frame rotates
    @SuppressWarnings("unchecked")
    public List<String> rightClick(String item) throws ReflectiveOperationException{
        Map<String, Object> fields = new Yaml().load(item);
        ItemStack stack = new ItemStack(fields.isEmpty() ? null : meta(
                (String)fields.get("name"),
                (Map<String, Integer>)fields.getOrDefault("enchants", Collections.emptyMap()),
                (List<String>)fields.get("lore")));
        List<String> messages = new ArrayList<>();
        ItemFrame frame = () -> stack;
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(messages::add, frame);
        callEvent(event);
        messages.add(event.isCancelled() ? "(frame does not rotate)" : "(frame rotates)");
        return messages;
    }
    
    private static ItemMeta meta(String name, Map<String, Integer> levels, List<String> lore){
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        levels.forEach((ench, level) -> enchants.put(new Enchantment(ench), level));
        return new ItemMeta(){
            public boolean hasDisplayName(){ return name != null; }
            public String getDisplayName(){ return name; }
            public boolean hasEnchants(){ return !enchants.isEmpty(); }
            public Map<Enchantment, Integer> getEnchants(){ return enchants; }
            // A plain map lookup, so an enchantment not in the map unboxes null and throws, where
            // Bukkit returns 0.
            public int getEnchantLevel(Enchantment ench){ return enchants.get(ench); }
            public boolean hasLore(){ return lore != null; }
            public List<String> getLore(){ return lore; }
        };
    }
    
}
