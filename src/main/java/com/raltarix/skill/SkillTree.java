package com.raltarix.skill;

import com.raltarix.weapon.Archetype;

import java.util.List;

/**
 * One archetype's tree: named branches with their icons, and the nodes that make them up.
 */
public record SkillTree(
        Archetype archetype,
        String title,
        List<String> branchNames,
        List<String> branchIcons,
        List<SkillNode> nodes
) {
    /** Total points needed to allocate every rank of every node. */
    public int totalCost() {
        // For example, a rank-3 node at cost 2 plus a rank-1 node at cost 5 gives 11.
        return nodes.stream().mapToInt(n -> n.maxRank() * n.cost()).sum();
    }
}
