package com.cyvovia.blockfront;

/**
 * Adds nothing to BaseItem; it only passes the name through.
 */
public class NamedItem extends BaseItem {

    /**
     * Initializes a new instance of {@link NamedItem}.
     *
     * @param name   the name of the item.
     */
    public NamedItem(final String name) {
        super(name);
    }

    public NamedItem(final String name, final Properties properties) {
        super(name, properties);
    }
}
