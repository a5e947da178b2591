/*
 * A single-line text field in which every character carries its own CharStyle, kept in styles.
 * That list stays the same length as text, with matching indices. Mouse, key and character
 * handlers move cursor and anchor (the selection is the span between them) and edit both lists
 * together, while scroll marks the first visible character. Typing and deleting end in changed(),
 * which re-scrolls and notifies the responder. Styling calls rewrite either the selected entries
 * or typingStyle.
 */
package com.obmevio.shardsitemeditor.client.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

public class RichTextEditBox extends AbstractWidget {
	/**
	 * An immutable per-character style in which each with-method returns a copy with one field
	 * replaced. Record equality is what toComponent uses to merge runs of characters.
	 */
	public record CharStyle(int rgb, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
		public static CharStyle plain() {
			return new CharStyle(0xFFFFFF, false, false, false, false, false);
		}

		public CharStyle color(int c) {
			return new CharStyle(c, bold, italic, underlined, strikethrough, obfuscated);
		}

		public CharStyle bold(boolean v) {
			return new CharStyle(rgb, v, italic, underlined, strikethrough, obfuscated);
		}

		public CharStyle italic(boolean v) {
			return new CharStyle(rgb, bold, v, underlined, strikethrough, obfuscated);
		}

		public CharStyle underlined(boolean v) {
			return new CharStyle(rgb, bold, italic, v, strikethrough, obfuscated);
		}

		public CharStyle strikethrough(boolean v) {
			return new CharStyle(rgb, bold, italic, underlined, v, obfuscated);
		}

		public CharStyle obfuscated(boolean v) {
			return new CharStyle(rgb, bold, italic, underlined, strikethrough, v);
		}
	}

	private interface Styler {
		CharStyle apply(CharStyle style);
	}

	private final Font font;
	private final StringBuilder text = new StringBuilder();
	private final List<CharStyle> styles = new ArrayList<>();
	private int cursor;
	private int anchor;
	private int scroll;
	/**
	 * Enforced when text is set or inserted. setMaxLength does not trim text already present.
	 */
	private int maxLength = 180;
	/**
	 * The style given to newly inserted characters. move resets it to the style of the character
	 * before the cursor.
	 */
	private CharStyle typingStyle = CharStyle.plain();
	private Consumer<RichTextEditBox> responder = box -> {};

	public RichTextEditBox(Font font, int x, int y, int width, int height, Component narration) {
		super(x, y, width, height, narration);
		this.font = font;
	}

	public void setMaxLength(int max) {
		maxLength = Math.max(1, max);
	}

	public void setResponder(Consumer<RichTextEditBox> responder) {
		this.responder = responder == null ? box -> {} : responder;
	}

	public String getValue() {
		return text.toString();
	}

	public int selectionStart() {
		return Math.min(cursor, anchor);
	}

	public int selectionEnd() {
		return Math.max(cursor, anchor);
	}

	public boolean hasSelection() {
		return cursor != anchor;
	}

	public void applyColorToRange(int start, int end, int rgb) {
		// Both ends are clamped to 0..length and swapped if reversed, so (10, 3) on a 5-character
		// text recolours 3..5.
		int a = Math.max(0, Math.min(start, text.length()));
		int b = Math.max(0, Math.min(end, text.length()));
		if (a > b) {
			int t = a; a = b; b = t;
		}
		// An empty range falls back to applyColor, which acts on the current selection or on
		// typingStyle instead.
		if (a == b) {
			applyColor(rgb);
			return;
		}
		for (int i = a; i < b; i++) {
			CharStyle old = styles.get(i);
			// Only the colour changes. The mask drops the top byte, so 0xFF112233 is stored as
			// 0x112233.
			styles.set(i, new CharStyle(rgb & 0xFFFFFF, old.bold(), old.italic(), old.underlined(), old.strikethrough(), old.obfuscated()));
		}
		changed();
	}

	public CharStyle getTypingStyle() {
		return typingStyle;
	}

	public CharStyle getRepresentativeStyle() {
		return representative();
	}

	public String toJson() {
		return Component.Serializer.m_130703_(toComponent());
	}

