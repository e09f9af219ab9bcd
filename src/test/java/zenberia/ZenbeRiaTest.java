/*
 * Drives the plugin through StandInServer inside a temporary plugins folder. Each test either lets
 * the plugin start with no config.yml, or first writes the owner's file with start(). It then
 * simulates a right-click on an item frame and compares the messages the player received, followed
 * by the rotation outcome that StandInServer appends. The assertions fix four things: the defaults
 * saved on first start, how edited settings and names appear in the messages, that an owner's file
 * is saved back unchanged, and that clicking an entity other than a frame yields no messages and
 * no cancellation.
 */
package zenberia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import server.StandInServer;

public class ZenbeRiaTest {
    
    /**
     * JUnit gives each test a fresh empty folder; config() relies on plugin.yml naming the plugin
     * ZenbeRia, because StandInServer names the data folder after it.
     */
    @TempDir
    File plugins;
    
    private Path config(){
        return new File(plugins, "ZenbeRia/config.yml").toPath();
    }
    
    //Starts the server on a config.yml the owner wrote
    private StandInServer start(String yaml) throws Exception{
        // The file has to exist before the server is built, because the StandInServer constructor
        // already enables the plugin.
        Files.createDirectories(config().getParent());
        Files.write(config(), yaml.getBytes(StandardCharsets.UTF_8));
        return new StandInServer(plugins);
    }
    
    @Test
    @SuppressWarnings("unchecked")
    public void firstStartWritesDefaultsAndShowsDetails() throws Exception{
        StandInServer server = new StandInServer(plugins);
        // Reads back what the plugin saved on first start; the three map levels are FrameDetails,
        // then section, then key.
        Map<String, Map<String, Map<String, Object>>> written = new Yaml().load(new String(Files.readAllBytes(config()), StandardCharsets.UTF_8));
        assertEquals(true, written.get("FrameDetails").get("Settings").get("enableDetails"));
        assertEquals(true, written.get("FrameDetails").get("Settings").get("commonItemRotation"));
        assertEquals("| ", written.get("FrameDetails").get("Appearance").get("leftBorder"));
        assertEquals(22, written.get("FrameDetails").get("Enchant").size());
        assertEquals("Bane of Arthropods", written.get("FrameDetails").get("Enchant").get("baneOfArthropods"));
        // Expected lines: a raw enchant key and level where the name table has no entry
        // (FROST_WALKER II), X for level 10 but no numeral for 11.
        assertEquals(Arrays.asList("--- Details ---", "| §oExcalibur§r", "| §7Sharpness V§r", "| §7FROST_WALKER II§r",
                "| §7Unbreaking §r", "| §7Efficiency X§r", "| Forged in fire", "| Twice", "(frame does not rotate)"),
                server.rightClick("{name: Excalibur, enchants: {DAMAGE_ALL: 5, FROST_WALKER: 2, DURABILITY: 11, DIG_SPEED: 10}, lore: [Forged in fire, Twice]}"));
    }
    
    @Test
    public void plainItemRotatesAsConfigured() throws Exception{
        // No config.yml exists here, so the default rotation applies; "{}" builds an ItemStack
        // without meta.
        assertEquals(Collections.singletonList("(frame rotates)"), new StandInServer(plugins).rightClick("{}"));
        assertEquals(Collections.singletonList("(frame does not rotate)"),
                start("FrameDetails: {Settings: {commonItemRotation: false}}").rightClick("{}"));
    }
    
    @Test
    public void editedConfigIsKeptAndUsed() throws Exception{
        // Only some keys are set; the expected "Unbreaking" shows that unset names still fall back
        // to the defaults.
        String edited = "FrameDetails:\n  Appearance: {heading: Info, leftBorder: '> '}\n  Enchant: {sharpness: Tranchant}\n";
        assertEquals(Arrays.asList("Info", "> §7Tranchant V§r", "> §7Unbreaking III§r", "> lore", "(frame does not rotate)"),
                start(edited).rightClick("{enchants: {DAMAGE_ALL: 5, DURABILITY: 3}, lore: [lore]}"));
        // Parsed trees are compared, so block versus flow style is ignored; equality means no
        // default keys were added to the owner's file.
        assertEquals(new Yaml().<Object>load(edited), new Yaml().load(new String(Files.readAllBytes(config()), StandardCharsets.UTF_8)));
        // With details off, a named item with lore gives no message at all and the click is not
        // cancelled.
        assertEquals(Collections.singletonList("(frame rotates)"),
                start("FrameDetails: {Settings: {enableDetails: false}}").rightClick("{name: Excalibur, lore: [lore]}"));
    }
    
    @Test
    public void otherEntitiesAreLeftAlone() throws Exception{
        List<String> messages = new ArrayList<>();
        // An anonymous bare Entity, not an ItemFrame, so the plugin must ignore it.
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(messages::add, new Entity(){});
        start("FrameDetails: {Settings: {commonItemRotation: false}}").callEvent(event);
        assertFalse(event.isCancelled());
        assertEquals(Collections.emptyList(), messages);
    }
    
}
