// Stand-in for Minecraft's Font: fixed glyph widths (space 4 px, others 6 px), drawn with one AWT font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

	public final int lineHeight = 9;

	static int width(int codePoint) { return codePoint == ' ' ? 4 : 6; }

	/**
	 * Counts every code point, § formatting codes included, which the game's Font skips when
	 * measuring.
	 */
	public int width(String text) { return text.codePoints().map(Font::width).sum(); }

	public int width(FormattedText text) { return width(text.getString()); }

	public int width(FormattedCharSequence text) {
		int[] sum = new int[1];
		text.accept((index, style, codePoint) -> {
			sum[0] += width(codePoint);
			return true;
		});
		return sum[0];
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		int width = 0;
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			width += width(text.codePointAt(i));
			if (width > maxWidth) return text.substring(0, i);
		}
		return text;
	}

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<Integer> chars = new ArrayList<>();
		List<Style> styles = new ArrayList<>();
		text.getVisualOrderText().accept((index, style, codePoint) -> {
			chars.add(codePoint);
			styles.add(style);
			return true;
		});
		List<FormattedCharSequence> lines = new ArrayList<>();
		int n = chars.size();
		for (int i = 0; i < n; ) {
			int width = 0;
			int j = i;
			int space = -1;
			while (j < n && chars.get(j) != '\n') {
				int w = width(chars.get(j));
				if (width + w > maxWidth && j > i) break;
				if (chars.get(j) == ' ') space = j;
				width += w;
				j++;
			}
			int end = j;
			int next = j;
			if (j < n && (chars.get(j) == '\n' || chars.get(j) == ' ')) {
				next = j + 1;
			} else if (j < n && space > i) {
				end = space;
				next = space + 1;
			}
			List<Integer> lineChars = List.copyOf(chars.subList(i, end));
			List<Style> lineStyles = List.copyOf(styles.subList(i, end));
			lines.add(sink -> {
				for (int k = 0; k < lineChars.size(); k++) if (!sink.accept(k, lineStyles.get(k), lineChars.get(k))) return false;
				return true;
			});
			i = next;
		}
		return lines;
	}
}