	public void setFromJson(String json) {
		// Blank or unparsable JSON leaves the box empty rather than throwing.
		if (json == null || json.isBlank()) {
			setPlainValue("");
			return;
		}
		try {
			setFromComponent(Component.Serializer.m_130701_(json));
		} catch (Exception ex) {
			setPlainValue("");
		}
	}

	/**
	 * Unlike edits, this does not call the responder.
	 */
	public void setPlainValue(String value) {
		text.setLength(0);
		styles.clear();
		String v = value == null ? "" : value.substring(0, Math.min(value.length(), maxLength));
		text.append(v);
		for (int i = 0; i < v.length(); i++) styles.add(CharStyle.plain());
		cursor = anchor = v.length();
		scroll = 0;
	}

	public void setFromComponent(Component component) {
		text.setLength(0);
		styles.clear();
		if (component != null) {
			component.m_7451_((style, str) -> {
				// A part with no colour gets the same rgb as CharStyle.plain(). Each part's text
				// is cut to the room left under maxLength, so later parts are dropped once the cap
				// is reached.
				int rgb = style.m_131135_() == null ? 0xFFFFFF : style.m_131135_().m_131265_();
				CharStyle cs = new CharStyle(rgb, style.m_131154_(), style.m_131161_(), style.m_131171_(), style.m_131168_(), style.m_131176_());
				int room = maxLength - text.length();
				if (room > 0) {
					String part = str.substring(0, Math.min(room, str.length()));
					text.append(part);
					for (int i = 0; i < part.length(); i++) styles.add(cs);
				}
				return Optional.empty();
			}, Style.f_131099_);
		}
		cursor = anchor = text.length();
		scroll = 0;
	}

	public MutableComponent toComponent() {
		MutableComponent root = Component.m_237119_();
		if (text.isEmpty()) return root;
		int start = 0;
		while (start < text.length()) {
			CharStyle s = styles.get(start);
			// Extends end while neighbouring characters have an equal CharStyle, so plain "ab"
			// followed by bold "c" becomes two literal children.
			int end = start + 1;
			while (end < text.length() && styles.get(end).equals(s)) end++;
			Style style = Style.f_131099_
					.m_178520_(s.rgb())
					.m_131136_(s.bold())
					.m_131155_(s.italic())
					.m_131162_(s.underlined())
					.m_178522_(s.strikethrough())
					.m_178524_(s.obfuscated());
			root.m_7220_(Component.m_237113_(text.substring(start, end)).m_6270_(style));
			start = end;
		}
		return root;
	}

	public void applyColor(int rgb) {
		applyStyle(s -> s.color(rgb & 0xFFFFFF));
	}

	/**
	 * Toggles follow the representative style. If a selection's first character is bold, every
	 * selected character loses bold.
	 */
	public void toggleBold() {
		boolean v = !representative().bold();
		applyStyle(s -> s.bold(v));
	}

	public void toggleItalic() {
		boolean v = !representative().italic();
		applyStyle(s -> s.italic(v));
	}

	public void toggleUnderline() {
		boolean v = !representative().underlined();
		applyStyle(s -> s.underlined(v));
	}

	public void toggleStrike() {
		boolean v = !representative().strikethrough();
		applyStyle(s -> s.strikethrough(v));
	}

	public void toggleObfuscated() {
		boolean v = !representative().obfuscated();
		applyStyle(s -> s.obfuscated(v));
	}

	/**
	 * Reads the first selected character, else the character before the cursor, else typingStyle.
	 */
	private CharStyle representative() {
		if (hasSelection() && selectionStart() < styles.size()) return styles.get(selectionStart());
		if (cursor > 0 && cursor - 1 < styles.size()) return styles.get(cursor - 1);
		return typingStyle;
	}

