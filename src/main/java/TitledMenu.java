import javax.microedition.lcdui.Graphics;

/**
 * TitledMenu — renders a bordered panel with a title, optional icons,
 * subtitle lines, and a navigable item list.
 *
 * Drawing order:
 *   1. Double-bordered panel background
 *   2. Title text + optional icon codes
 *   3. Subtitle text lines
 *   4. Menu items with highlight/grey coloring
 */
public class TitledMenu extends Menu {

	// ── Fields ────────────────────────────────────────────────────────────

	protected int titleColor;
	protected String title;
	protected String[] subtitle;
	protected byte[] iconCodes;
	protected int itemsY;

	// ── Construction ──────────────────────────────────────────────────────

	public TitledMenu(GameCanvas canvas) {
		super(canvas, 0, 16, 132, 111);
		this.titleColor = 2166800;
		this.title = null;
		this.subtitle = null;
		this.iconCodes = null;
	}

	// ── Public Methods ────────────────────────────────────────────────────

	/**
	 * Set the menu title.
	 * 
	 * @param title the title string, or null for no title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/** Get the menu title. */
	public final String getTitle() {
		return title;
	}

	/**
	 * Set the subtitle lines displayed between the title and item list.
	 * 
	 * @param subtitle array of text lines, or null to hide
	 */
	public final void setSubtitle(String[] subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Set icon codes displayed alongside the title.
	 * 
	 * @param icon1 first icon code
	 * @param icon2 second icon code
	 */
	public final void setIconCodes(byte icon1, byte icon2) {
		iconCodes = new byte[]{icon1, icon2};
	}

	/**
	 * Set the items and position them above the border margin.
	 * 
	 * @param items array of menu item labels
	 */
	public final void setItems(String[] items) {
		super.setItems(items);
		// Items are bottom-aligned so the last row ends at y=101 with 8 px rows. For example, 3
		// items give itemsY=77 and rows at 77, 85 and 93.
		itemsY = 101 - this.items.length * 8;
	}

	/**
	 * Get the currently selected item string.
	 * 
	 * @return the selected item's string, or null if no items
	 */
	public final String getSelectedText() {
		// Returns null when there are no items. Otherwise selectedItem must be a valid index.
		if (items == null) {
			return null;
		} else {
			return items[selectedItem];
		}
	}

	/**
	 * Set the fill color of the panel.
	 * 
	 * @param color an RGB color integer
	 */
	public final void setTitleColor(int color) {
		this.titleColor = color;
	}

	// ── Dirty-Flag Rendering ──────────────────────────────────────────────

	/**
	 * Paints the panel background chrome if dirty, then delegates to
	 * paintBody() for title/icon/subtitle/items.
	 * 
	 * @param graphics the Graphics context
	 */
	protected final void paintContent(Graphics graphics) {
		// Four nested round rects, each inset 1 px, give black, light and black outlines around
		// the titleColor fill. This chrome is only redrawn when dirty.
		if (dirty) {
			graphics.setColor(0);
			graphics.fillRoundRect(0, 0, 132, 131, 15, 15);
			graphics.setColor(16116331);
			graphics.fillRoundRect(1, 1, 130, 129, 15, 15);
			graphics.setColor(0);
			graphics.fillRoundRect(2, 2, 128, 127, 15, 15);
			graphics.setColor(titleColor);
			graphics.fillRoundRect(3, 3, 126, 125, 15, 15);
		}
		// Content is painted in a +5,+5 frame, and the translation is undone so the caller's
		// origin is unchanged.
		graphics.translate(5, 5);
		paintBody(graphics);
		graphics.translate(-5, -5);
	}

	/**
	 * Paints the dynamic content (not the panel chrome). When dirty, paints title,
	 * icon, subtitle and items all at once. Otherwise only repaints the previously
	 * and currently selected items so the user sees selection changes.
	 * 
	 * @param graphics the Graphics context (already translated by +5,+5)
	 */
	protected void paintBody(Graphics graphics) {
		if (dirty) {
			paintTitle(graphics);
			paintIcon(graphics);
			paintSubtitle(graphics);
			paintItems(graphics);
		} else {
			// The incremental path redraws only the new and the previous selection. Both must be
			// valid item indices.
			paintItem(selectedItem, graphics);
			paintItem(previousItem, graphics);
		}
	}

	/**
	 * Draw the title string. If icon codes are present, the title is
	 * left-aligned to make room for icons; otherwise it is centered.
	 * 
	 * @param graphics the Graphics context
	 */
	protected final void paintTitle(Graphics graphics) {
		if (title != null) {
			if (iconCodes != null) {
				// With icons, the title starts at x=32 to leave the left side for them. Without
				// icons, it is centred on x=58.
				Draw.drawText(title, 32, 5, graphics);
			} else {
				Draw.drawCenteredText(title, 58, 5, graphics);
			}
		}
	}

	/**
	 * Draw the title icons.
	 * 
	 * @param graphics the Graphics context
	 */
	protected final void paintIcon(Graphics graphics) {
		if (iconCodes != null) {
			Draw.drawIconPair(iconCodes[0], iconCodes[1], graphics);
		}
	}

	/**
	 * Draw the subtitle as left-aligned text lines below the title area.
	 * 
	 * @param graphics the Graphics context
	 */
	protected final void paintSubtitle(Graphics graphics) {
		if (subtitle != null) {
			Draw.drawLines(subtitle, 0, 21, graphics);
		}
	}

	/**
	 * Draw all menu items with highlight for the selected one and grey for
	 * disabled ones.
	 * 
	 * @param graphics the Graphics context
	 */
	protected final void paintItems(Graphics graphics) {
		if (items != null) {
			int y = itemsY;
			// Without a subtitle, items start right under the title at y=21 instead of the
			// bottom-aligned itemsY. paintItem must use the same rule so rows line up.
			if (subtitle == null) {
				y = 21;
			}
			for (int i = 0; i < items.length; i++) {
				String string = items[i];
				int itemY = y + i * 8;
				if (i == selectedItem) {
					Draw.drawSelectedText(string, 0, itemY, graphics);
				} else if (itemEnabled[i]) {
					Draw.drawText(string, 0, itemY, graphics);
				} else {
					Draw.drawInactiveText(string, 0, itemY, graphics);
				}
			}
		}
	}

	/**
	 * Redraw a single item during incremental updates. If enabled, draws
	 * highlighted (selected) or normal (unselected); otherwise draws grey.
	 * 
	 * @param index    the item index to redraw
	 * @param graphics the Graphics context
	 */
	protected final void paintItem(int index, Graphics graphics) {
		if (items == null) {
			return;
		} else {
			int y = itemsY;
			if (subtitle == null) {
				y = 21;
			}
			String string = items[index];
			int itemY = y + index * 8;
			if (!itemEnabled[index]) {
				Draw.drawInactiveText(string, 0, itemY, graphics);
			} else if (index == selectedItem) {
				Draw.drawSelectedText(string, 0, itemY, graphics);
			} else {
				Draw.drawText(string, 0, itemY, graphics);
			}
		}
	}

} // End class TitledMenu
