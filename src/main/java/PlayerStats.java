import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * PlayerStats dialog. Displays the slot icons, the might gained, the number of ships and the might
 * tier.
 */
public final class PlayerStats extends TitledMenu implements InputHandler {

  /**
   * Number of ships owned.
   */
  private int level = 1;

  /**
   * Number of units per type.
   */
  private int[] unitCounts = new int[7];

  /**
   * Total number of units.
   */
  private int totalUnits = 0;

  /**
   * Number of gold pieces.
   */
  private int gold = 500;

  /**
   * Might of the player.
   */
  private int influence = GameConstants.BASE_RATE;

  /**
   * The level of each slot.
   */
  private int[] equippedTypes = {GameConstants.EMPTY_COUNTS[0],
      GameConstants.EMPTY_COUNTS[1], GameConstants.EMPTY_COUNTS[2]};
  /**
   * The type passed to the last successful hire.
   */
  private int hiredType;
  /**
   * Is the player currently hired.
   */
  private boolean hired;
  /**
   * Whether the player holds an invention.
   */
  private boolean invention;
  /**
   * If this flag is set, grow() adds a random amount of gold.
   */
  private boolean autoGrowing;

  /**
   * Might gained by bribing.
   */
  private int upgradeSpend;

  /**
   * Might gained by hiring.
   */
  private int recruitSpend;

  /**
   * Number of bribes per level, starting at 1. Each one doubles the might of the next.
   */
  private int[] upgradeCounts = {1, 1, 1, 1, 1, 1};

  /**
   * Number of hires per level, starting at 1. Each one doubles the might of the next.
   */
  private int[] recruitCounts = {1, 1, 1, 1, 1, 1};

  /**
   * If the influence exceeds this threshold, an event is triggered.
   */
  public static final int threshold = MathUtil.toFixed(3);
  /**
   * Below this influence the tier is low.
   */
  private static final int lowLimit = MathUtil.toFixed(1);
  /**
   * Below this influence the tier is medium, else great.
   */
  private static final int highLimit = MathUtil.toFixed(2);

  /**
   * Player stats and display.
   */
  public PlayerStats(GameCanvas view) {
    super(view);
    leftLabel = "";
    titleColor = 0x211010;
    setListener(this);
  }

  /**
   * Adds a random amount of gold if auto growing.
   */
  public final void grow() {
    if (autoGrowing) {
      // The random result is shifted up by one before it is added.
      gold += Draw.random(10000) + 1;
    }
  }

  /**
   * Gets the player's gold amount.
   */
  public final int getGold() {
    return gold;
  }

  /**
   * Gets the player's influence.
   */
  public final int getInfluence() {
    return influence;
  }

  /**
   * Gets the treatment level: 0 = low, 1 = medium, 2 = high.
   *
   * @return One of the tier constants.
   */
  public final int getTier() {
    // Boundaries: influence equal to lowLimit is tier 1, equal to highLimit is tier 2.
    if (influence < lowLimit) {
      return 0;
    }
    if (influence < highLimit) {
      return 1;
    }
    return 2;
  }

  /**
   * Changes the player's influence by the given amount, possibly negative.
   *
   * @param amount The desired increment of the 'influence' field.
   */
  public final void addInfluence(int amount) {
    // Fires only on the crossing from at-or-below the threshold to above it, not on every later
    // increase. It tests the sum before clamping.
    if (influence <= threshold && influence + amount > threshold) {
      JDMidlet.getSoundEngine().play((byte) 8, 10);
    }

    influence += amount;

    // influence never gets negative
    if (influence < 0) {
      influence = 0;
    }
  }

  /**
   * Adds the given number of gold units.
   *
   * @param amount The amount of gold to add.
   */
  public final void addGold(int amount) {
    gold += amount;
  }

  /**
   * Adds a number of units of the given type.
   *
   * @param type The type.
   * @param count The desired count.
   */
  public final void addUnitCount(int type, int count) {
    unitCounts[type] += count;
    // Keeps totalUnits equal to the sum of unitCounts. freeCapacity relies on it.
    totalUnits += count;
  }

  /**
   * Sets / resets the invention flag.
   */
  public final void setInvention(boolean flag) {
    invention = flag;
  }

  /**
   * Checks if this player is currently hired.
   */
  public final boolean isHired() {
    return hired;
  }

  /**
   * Returns the type passed to the last successful hire.
   */
  public final int getHiredType() {
    return hiredType;
  }

  /**
   * Returns the invention flag.
   */
  public final boolean hasInvention() {
    return invention;
  }

  /**
   * Returns whether grow() adds gold.
   */
  public final boolean isAutoGrowing() {
    return autoGrowing;
  }

  public final void setAutoGrowing(boolean autoGrows) {
    autoGrowing = autoGrows;
  }

  /**
   * Returns the number of units of the given type.
   *
   * @param type The type.
   * @return A number of units of that type.
   */
  public final int getUnitCount(int type) {
    return unitCounts[type];
  }

  /**
   * Returns the total number of units.
   *
   * @return int
   */
  public final int getTotalUnits() {
    return totalUnits;
  }

