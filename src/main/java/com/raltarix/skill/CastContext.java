package com.raltarix.skill;

/**
 * Per-cast mutable state: damage, number of bolts and their spread.
 */
public class CastContext {

    /**
     * Mutable so skill effects can adjust damage and bolt count before firing.
     */
    public float damage;
    public int bolts = 1;
    /** Spread of the bolts fired. */
    public float spread = 7F;

    public CastContext(float damage) {
        this.damage = damage;
    }
}
