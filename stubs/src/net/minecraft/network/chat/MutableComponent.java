// Stand-in for Minecraft's MutableComponent (a styled text node with siblings): the game is not available here.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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

	private boolean visit(Style parent, FormattedCharSink sink, int[] position) {
		Style own = style.applyTo(parent);
		String chars = ownText();
		for (int i = 0; i < chars.length(); ) {
			int codePoint = chars.codePointAt(i);
			if (!sink.accept(position[0]++, own, codePoint)) return false;
			i += Character.charCount(codePoint);
		}
		for (Component sibling : siblings) {
			if (!((MutableComponent) sibling).visit(own, sink, position)) return false;
		}
		return true;
	}

	/** Literal text, or the en_us translation of the key (the key itself when absent) with %s / %d / %n$s filled in. */
	private String ownText() {
		if (key == null) return text;
		String format = language().getOrDefault(key, key);
		Matcher matcher = ARGUMENT.matcher(format);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			String replacement;
			if (matcher.group(2).equals("%")) replacement = "%";
			else {
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				Object arg = index >= 0 && index < args.length ? args[index] : "";
				replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
			}
			matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	/** The en_us entries of the game's and the mod's lang files found on the classpath. */
	private static synchronized Map<String, String> language() {
		if (language != null) return language;
		Map<String, String> entries = new HashMap<>();
		for (String namespace : List.of("minecraft", "norlatix")) {
			try {
				for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
					try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
							entries.put(entry.getKey(), entry.getValue().getAsString());
					}
				}
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		}
		return language = entries;
	}

	@Override public String toString() { return getString(); }
}
