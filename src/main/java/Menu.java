/*
 * Holds a list of item labels with a parallel enabled flag per item, and a cursor that only stops
 * on enabled items and wraps at both ends. Subclasses draw through paintContent, which paintAt
 * runs inside a translation to the menu's origin before clearing the dirty flag. previousItem
 * keeps the item selected before the last move, so a subclass can redraw just the two rows that
 * changed.
 */
import javax.microedition.lcdui.Graphics;

/**
 * <p>This abstract class is the base of the menus in the user interface. It
 * keeps the soft key labels, a list of selectable items and the input
 * listener.</p>
 */
public abstract class Menu {

	protected GameCanvas owner;
	private int originX;
	private int originY;

	private InputHandler listener;

	protected byte state;
	
	protected String leftLabel;
	protected String rightLabel;

	protected boolean enabled;
	
	protected boolean selectable;

	protected String[] items;
	protected boolean[] itemEnabled;

	/**
	 * Stored as a byte, so each index passed to selectItem is cast down.
	 */
	protected byte selectedItem;
	protected byte previousItem;
	protected boolean dirty;

	public Menu(GameCanvas owner, int x, int y, int w, int h) {
		this.owner = owner;
		originX = x;
		originY = y;

		leftLabel = "SELECT";
		rightLabel = "BACK";

		enabled = true;
		selectable = true;

		listener = null;
		items = null;
	}

	protected void markDirty() {
		dirty = true;
	}
	
	public String getLeftLabel() {
		return leftLabel;
	}

	public String getRightLabel() {
		return rightLabel;
	}

	public final void setLeftLabel(String leftLabel) {
		this.leftLabel = leftLabel;
	}
	
	public final void setRightLabel(String rightLabel) {
		this.rightLabel = rightLabel;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isSelectable() {
		return selectable;
	}
	
	public void setState(byte state) {
		this.state = state;
	}
	
	public final byte getState() {
		return state;
	}
	
	public final void setListener(InputHandler listener) {
		this.listener = listener;
	}

	public final InputHandler getListener() {
		return listener;
	}

	/**
	 * sets the items and enables all of them; null clears the list.
	 */
	public void setItems(String[] items) {
		if (items == null) {
			this.items = null;
			itemEnabled = null;
			return;
		}

		this.items = items;

		itemEnabled = new boolean[items.length];
		for (int index = 0; index < itemEnabled.length; index++) {
			itemEnabled[index] = true;
		}

		// Keeps the old selection when it still fits the new list, so a list of 3 items with item
		// 5 selected falls back to item 0.
		if (selectedItem >= this.items.length) {
			selectItem(0);
		}
		
		if (!itemEnabled[selectedItem]) {
			selectItem(0);
		}

		previousItem = selectedItem;
		dirty = true;
	}


	public final void setItemEnabled(int index, boolean itemEnabled) {
		this.itemEnabled[index] = itemEnabled;
		// Disabling the selected item moves the cursor on to the next enabled one.
		if (selectedItem == index) {
			selectNext();
		}
	}

	/**
	 * behaves the same way as selectNext, but it rolls back instead
	 */
	public final void selectPrevious() {
		if (items == null) {
			return;
		}

		// Without this check the do-while below would never stop, since it only ends on an enabled
		// item.
		if (allItemsDisabled()) {
			return;
		}

		previousItem = selectedItem;

		do {
			selectedItem--;
			if (selectedItem < 0) {
				selectedItem = (byte) (items.length - 1);
			}
		} while (!itemEnabled[selectedItem]);
	}

	/**
	 * moves to the next enabled item, wrapping around at the end.
	 */
	public final void selectNext() {
		if (items == null) {
			return;
		}

		if (allItemsDisabled()) {
			return;
		}

		previousItem = selectedItem;

		do {
			selectedItem++;
			if (selectedItem == items.length) {
				selectedItem = 0;
			}
		} while (!itemEnabled[selectedItem]);
	}

	public final byte getSelectedItem() {
		return selectedItem;
	}

	public final void selectItem(int index) {
		previousItem = selectedItem;
		selectedItem = (byte) index;
		// A disabled target hands off to selectNext, so the result is the first enabled item after
		// index.
		if (!itemEnabled[index]) {
			selectNext();
		}
	}

	public final void paintAt(Graphics graphics) {

		// Subclasses paint at coordinates relative to the origin; the second translate undoes the
		// first so later drawing is unaffected.
		graphics.translate(originX, originY);
		paintContent(graphics);
		graphics.translate(-originX, -originY);

		dirty = false;
	}

	protected abstract void paintContent(Graphics graphics);

	private boolean allItemsDisabled() {
		for (int index = 0; index < itemEnabled.length; index++) {
			if (itemEnabled[index]) {
				return false;
			}
		}

		return true;
	}

}
