// Stand-in for Minecraft: the renderer of each entity type, made from the providers registered through the renderer event.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final EntityModelSet modelSet;
    private final Font font;

    public EntityRenderDispatcher(EntityModelSet modelSet, Font font) {
        this.modelSet = modelSet;
        this.font = font;
    }

    /** The renderer of the entity's type; null when none was registered (the stand-in has no vanilla renderers). */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Stand-in: makes each registered renderer (as the game does once the models are loaded). */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, modelSet, font);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    /** Stand-in accessor: the renderer of each entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
