/*
 * Keeps one TimedEvent per good, seven in all. Its value is the good's price, and its active or
 * finished state decides whether the good can be sold or bought on a given day. The menu shows one
 * row per good plus a ships row, which the cursor moves onto only in port 5. Keys move the cursor,
 * trade one unit or all units through PlayerStats, or return to the inventory. Prices are halved
 * during a two-day window from highlightStart. Painting redraws everything when dirty, and
 * otherwise only the cursor row and the row it left.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * <p>This class represents the trade screen, which lists the goods with their
 * prices and the player's holdings, plus a row for buying and selling
 * ships.</p>
 */
public final class TradeScreen extends TitledMenu implements InputHandler {

	/**
	 * First day of the half-price window; the default -2 puts the window on days -2 and -1.
	 */
	private int highlightStart;

	/**
	 * order of the goods, initially by index
	 */
	private int[] goodOrder;

	private TimedEvent[] stocks;

	private static final int GOOD_COUNT = 7;

	private static final String[] GOOD_NAMES = { 
		// 0-3
		"IVORY", "SILK", "CLOTH", "WINE",
		// 4-6
		"METAL", "GRAIN", "SALT" 
	};

	/**
	 * Index of the ships row, one past the last good, so rows 0 to 6 are goods and 7 is ships.
	 */
	private static final int ASSET_ROW = GOOD_COUNT;

	/**
	 * Row under the selection, used instead of the inherited selectedItem; it goes back to 0 on
	 * each tick.
	 */
	private int cursor;

	public TradeScreen(GameCanvas owner) {
		super(owner);

		highlightStart = -2;

		goodOrder = new int[GOOD_COUNT];
		stocks = new TimedEvent[GOOD_COUNT];

		// Each good gets a stock with its own difficulty and offset constant, from easy for good 0
		// to extreme for goods 5 and 6.
		for (int good = 0; good < GOOD_COUNT; good++) {
			goodOrder[good] = good;

			switch (good) {
				case 0:
					stocks[good] = TimedEvent.easy(GameConstants.FIRST_THRESHOLD);
					break;

				case 1:
					stocks[good] = TimedEvent.normal(GameConstants.ZERO_OFFSET);
					break;

				case 2:
					stocks[good] = TimedEvent.normal(GameConstants.SECOND_THRESHOLD);
					break;

				case 3:
					stocks[good] = TimedEvent.hard(GameConstants.SECOND_OFFSET);
					break;

				case 4:
					stocks[good] = TimedEvent.hard(GameConstants.THIRD_THRESHOLD);
					break;

				case 5:
					stocks[good] = TimedEvent.extreme(GameConstants.THIRD_OFFSET);
					break;

				default:
					stocks[good] = TimedEvent.extreme(GameConstants.FOURTH_THRESHOLD);
					break;
			}
		}

		initMenu();
	}

	public final void tick(int today) {
		for (int good = 0; good < stocks.length; good++) {
			stocks[good].update(today);
		}

		cursor = 0;
	}

	public final String getGoodName(int good) {
		return goodName(good);
	}

	/**
	 * prices are halved on the two days starting at the highlight start
	 */
	public final int getAmount(int today, int good) {
		int amount = stocks[good].getValue();
		if (isHighlighted(today)) {
			// Integer division rounds down, so a price of 15 shows as 7 in the window.
			return amount / 2;
		}
	
		return amount;
	}

	public final void setPriceRange(int today, int good, int base, int delta) {
		// The range is relative to today: on day 4 with base 3 and delta 5 the stock spans days 7
		// to 12.
		int min = today + base;
		int max = min + delta;

		stocks[good].setRange(min, max);
		// Updates for today right away, as tick does each day.
		stocks[good].update(today);
	}

	public final boolean canBuy(int today, int good) {
		if (stocks[good].isFinished(today)) {
			return true;
		}

		return false;
	}

	public final boolean canSell(int today, int good) {
		if (stocks[good].isActive(today)) {
			return true;
		}
		return false;
	}

