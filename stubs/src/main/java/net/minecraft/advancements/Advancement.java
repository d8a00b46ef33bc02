// Stand-in for Minecraft: an advancement: the criteria it needs.
package net.minecraft.advancements;

import java.util.List;

public record Advancement(List<String> criteria) {
}
