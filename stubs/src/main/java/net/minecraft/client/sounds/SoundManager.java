// Stand-in for Minecraft: the client's sound player; it plays nothing and keeps what it was asked to play, so a run can count the sounds.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Stand-in: how often the sound with this id was played. */
    public int count(ResourceLocation sound) {
        int n = 0;
        for (SoundInstance s : played) if (s.getLocation().equals(sound)) n++;
        return n;
    }

    public void clear() {
        played.clear();
    }
}