	public final int randomGood() {
		return Draw.random(GOOD_COUNT);
	}

	public final int pickFreeGood(int today) {
		int good;

		// Retries random goods until it draws one that both canSell and canBuy reject.
		while (true) {
			good = randomGood();
			
			if (canSell(today, good)) {
				continue;
			}
			
			if (canBuy(today, good)) {
				continue;
			}
			
			return good;
		}
	}

	public final void setHighlightStart(int singleGood) {
		highlightStart = singleGood;
	}
	
	public final boolean isHighlighted(int day) {
		if (day < highlightStart) {
			return false;
		}
	
		// With a start of 10, days 10 and 11 are highlighted and day 12 is not.
		if (day >= highlightStart + 2) {
			return false;
		}
	
		return true;
	}

	public static final String goodName(int good) {
		return GOOD_NAMES[good];
	}

	private final void initMenu() {
		cursor = 0;
		setTitleColor(0x211010);
		setTitle("TRADE GOODS");
		
		setIconCodes((byte) 0, (byte) 0);
		setListener(this);
	}

	public final String getLeftLabel() {
		GameEngine game;
		PlayerStats player;
		
		game = owner.getSession();
		player = game.getPlayer();

		// The ship row has no sell-all or buy-all action, which matches the break in handleKey.
		if (cursor == ASSET_ROW) {
			return "";
		}

		if (player.getUnitCount(cursor) > 0) {
			return "SELL ALL";
		}

		return "BUY ALL";
	}
	
	public final String getRightLabel() {
		return "DONE";
	}
	
	protected final void paintBody(Graphics graphics) {
		// A dirty screen gets a full redraw; otherwise only the new and old cursor rows change,
		// which relies on previousItem being set in handleKey.
		if (dirty) {
			paintTitle(graphics);
			paintIcon(graphics);
			drawAllRows(graphics);
			drawShipRow(graphics);
	
			Draw.drawCenteredText("< SELL   BUY >", 56,
					97, graphics);
		} else {
			drawRow(cursor, graphics);
			drawRow(previousItem, graphics);
		}
	}

	private final void drawAllRows(Graphics graphics) {
		for (int row = 0; row <= ASSET_ROW; row++) {
			drawRow(row, graphics);
		}
	}
	
	private final void drawRow(int good, Graphics graphics) {
		if (good == ASSET_ROW) {
			drawShipRow(graphics);
			return;
		}
	
		GameEngine game;
		PlayerStats player;
	
		game = owner.getSession();
		player = game.getPlayer();
		
		int today = game.getDay();
	
		// Rows are 8 pixels apart from y 21, so good 6 sits at 69 and the ships row is drawn
		// separately at 80.
		int row = 21 + good * 8;
		String goodName = getGoodName(good);
		String price = "" + getAmount(today, good);
		String units = "...";
	
		int unitCount = player.getUnitCount(good);
		graphics.setColor(titleColor);
		// Clears the units column first, since the count text is drawn over the old one.
		graphics.fillRect(105, row, 14, 8);
	
		if (unitCount > 0) {
			units = "" + unitCount;
		}
		
		// A star marks a good that can be sold today.
		if (canSell(today, good)) {
			goodName = "*" + goodName;
		}
	
		// Names over 18 characters are cut to 15 plus three dots.
		if (goodName.length() > 18) {
			goodName = goodName.substring(0, 15) + "...";
		}
	
		if (good == cursor) {
			Draw.drawSelectedText(goodName, 0, row,
					graphics);
			Draw.drawSelectedText(price, 79, row,
					graphics);
			Draw.drawSelectedText(units, 105,
					row, graphics);
		} else {
			Draw.drawText(goodName, 0, row,
					graphics);
			Draw.drawText(price, 79, row,
					graphics);
			Draw.drawText(units, 105,
					row, graphics);
		}
	}

