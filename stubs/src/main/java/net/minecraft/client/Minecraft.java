// Stand-in for Minecraft: the client. startClient (called by the loader) makes it and posts the client's registration events on the mod bus; the host then joins a player, presses keys, clicks, ticks and renders through it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.contents.KeybindResolver;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    @Nullable
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    @Nullable
    public LocalPlayer player;
    /**
     * Set from the start here; Minecraft's is null until a world is joined.
     */
    @Nullable
    public ClientLevel level = new ClientLevel();
    @Nullable
    public Screen screen;

    /** 1280 x 720 at GUI scale 2: screens and the HUD are 640 x 360 GUI pixels. */
    private final Window window = new Window(1280, 720, 2.0);
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new LinkedHashMap<>();

    private Minecraft() {}

    /** The client; null while no client was started. */
    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Called by the loader on the client side for each mod bus, after the registry and payload events:
     * makes the client on the first call and posts the client registration events on the bus.
     */
    public static void startClient(IEventBus modBus) {
        if (instance == null) {
            instance = new Minecraft();
            NetworkRegistry.clientPlayer = () -> instance == null ? null : instance.player;
            KeybindResolver.setKeyResolver(KeyMapping::createNameSupplier);
        }
        instance.registerClientContent(modBus);
    }

    private void registerClientContent(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(options));
        KeyMapping.resetMapping();

        modBus.post(new RegisterClientExtensionsEvent());

        Map<ModelLayerLocation, Supplier<LayerDefinition>> newLayers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(newLayers));
        newLayers.forEach((layer, definition) -> {
            if (layerDefinitions.putIfAbsent(layer, definition) != null) {
                throw new IllegalStateException("Layer definition " + layer + " is already registered");
            }
            entityModels.register(layer, definition.get());
        });

        modBus.post(new EntityRenderersEvent.RegisterRenderers(rendererProviders));
        entityRenderDispatcher.createRenderers(rendererProviders);

        RegisterGuiLayersEvent guiLayers = new RegisterGuiLayersEvent(gui.layers());
        modBus.post(guiLayers);
        gui.setLayers(guiLayers.ordered());
    }

    // ---- what the mod uses ----

    public void setScreen(@Nullable Screen screen) {
        // Minecraft turns a null screen into a title or death screen when there is no world or the
        // player died; this stub never does.
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public Window getWindow() {
        return window;
    }

    // ---- the host's part ----

    /**
     * Stand-in: the client joins the game as the server's player: a LocalPlayer with its name and UUID
     * (so payloads sent to the server arrive as that player, and the server's payloads to it reach this
     * client) goes into the client level under the server player's id.
     */
    public LocalPlayer joinWorld(Player serverPlayer) {
        LocalPlayer p = new LocalPlayer(level, serverPlayer.getName().getString(), serverPlayer.getUUID());
        p.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        p.setId(serverPlayer.getId());
        level.addEntity(p);
        player = p;
        syncFromServer();
        return p;
    }

    /**
     * One client tick: the player's equipment and experience level come over from its server copy (as the
     * server keeps a client's inventory in step), the open screen and the client level tick, then
     * ClientTickEvent.Post goes out on the game bus (where the mod reads its key clicks).
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        syncFromServer();
        if (screen != null) screen.tick();
        if (level != null) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Stand-in: draws a frame: the HUD, then the open screen with the tooltip under the mouse; returns what was drawn. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this);
        gui.render(graphics, DeltaTracker.ZERO);
        if (screen != null) screen.renderWithTooltip(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    private void syncFromServer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (player == null || server == null) return;
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            if (!sp.getUUID().equals(player.getUUID())) continue;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack theirs = sp.getItemBySlot(slot), ours = player.getItemBySlot(slot);
                if (theirs.isEmpty() && ours.isEmpty()) continue;
                if (theirs.getItem() != ours.getItem() || theirs.getCount() != ours.getCount()
                        || theirs.getDamageValue() != ours.getDamageValue()) {
                    player.setItemSlot(slot, theirs.copy());
                }
            }
            player.experienceLevel = sp.experienceLevel;
            return;
        }
    }
}
