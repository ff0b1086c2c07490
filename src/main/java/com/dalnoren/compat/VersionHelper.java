package com.dalnoren.compat;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper methods for identifiers, item registration and text components.
 */
public class VersionHelper {
    /**
     * Shares the logger name with the scroll item so both write under the same source in the log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("BedRecallScroll");
    
    /**
     * Creates an Identifier from a namespace and a path
     */
    public static Identifier id(String namespace, String path) {
        // Namespace and path must be valid identifier text or construction throws.
        return Identifier.fromNamespaceAndPath(namespace, path);
    }
    
    /**
     * Registers an item under the teleport_scroll namespace
     */
    public static Item registerItem(String name, Item item) {
        Identifier itemId = id("teleport_scroll", name);
        // The namespace is fixed, so every item registered here lands under teleport_scroll
        // regardless of caller; a name already registered there fails at registration.
        return Registry.register(BuiltInRegistries.ITEM, itemId, item);
    }
    
    /**
     * Creates plain item properties
     */
    public static Item.Properties createProperties() {
        return new Item.Properties();
    }
    
    /**
     * Creates a coloured text component
     */
    public static MutableComponent colouredText(String message, ChatFormatting colour) {
        return Component.literal(message).withStyle(colour);
    }
}
