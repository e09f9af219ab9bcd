//Stand-in for the Bukkit API
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta {
    
    boolean hasDisplayName();
    
    String getDisplayName();
    
    boolean hasEnchants();
    
    Map<Enchantment, Integer> getEnchants();
    
    int getEnchantLevel(Enchantment ench);
    
    boolean hasLore();
    
    List<String> getLore();
    
}
