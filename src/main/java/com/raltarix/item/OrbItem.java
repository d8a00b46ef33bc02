package com.raltarix.item;

import com.raltarix.weapon.Theme;

import net.minecraft.world.item.Item;

/** Orb item bound to a weapon theme. */
public class OrbItem extends Item {
    private final Theme theme;

    public OrbItem(Theme theme, Properties props) {
        super(props);
        this.theme = theme;
    }

    /**
     * The theme is fixed at construction and is the only state this item adds.
     */
    public Theme theme() { return theme; }
}
