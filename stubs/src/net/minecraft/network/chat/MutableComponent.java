// Stand-in for Minecraft's MutableComponent (literal or translated text with a style and siblings): the game is not available here.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public class MutableComponent implements Component {
	private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
	private static Map<String, String> language;

	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String literal) { return append(Component.literal(literal)); }

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent withStyle(ChatFormatting formatting) { return setStyle(style.withColor(formatting)); }

	public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

	@Override public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args).setStyle(style);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override public String getString() {
		StringBuilder out = new StringBuilder(ownText());
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	@Override public FormattedCharSequence getVisualOrderText() { return sink -> visit(Style.EMPTY, sink, new int[1]); }

	@Override public String toString() { return getString(); }

	private boolean visit(Style parent, FormattedCharSink sink, int[] position) {
		Style own = style.applyTo(parent);
		for (int codePoint : ownText().codePoints().toArray()) if (!sink.accept(position[0]++, own, codePoint)) return false;
		for (Component sibling : siblings) if (!((MutableComponent) sibling).visit(own, sink, position)) return false;
		return true;
	}

	/** The literal, or the key's en_us text (the key itself when absent) with %s, %d and %n$s filled in. */
	private String ownText() {
		if (key == null) return text;
		Matcher matcher = ARGUMENT.matcher(language().getOrDefault(key, key));
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			Object arg = "%";
			if (!matcher.group(2).equals("%")) {
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				arg = index >= 0 && index < args.length ? args[index] : "";
			}
			matcher.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
		}
		return matcher.appendTail(out).toString();
	}

	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			// Only this one file is read here, so keys from the game or other mods come back as
			// the key itself.
			try (InputStream stream = MutableComponent.class.getResourceAsStream("/assets/norlatix/lang/en_us.json")) {
				if (stream != null) JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
						.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
			} catch (java.io.IOException exception) {
				throw new java.io.UncheckedIOException(exception);
			}
		}
		return language;
	}
}
