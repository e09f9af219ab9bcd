/*
 * Shows the details of an item when a player right-clicks an item frame holding it, using wording
 * taken from config.yml. onEnable registers the plugin as its own listener, lets loadConfig put
 * the defaults in place, saves the file and then copies every setting into fields, which the event
 * handler only reads. For an item with meta it sends a heading, the italic display name, one gray
 * line per enchantment with a translated name and a roman numeral level, and the lore, and then
 * cancels the click. Any other click on a frame is cancelled only when common rotation is turned
 * off.
 */
package zenberia;

import java.io.File;
import java.util.Iterator;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and the event listener, so the instance that loads the settings is the
 * same one that handles the clicks.
 */
public class ZenbeRia extends JavaPlugin implements Listener{
    
    /**
     * Points at config.yml in the plugin's data folder; loadConfig sets it and uses it to tell
     * whether the file existed before this start.
     */
    public File file;
    
    //Define enchantment names
    private String sharpness;
    /**
     * Each enchantment field holds the text shown in place of the Bukkit enchantment name; all of
     * them are filled in onEnable and stay null until then.
     */
    private String smite;
    private String baneOfArthropods;
    private String fireAspect;
    private String knockback;
    private String looting;
    private String power;
    private String flame;
    private String punch;
    private String infinity;
    private String efficiency;
    private String unbreaking;
    private String silkTouch;
    private String fortune;
    private String protection;
    private String fireProtection;
    private String blastProtection;
    private String projectileProtection;
    private String featherFalling;
    private String aquaAffinity;
    private String respiration;
    private String thorns;
    /**
     * Sent as the first line of every details message.
     */
    private String heading;
    /**
     * Put in front of every name, enchantment and lore line, so with the default "| " a level 2
     * sharpness line reads "| Sharpness II" once the colour codes are applied.
     */
    private String leftBorder;
    
    //Define settings booleans
    private boolean commonRotation;
    /**
     * When false, no details are ever shown and every frame click goes to the rotation check
     * instead.
     */
    private boolean detailsEnabled;
    
    /**
     * The order matters here: defaults must be added before saveConfig so that a first start
     * writes a full file, and the fields are read last so they see both saved and default values.
     */
    @Override
    public void onEnable(){
        
        //Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        //Save config.yml
        loadConfig();
        // On a first start copyDefaults has been switched on, so this writes every default key to
        // disk.
        saveConfig();
        
        //Read values from config.yml
        FileConfiguration config = getConfig();
        
        //Set boolean values
        detailsEnabled = config.getBoolean("FrameDetails.Settings.enableDetails");
        commonRotation = config.getBoolean("FrameDetails.Settings.commonItemRotation");
        
        //Set appearance values
        heading = config.getString("FrameDetails.Appearance.heading");
        leftBorder = config.getString("FrameDetails.Appearance.leftBorder");
        
        //Set enchantment names from config
        aquaAffinity = config.getString("FrameDetails.Enchant.aquaAffinity");
        baneOfArthropods = config.getString("FrameDetails.Enchant.baneOfArthropods");
        blastProtection = config.getString("FrameDetails.Enchant.blastProtection");
        efficiency = config.getString("FrameDetails.Enchant.efficiency");
        featherFalling = config.getString("FrameDetails.Enchant.featherFalling");
        fireAspect = config.getString("FrameDetails.Enchant.fireAspect");
        fireProtection = config.getString("FrameDetails.Enchant.fireProtection");
        flame = config.getString("FrameDetails.Enchant.flame");
        fortune = config.getString("FrameDetails.Enchant.fortune");
        knockback = config.getString("FrameDetails.Enchant.knockback");
        infinity = config.getString("FrameDetails.Enchant.infinity");
        looting = config.getString("FrameDetails.Enchant.looting");
        power = config.getString("FrameDetails.Enchant.power");
        projectileProtection = config.getString("FrameDetails.Enchant.projectileProtection");
        protection = config.getString("FrameDetails.Enchant.protection");
        punch = config.getString("FrameDetails.Enchant.punch");
        respiration = config.getString("FrameDetails.Enchant.respiration");
        sharpness = config.getString("FrameDetails.Enchant.sharpness");
        silkTouch = config.getString("FrameDetails.Enchant.silkTouch");
        smite = config.getString("FrameDetails.Enchant.smite");
        thorns = config.getString("FrameDetails.Enchant.thorns");
        unbreaking = config.getString("FrameDetails.Enchant.unbreaking");
        
    }
    
