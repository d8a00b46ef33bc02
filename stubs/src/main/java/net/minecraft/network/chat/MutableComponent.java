// Stand-in for Minecraft: a Component that can be styled and appended to (both change it and return it).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.KeybindResolver;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    public enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    private final Kind kind;
    /** Literal text, translation key or key-mapping name, by kind. */
    private final String text;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(Kind kind, String text) {
        this(kind, text, new ArrayList<>(), Style.EMPTY);
    }

    private MutableComponent(Kind kind, String text, List<Component> siblings, Style style) {
        this.kind = Objects.requireNonNull(kind);
        this.text = Objects.requireNonNull(text);
        this.siblings = siblings;
        this.style = style;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        // The game returns the live sibling list; here it is read-only, so add siblings through
        // append.
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public Kind kind() {
        return kind;
    }

    @Override
    @Nullable
    public String getKey() {
        return kind == Kind.LITERAL ? null : text;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(switch (kind) {
            case KEYBIND -> KeybindResolver.resolve(text);
            case TRANSLATABLE -> Language.getInstance().getOrDefault(text);
            case LITERAL -> text;
        });
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(kind, text, new ArrayList<>(siblings), style);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && m.kind == kind && m.text.equals(text)
                && m.style.equals(style) && m.siblings.equals(siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, text, style, siblings);
    }

    @Override
    public String toString() {
        return kind.name().toLowerCase(Locale.ROOT) + "{" + text + ", " + style + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + "}";
    }
}