  /**
   * Returns the number of ships.
   *
   * @return int How many ships belong to this player.
   */
  public final int getLevel() {
    return level;
  }

  /**
   * Buys one more ship.
   *
   * @param price The price of the ship.
   */
  public final void upgradeLevel(int price) {

    // already have the most ships possible
    if (level >= 9) {
      // Returns without charging anything when the ship is not bought.
      return;
    }

    // can't afford ship
    if (gold < price) {
      return;
    }

    // Take the money
    gold -= price;

    level++;
  }

  /**
   * Sells one ship.
   *
   * @param refund The price to receive.
   */
  public final void downgradeLevel(int refund) {
    // only one ship left
    if (level == 1) {
      return;
    }

    // not enough free room for the load of one ship
    if (freeCapacity() < 11) {
      return;
    }

    level--;
    gold += refund;
  }

  /**
   * Hires the player for the given type.
   *
   * @param type The type to hire for.
   * @param price The price to hire.
   */
  public final void hire(int type, int price) {
    GameEngine engine = owner.getSession();
    SpiceMenu menu = engine.getSpiceMenu();

    // can't afford to hire
    if (price > gold) {
      return;
    }

    // already hired
    if (hired) {
      return;
    }

    gold -= price;
    hired = true;
    hiredType = type;

    menu.setState(1);
  }

  /**
   * Ends the current hire.
   *
   * @param refund The price to receive.
   */
  public final void release(int refund) {
    if (!hired) {
      return;
    }

    hired = false;
    gold += refund;
  }

  /**
   * Returns the number of extra units this player can carry along.
   */
  public final int freeCapacity() {
    return capacity() - totalUnits;
  }

  /**
   * Returns the number of units this player can carry along, 11 per ship.
   */
  public final int capacity() {
    // Example: 3 ships carry 33 units.
    return level * 11;
  }

  /**
   * Buys units, limited by the gold and the free capacity.
   *
   * @param type The type of units to buy.
   * @param count The maximum desired count of units to be bought.
   * @param unitPrice The unit price.
   */
  public final void buyUnits(int type, int count, int unitPrice) {
    // Bought amount is the smallest of what gold pays for, what fits and what was asked. Example:
    // gold 100 at price 30 gives 3, but with 2 free only 2 are bought. A unitPrice of 0 throws
    // ArithmeticException.
    int c = Math.min(Math.min(gold / unitPrice, freeCapacity()), count);
    gold -= c * unitPrice;
    unitCounts[type] += c;
    totalUnits += c;
  }

  /**
   * Player sells units of the given type.
   *
   * @param type The kind of units to sell.
   * @param count The maximum desired count of units to be sold.
   * @param unitPrice The unit price.
   */
  public final void sellUnits(int type, int count, int unitPrice) {
    // Never sells more than owned, so the counts cannot go negative.
    count = Math.min(count, unitCounts[type]);
    unitCounts[type] -= count;
    totalUnits -= count;
    gold += count * unitPrice;
  }

  public final int getEquippedType(int pos) {
    return equippedTypes[pos];
  }

  /**
   * Pays for the given offer: 0 = bribe, 1 = hire, 2 = ship.
   *
   * @return true if bought, false otherwise.
   */
  public final boolean tryBuy(int type, int clothesColor, int cost) {
    // the cost is too high for player
    if (cost > gold) {
      return false;
    }

    // For a ship, upgradeLevel takes the money itself. It is not also subtracted here. With nine
    // ships it buys none, and the offer stays unbought.
    if (type == 2) {
      int ships = level;
      upgradeLevel(cost);
      return level > ships;
    } else {
      // Take the money
      gold -= cost;
      addUnit(type, clothesColor);
    }

    return true;
  }

  /**
   * @return pow raised to exponent; pow itself for a negative exponent
   */
  private int power(int pow, int exponent) {
    int result;
    // Counts start at 1, so the first purchase uses 2^0 = 1 and the third uses 2^2 = 4.
    if (exponent == 0) {
      result = 1;
    } else if (exponent > 0) {
      result = pow * power(pow, exponent - 1);
    } else {
      result = pow;
    }
    return result;
  }

  /**
   * Returns the might the given action with the given level would bring.
   *
   * @param type 0 for bribe, 1 for hire.
   * @param clothesColor The level index.
   * @return might
   */
  public final int mightFor(int type, int clothesColor) {
    // Any type other than 0 or 1 leaves result at 0, which returns 1.
    int result = 0;

    if (type == 0) {
      // Bribing...
      int pow = power(2, upgradeCounts[clothesColor] - 1);
      result = MathUtil.toFixed(pow);
    }
    if (type == 1) {
      // Hiring...
      int pow = power(2, recruitCounts[clothesColor] - 1);
      result = MathUtil.toFixed(pow);
    }

    int aux = MathUtil.divFixed(MathUtil.mulFixed(GameConstants.STAT_FRACTIONS[clothesColor], result),
        GameConstants.LARGE_AMOUNT);
    // Adds one to the whole value, except that exactly 50 stays 50. Example: 7 gives 8, while both
    // 49 and 50 give 50.
    return (MathUtil.fixedToInt(aux) == 50) ? 50 : MathUtil.fixedToInt(aux) + 1;
  }