    //Loads config.yml
    private void loadConfig(){
        // Only used below to check whether the file exists; reading and writing go through
        // getConfig and saveConfig.
        file = new File(getDataFolder() + "/config.yml");
        FileConfiguration config = getConfig();
        
        //Add default boolean values
        config.addDefault("FrameDetails.Settings.commonItemRotation", true);
        config.addDefault("FrameDetails.Settings.enableDetails", true);
        
        //Add default appearance values
        config.addDefault("FrameDetails.Appearance.heading", "--- Details ---");
        config.addDefault("FrameDetails.Appearance.leftBorder", "| ");
        
        //Add default enchantment names in config
        config.addDefault("FrameDetails.Enchant.aquaAffinity", "Aqua Affinity");
        config.addDefault("FrameDetails.Enchant.baneOfArthropods", "Bane of Arthropods");
        config.addDefault("FrameDetails.Enchant.blastProtection", "Blast Protection");
        config.addDefault("FrameDetails.Enchant.efficiency", "Efficiency");
        config.addDefault("FrameDetails.Enchant.featherFalling", "Feather Falling");
        config.addDefault("FrameDetails.Enchant.fireAspect", "Fire Aspect");
        config.addDefault("FrameDetails.Enchant.fireProtection", "Fire Protection");
        config.addDefault("FrameDetails.Enchant.flame", "Flame");
        config.addDefault("FrameDetails.Enchant.fortune", "Fortune");
        config.addDefault("FrameDetails.Enchant.knockback", "Knockback");
        config.addDefault("FrameDetails.Enchant.infinity", "Infinity");
        config.addDefault("FrameDetails.Enchant.looting", "Looting");
        config.addDefault("FrameDetails.Enchant.power", "Power");
        config.addDefault("FrameDetails.Enchant.projectileProtection", "Projectile Protection");
        config.addDefault("FrameDetails.Enchant.protection", "Protection");
        config.addDefault("FrameDetails.Enchant.punch", "Punch");
        config.addDefault("FrameDetails.Enchant.respiration", "Respiration");
        config.addDefault("FrameDetails.Enchant.sharpness", "Sharpness");
        config.addDefault("FrameDetails.Enchant.silkTouch", "Silk Touch");
        config.addDefault("FrameDetails.Enchant.smite", "Smite");
        config.addDefault("FrameDetails.Enchant.thorns", "Thorns");
        config.addDefault("FrameDetails.Enchant.unbreaking", "Unbreaking");
        
        //Copy defaults only when no config.yml exists yet
        if(!file.exists()){
            getConfig().options().copyDefaults(true);
        }
        
    }
    
    /**
     * Nothing needs releasing, since the settings live only in fields and are read again on the
     * next enable.
     */
    @Override
    public void onDisable(){
        
    }
    