	private final void drawShipRow(Graphics graphics) {
		graphics.setColor(titleColor);
		graphics.fillRect(105, 80, 14, 8);
	
		String goodName;
		String price;
		String units;
		GameEngine game;
		PlayerStats player;
	
		game = owner.getSession();
		player = game.getPlayer();
	
		goodName = "SHIPS";
		price = "500";
		units = "" + player.getLevel();
	
		if (cursor == ASSET_ROW) {
			Draw.drawSelectedText(goodName, 0, 80, graphics);
			Draw.drawSelectedText(price, 79, 80,
					graphics);
			Draw.drawSelectedText(units, 105, 80,
					graphics);
		} else {
			Draw.drawText(goodName, 0, 80, graphics);
			// the ship price is only shown in port 5
			if (owner.getSession().getPortScreen().getPort() == 5) {
				Draw.drawText(price, 79, 80,
						graphics);
			}
			Draw.drawText(units, 105, 80,
					graphics);
		}
	}
	
	public final void handleKey(int keyCode, Menu source) {
		GameEngine game;
		PlayerStats player;
		Inventory log;
		int today;
		int price;
		byte port;
		
		game = owner.getSession();
		player = game.getPlayer();
		log = game.getInventory();

		today = game.getDay();
		port = game.getPortScreen().getPort();

		// Remembered before the cursor moves so the partial repaint can redraw the row it left.
		previousItem = (byte) cursor;

		switch (BaseCanvas.mapKeyCode(keyCode)) {
			case 0: // up
				// Up from row 0 wraps to the ships row in port 5 and to the last good elsewhere;
				// down wraps the same way.
				if (cursor == 0) {
					if (port == 5) {
						cursor = ASSET_ROW;
					} else {
						cursor = ASSET_ROW - 1;
					}
				} else {
					cursor--;
				}
				break;

			case 1: // down
				if (port == 5) {
					if (cursor == ASSET_ROW) {
						cursor = 0;
					} else {
						cursor++;
					}
				} else {
					if (cursor == ASSET_ROW - 1) {
						cursor = 0;
					} else {
						cursor++;
					}
				}
				break;

			case 2: // sell
				if (cursor == ASSET_ROW) {
					// A ship is sold or bought for a fixed 500, the figure shown as its price.
					player.downgradeLevel(500);
				} else {
					price = getAmount(today, cursor);
					player.sellUnits(cursor, 1, price);
				}
				break;

			case 3: // buy
				if (cursor == ASSET_ROW) {
					player.upgradeLevel(500);
				} else {
					price = getAmount(today, cursor);
					player.buyUnits(cursor, 1, price);
				}
				break;
			
			case 4: // sell all or buy all
				if (cursor == ASSET_ROW) {
					break;
				}

				price = getAmount(today, cursor);
				if (player.getUnitCount(cursor) > 0) {
					// Integer.MAX_VALUE is passed as the unit count for the sell-all and buy-all
					// actions.
					player.sellUnits(cursor, Integer.MAX_VALUE, price);
				} else {
					player.buyUnits(cursor, Integer.MAX_VALUE, price);
				}
				break;
			
			case 5: // done
				owner.setMenu(log);
				break;
		}
	
	}

	/**
	 * Each good writes its order and then its stock, and the load constructor reads them in the
	 * same order. The start is one signed byte, so the default -2 comes back as -2.
	 */
	public final void save(DataOutputStream output) throws IOException {
		for (int good = 0; good < GOOD_COUNT; good++) {
			output.writeInt(goodOrder[good]);
			stocks[good].save(output);
		}

		output.write(highlightStart);
	}

	public TradeScreen(DataInputStream input, GameCanvas owner)
			throws IOException {
		// Default stocks from the delegated constructor are replaced by the saved ones.
		this(owner);

		for (int good = 0; good < GOOD_COUNT; good++) {
			goodOrder[good] = input.readInt();
			stocks[good] = new TimedEvent(input);
		}

		highlightStart = input.readByte();
	}
	
}
