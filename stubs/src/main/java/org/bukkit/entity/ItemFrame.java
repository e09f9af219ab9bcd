//Stand-in for the Bukkit API
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Entity {
    
    ItemStack getItem();
    
}