    /**
     * Runs for every right-click on an entity; anything other than an item frame passes through
     * without the event being touched.
     */
    @EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e){
        if(e.getRightClicked() instanceof ItemFrame){
            
            ItemFrame frame = (ItemFrame)e.getRightClicked();
            Player p = e.getPlayer();
            
            //Check if the item has meta and details are enabled
            if(frame.getItem().hasItemMeta() && detailsEnabled){
                ItemMeta meta = frame.getItem().getItemMeta();
                // The heading is sent even when the meta has no name, enchantments or lore, and in
                // that case it is the only line sent.
                p.sendMessage(heading);
                
                //Get name from item
                if(meta.hasDisplayName()){
                    // §o makes the name italic and §r resets the formatting so the text that
                    // follows is not affected.
                    p.sendMessage(leftBorder + "§o" + meta.getDisplayName() + "§r");
                }
                
                //Gets enchantments
                if(meta.hasEnchants()){
                    // The keys are the enchantments on the item, and their order follows the map
                    // returned by getEnchants.
                    Iterator<Enchantment> iter = meta.getEnchants().keySet().iterator();
                    while(iter.hasNext()){
                        Enchantment ench = iter.next();
                        String name = ench.getName();
                        
                        //Checks and translates enchantment names
                        if(name.matches("ARROW_INFINITE")){
                            name = infinity;
                        }else if(name.matches("DAMAGE_ALL")){
                            name = sharpness;
                        }else if(name.matches("LOOT_BONUS_MOBS")){
                            name = looting;
                        }else if(name.matches("FIRE_ASPECT")){
                            name = fireAspect;
                        }else if(name.matches("DAMAGE_UNDEAD")){
                            name = smite;
                        }else if(name.matches("WATER_WORKER")){
                            name = aquaAffinity;
                        }else if(name.matches("PROTECTION_ENVIRONMENTAL")){
                            name = protection;
                        }else if(name.matches("PROTECTION_FIRE")){
                            name = fireProtection;
                        }else if(name.matches("PROTECTION_FALL")){
                            name = featherFalling;
                        }else if(name.matches("PROTECTION_EXPLOSIONS")){
                            name = blastProtection;
                        }else if(name.matches("PROTECTION_PROJECTILE")){
                            name = projectileProtection;
                        }else if(name.matches("OXYGEN")){
                            name = respiration;
                        }else if(name.matches("ARROW_FIRE")){
                            name = flame;
                        }else if(name.matches("ARROW_KNOCKBACK")){
                            name = punch;
                        }else if(name.matches("ARROW_DAMAGE")){
                            name = power;
                        }else if(name.matches("KNOCKBACK")){
                            name = knockback;
                        }else if(name.matches("DAMAGE_ARTHROPODS")){
                            name = baneOfArthropods;
                        }else if(name.matches("THORNS")){
                            name = thorns;
                        }else if(name.matches("DURABILITY")){
                            name = unbreaking;
                        }else if(name.matches("DIG_SPEED")){
                            name = efficiency;
                        }else if(name.matches("SILK_TOUCH")){
                            name = silkTouch;
                        }else if(name.matches("LOOT_BONUS_BLOCKS")){
                            name = fortune;
                        }
                        
                        //Convert level to roman numerals
                        int level = meta.getEnchantLevel(ench);
                        String levelText = "";
                        if(level == 1){
                            levelText = "I";
                        }else if(level == 2){
                            levelText = "II";
                        }else if(level == 3){
                            levelText = "III";
                        }else if(level == 4){
                            levelText = "IV";
                        }else if(level == 5){
                            levelText = "V";
                        }else if(level == 6){
                            levelText = "VI";
                        }else if(level == 7){
                            levelText = "VII";
                        }else if(level == 8){
                            levelText = "VIII";
                        }else if(level == 9){
                            levelText = "IX";
                        }else if(level == 10){
                            levelText = "X";
                        }
                        
                        //Show enchantment name and level
                        p.sendMessage(leftBorder + "§7" + name + " " + levelText + "§r");
                    }
                }
                
                //Gets lore
                if(meta.hasLore()){
                    // Each lore line is sent as its own message, with the border in front and no
                    // colour added, so any formatting codes inside the lore are kept.
                    for(int i = 0; i < meta.getLore().size(); i++){
                        p.sendMessage(leftBorder + meta.getLore().get(i));
                    }
                }
                
                //Cancel event if details shown
                e.setCancelled(true);
            }else{
                //Cancel event depending on config
                if(!commonRotation){
                    // With common rotation off, clicks on frames whose items show no details are
                    // cancelled too, so no frame can be turned at all. With it on, those clicks
                    // behave as normal.
                    e.setCancelled(true);
                }
            }
        }
    }
    
}
