// Stand-in for Minecraft: a baked model part and its named children (no geometry: the stand-in draws nothing).
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new LinkedHashMap<>(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("No model part named " + name);
        return child;
    }

    /** Stand-in accessor: the children by name. */
    public Map<String, ModelPart> children() {
        return Collections.unmodifiableMap(children);
    }
}