	private void applyStyle(Styler styler) {
		// With a selection, only those entries change and typingStyle stays as it was; otherwise
		// only typingStyle changes. The responder is notified in both cases, but scroll is not
		// adjusted.
		if (hasSelection()) {
			for (int i = selectionStart(); i < selectionEnd() && i < styles.size(); i++) styles.set(i, styler.apply(styles.get(i)));
		} else {
			typingStyle = styler.apply(typingStyle);
		}
		responder.accept(this);
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		if (f_93623_ && f_93624_) {
			boolean inside = mx >= m_252754_() && mx < m_252754_() + f_93618_ && my >= m_252907_() && my < m_252907_() + f_93619_;
			m_93692_(inside);
			if (inside && button == 0) {
				// Subtracting 4 matches the text inset used when rendering, so pixel 0 is the left
				// edge of the first visible character.
				int local = (int) mx - m_252754_() - 4;
				// A click collapses the selection to one point. The drag handler then moves only
				// cursor, so anchor keeps where the selection began.
				cursor = anchor = indexAtPixel(local);
				return true;
			}
			return inside;
		}
		return false;
	}

	@Override
	public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
		if (m_93696_() && button == 0) {
			cursor = indexAtPixel((int) mx - m_252754_() - 4);
			ensureCursorVisible();
			return true;
		}
		return false;
	}

	/**
	 * Adds character widths starting from scroll and returns the first index whose midpoint lies
	 * right of px, so clicks snap to the nearer gap. With 6-pixel characters, px 8 returns scroll
	 * + 1.
	 */
	private int indexAtPixel(int px) {
		int x = 0;
		for (int i = scroll; i < text.length(); i++) {
			int w = font.m_92895_(String.valueOf(text.charAt(i)));
			if (px < x + w / 2) return i;
			x += w;
			if (x > f_93618_ - 8) return i;
		}
		return text.length();
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		if (!m_93696_()) return false;
		boolean ctrl = Screen.m_96637_();
		boolean shift = Screen.m_96638_();
		if (ctrl && key == GLFW.GLFW_KEY_A) {
			anchor = 0;
			cursor = text.length();
			return true;
		}
		if (ctrl && key == GLFW.GLFW_KEY_C) {
			Minecraft.m_91087_().f_91068_.m_90911_(selectedText());
			return true;
		}
		if (ctrl && key == GLFW.GLFW_KEY_X) {
			Minecraft.m_91087_().f_91068_.m_90911_(selectedText());
			deleteSelection();
			return true;
		}
		if (ctrl && key == GLFW.GLFW_KEY_V) {
			insert(SharedConstants.m_136190_(Minecraft.m_91087_().f_91068_.m_90876_()));
			return true;
		}
		if (key == GLFW.GLFW_KEY_LEFT) { move(-1, shift); return true; }
		if (key == GLFW.GLFW_KEY_RIGHT) { move(1, shift); return true; }
		if (key == GLFW.GLFW_KEY_HOME) { cursor = 0; if (!shift) anchor = cursor; ensureCursorVisible(); return true; }
		if (key == GLFW.GLFW_KEY_END) { cursor = text.length(); if (!shift) anchor = cursor; ensureCursorVisible(); return true; }
		if (key == GLFW.GLFW_KEY_BACKSPACE) {
			if (hasSelection()) deleteSelection();
			else if (cursor > 0) { text.deleteCharAt(cursor - 1); styles.remove(cursor - 1); cursor--; anchor = cursor; changed(); }
			return true;
		}
		if (key == GLFW.GLFW_KEY_DELETE) {
			if (hasSelection()) deleteSelection();
			else if (cursor < text.length()) { text.deleteCharAt(cursor); styles.remove(cursor); changed(); }
			return true;
		}
		return false;
	}

	@Override
	public boolean m_5534_(char c, int mods) {
		if (m_93696_() && SharedConstants.m_136188_(c)) {
			insert(String.valueOf(c));
			return true;
		}
		return false;
	}

	private void move(int delta, boolean selecting) {
		cursor = Mth.m_14045_(cursor + delta, 0, text.length());
		if (!selecting) anchor = cursor;
		// The style left of the new cursor becomes typingStyle, so typing continues it. Home and
		// End do not do this.
		if (cursor > 0 && cursor - 1 < styles.size()) typingStyle = styles.get(cursor - 1);
		ensureCursorVisible();
	}

	private void insert(String value) {
		if (value == null || value.isEmpty()) return;
		// A selection is deleted first without notifying, so the responder fires once. Input
		// longer than the remaining room is cut; for example, 5 characters into room 3 keeps the
		// first 3.
		deleteSelectionSilent();
		int room = maxLength - text.length();
		if (room <= 0) return;
		String v = value.substring(0, Math.min(room, value.length()));
		text.insert(cursor, v);
		for (int i = 0; i < v.length(); i++) styles.add(cursor + i, typingStyle);
		cursor += v.length();
		anchor = cursor;
		changed();
	}

	private String selectedText() {
		return hasSelection() ? text.substring(selectionStart(), selectionEnd()) : "";
	}

	private void deleteSelection() {
		if (deleteSelectionSilent()) changed();
	}

	/**
	 * Returns whether anything was removed, so deleteSelection notifies only on a real change.
	 */
	private boolean deleteSelectionSilent() {
		if (!hasSelection()) return false;
		int a = selectionStart();
		int b = selectionEnd();
		text.delete(a, b);
		styles.subList(a, b).clear();
		anchor = a;
		cursor = a;
		return true;
	}

	private void changed() {
		ensureCursorVisible();
		responder.accept(this);
	}

	private void ensureCursorVisible() {
		// Clamp first because deletions can leave scroll past the end. The loops then move scroll
		// right while the text from scroll to cursor is wider than f_93618_ - 10, and move it back
		// left while one more earlier character would still fit, so the text refills the box when
		// space frees up.
		scroll = Mth.m_14045_(scroll, 0, text.length());
		// the cursor must never sit left of the first visible character
		if (cursor < scroll) scroll = cursor;
		while (scroll < cursor && font.m_92895_(text.substring(scroll, cursor)) > f_93618_ - 10) scroll++;
		while (scroll > 0 && font.m_92895_(text.substring(scroll - 1, cursor)) < f_93618_ - 10) scroll--;
	}

	@Override
	protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
		int border = m_93696_() ? 0xFF4E95DC : m_198029_() ? 0xFF68727D : 0xFF464D55;
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF15181B);
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + 1, border);
		g.m_280509_(m_252754_(), m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_, border);
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + 1, m_252907_() + f_93619_, border);
		g.m_280509_(m_252754_() + f_93618_ - 1, m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, border);
		int tx = m_252754_() + 4;
		int ty = m_252907_() + (f_93619_ - font.f_92710_) / 2 + 1;
		// Counts how many characters from scroll fit within f_93618_ - 8 pixels. end is exclusive
		// and limits both the characters drawn and where the cursor can appear.
		int end = scroll;
		int used = 0;
		while (end < text.length()) {
			int cw = font.m_92895_(String.valueOf(text.charAt(end)));
			if (used + cw > f_93618_ - 8) break;
			used += cw;
			end++;
		}
		int selA = selectionStart();
		int selB = selectionEnd();
		int x = tx;
		for (int i = scroll; i < end; i++) {
			String ch = String.valueOf(text.charAt(i));
			int cw = font.m_92895_(ch);
			// Selected characters get a highlight behind them before their glyph is drawn.
			if (i >= selA && i < selB) g.m_280509_(x, ty - 1, x + cw, ty + font.f_92710_, 0xAA315F8F);
			CharStyle s = styles.get(i);
			Style st = Style.f_131099_.m_178520_(s.rgb()).m_131136_(s.bold()).m_131155_(s.italic()).m_131162_(s.underlined()).m_178522_(s.strikethrough()).m_178524_(s.obfuscated());
			g.m_280614_(font, Component.m_237113_(ch).m_6270_(st), x, ty, 0xFFFFFFFF, false);
			x += cw;
		}
		// The cursor blinks on a one-second cycle and shows while the 500-millisecond slot number
		// is even: at 1200 ms the slot is 2 and the cursor is shown, at 1700 ms the slot is 3 and
		// it is hidden.
		if (m_93696_() && (System.currentTimeMillis() / 500) % 2 == 0) {
			int cx = tx;
			if (cursor >= scroll) cx += font.m_92895_(text.substring(scroll, Math.min(cursor, end)));
			// The cursor's x is the width of the visible text before it, and a cursor beyond end
			// is not drawn.
			if (cursor <= end) g.m_280509_(cx, ty - 1, cx + 1, ty + font.f_92710_, 0xFFE8ECF0);
		}
	}

	@Override
	protected void m_168797_(NarrationElementOutput output) {
		m_168802_(output);
	}
}
