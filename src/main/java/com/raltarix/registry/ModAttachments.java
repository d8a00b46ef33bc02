/*
 * Registers one player attachment type, SkillData, on a deferred register; its entries reach the
 * game's registry only once ATTACHMENTS is registered on the mod event bus.
 */
package com.raltarix.registry;

import com.raltarix.RaltaRix;
import com.raltarix.skill.SkillData;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    private ModAttachments() {}

    /**
     * Entries register under the mod id, so the skills attachment's key is raltarix:skills, the id
     * BootTest looks up.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, RaltaRix.MODID);

    /**
     * The player's weapon mastery progress: saved with the player through SkillData.CODEC and kept
     * on death.
     */
    public static final Supplier<AttachmentType<SkillData>> SKILLS =
            ATTACHMENTS.register("skills", () -> AttachmentType.builder(SkillData::new)
                    .serialize(SkillData.CODEC)
                    .copyOnDeath()
                    .build());
}