  /**
   * Applies a purchased offer.
   *
   * @param type 0 for bribe, 1 for hire, 2 for a ship.
   * @param clothesColor The level index.
   */
  public final void addUnit(int type, int clothesColor) {

    if (type != 2) {
      int add = 0;
      if (type == 0) {
        int pow = power(2, upgradeCounts[clothesColor] - 1);
        add = MathUtil.mulFixed(GameConstants.STAT_FRACTIONS[clothesColor], MathUtil.toFixed(pow));
        upgradeSpend += add;
        // Adds one raw unit on top of add.
        upgradeSpend++;

        // Incremented after use, so the next purchase of this level brings twice the might.
        upgradeCounts[clothesColor]++;
      }
      if (type == 1) {
        int pow = power(2, recruitCounts[clothesColor] - 1);
        add = MathUtil.mulFixed(GameConstants.STAT_FRACTIONS[clothesColor], MathUtil.toFixed(pow));
        recruitSpend += add;
        recruitSpend++;

        recruitCounts[clothesColor]++;
      }

      equippedTypes[type] = clothesColor;
      // Added directly, so the threshold event and the clamp in addInfluence do not apply here.
      influence += add;
    } else {
      // one more ship
      level++;
    }

  }

  public final void paintBody(Graphics g) {
    // 0,10=> upper space
    g.translate(0, 10);
    HireScreen.drawClothesIcon(0, equippedTypes[0], true, g);
    g.translate(0, 30);
    HireScreen.drawClothesIcon(1, equippedTypes[1], true, g);
    g.translate(0, 30);
    HireScreen.drawClothesIcon(2, equippedTypes[2], true, g);
    // Undoes the three shifts: 10 + 30 + 30 = 70.
    g.translate(0, -70);
    Draw.drawText("" + MathUtil.fixedToInt(MathUtil.divFixed(upgradeSpend, GameConstants.LARGE_AMOUNT)), 22, 35, g);
    Draw.drawText("" + MathUtil.fixedToInt(MathUtil.divFixed(recruitSpend, GameConstants.LARGE_AMOUNT)), 22, 65, g);
    Draw.drawText("" + level, 22, 90, g);

    String influ;
    String[] gameTexts;
    switch (getTier()) {
      case 0:
        influ = "LOW MIGHT";
        gameTexts = EventTexts.MightLimitText;
        break;
      case 2:
        influ = "GREAT MIGHT";
        gameTexts = EventTexts.PowerfulTradersText;
        break;
      default:
        influ = "MEDIUM MIGHT";
        gameTexts = EventTexts.InfluentialTraderText;
        break;
    }
    Draw.drawText(influ, 40, 10, g);
    Draw.drawLines(gameTexts, 40, 25, g);
  }

  /**
   * Perform the appropriate action based on the key press.
   */
  public final void handleKey(int key, Menu menu) {
    int action = BaseCanvas.mapKeyCode(key);
    // 5: back
    if (action == 5) {
      owner.setMenu(owner.getSession().getInventory());
    }
  }

  /**
   * Writes the dialog's data to the out-stream
   *
   */
  public final void save(DataOutputStream out) throws IOException {
    // write() keeps only the low 8 bits and read() returns 0..255, so these fields must stay in
    // that range. For example, 300 reads back as 44. The field order must match the loading
    // constructor.
    out.write(level);
    out.write(hiredType);
    out.write(equippedTypes[0]);
    out.write(equippedTypes[1]);
    for (int u = 0; u < unitCounts.length; u++) {
      out.write(unitCounts[u]);
    }
    out.writeBoolean(hired);
    out.writeBoolean(invention);
    out.writeBoolean(autoGrowing);
    out.writeInt(gold);
    out.writeInt(influence);
    for (int u = 0; u < upgradeCounts.length; u++) {
      out.write(upgradeCounts[u]);
    }
    for (int u = 0; u < recruitCounts.length; u++) {
      out.write(recruitCounts[u]);
    }
    out.writeInt(upgradeSpend);
    out.writeInt(recruitSpend);
  }

  /**
   * Loads the dialog from the in-stream
   *
   */
  public PlayerStats(DataInputStream in, GameCanvas view) throws IOException {
    this(view);

    level = in.read();
    hiredType = in.read();
    equippedTypes[0] = in.read();
    equippedTypes[1] = in.read();
    for (int u = 0; u < unitCounts.length; u++) {
      // Goes through addUnitCount so that totalUnits, which is not saved, is rebuilt from the
      // counts.
      addUnitCount(u, in.read());
    }
    hired = in.readBoolean();
    invention = in.readBoolean();
    autoGrowing = in.readBoolean();
    gold = in.readInt();
    influence = in.readInt();
    for (int u = 0; u < upgradeCounts.length; u++) {
      upgradeCounts[u] = in.read();
    }
    for (int u = 0; u < recruitCounts.length; u++) {
      recruitCounts[u] = in.read();
    }

    upgradeSpend = in.readInt();
    recruitSpend = in.readInt();
  }

}
