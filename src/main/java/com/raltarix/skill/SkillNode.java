package com.raltarix.skill;

import java.util.List;
import java.util.function.IntFunction;

import org.jetbrains.annotations.Nullable;

/**
 * One cell in a skill tree. A node may require its parent to be allocated first, and costs
 * {@code cost} points per rank. {@code maxRank > 1} means it is a stackable small passive.
 * The {@code text} function renders the node's behaviour for a rank so tooltips show the
 * real numbers.
 */
public record SkillNode(
        String id,                      // archetype-prefixed ("sword.…") — unique, persisted
        String name,
        Kind kind,
        int branch,
        int tier,
        int maxRank,
        int cost,                       // points per rank
        @Nullable String parent,
        String icon,
        IntFunction<List<SkillEffect>> effects,   // effects granted at a given invested rank
        IntFunction<String> text                  // one line of readable modifiers for a rank
) {
    @Nullable
    public String parent() {
        return parent;
    }

    public enum Kind {STAT, NOTABLE, KEYSTONE}
}
