import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu with three slots: 0 bribes, 1 hires, 2 buys a ship. slotStates holds the offered level of
 * an open slot, or -1 once taken and -2 when the ship is not offered.
 */
public final class HireScreen extends TitledMenu implements InputHandler {

  private static final String hireNames[] = {"SHIPCREW", "THUGS", "MILITIA", "MERCENARIES", "KNIGHTS",
      "CRUSADERS"};
  private static final String bribeNames[] = {"CITIZENS", "TRADERS", "NOBLEMEN", "BARONS", "KINGS",
      "THE CHURCH"};
  /**
   * Offered level of each slot: 0 = bribe, 1 = hire, 2 = ship.
   */
  private int[] costs;
  /**
   * Offered level of each slot that is still open. -1 means: already bribed / hired / bought, -2
   * means: not available.
   */
  private int[] slotStates;
  /**
   * Day on which the ship is sold for half the price.
   */
  private int discountDay;
  private int cursor; // Selected slot
  private int previousCursor; // Last selected slot

  /**
   * Initializes the Hire-Screen
   */
  public HireScreen(GameCanvas view) {
    super(view);
    setListener(this);
    leftLabel = "BUY";
    cursor = 0;
    costs = new int[]{GameConstants.EMPTY_COUNTS[0], GameConstants.EMPTY_COUNTS[1],
        GameConstants.EMPTY_COUNTS[2]};
    slotStates = new int[]{0, 0, 0};
    // -1 means no day with a discounted ship
    discountDay = -1;
  }

  /**
   * Sets the slot cursor to the given position
   */
  public final void setCursor(int state) {
    cursor = state;
    // Without this check the loop below would never end when every slot is -1. The loop skips only
    // -1 entries.
    if (!allSlotsDone()) {
      // skip slots that are already done
      while (slotStates[cursor] == -1) {
        cursor++;
        // wrap around to the first slot
        if (cursor == slotStates.length) {
          cursor = 0;
        }
      }
    }
  }

  /**
   * Sets the day on which the ship is sold for half the price
   */
  public final void setDiscountDay(int day) {
    discountDay = day;
  }

  /**
   * @return int Price in gold the player has to pay for the passed slot
   */
  private int costFor(int currentDay, int currentSlot, int slot) {
    int cost;
    // For bribe and hire, currentSlot is the offered level and indexes SCORE_TIERS. The ship price
    // ignores the level: 500 gold, or 500 / 2 = 250 when discountDay equals the current day.
    if (slot != 2) {
      // bribe and hire prices depend on the offered level
      cost = GameConstants.SCORE_TIERS[currentSlot];
    } else {// check for favored slot
      cost = 500;
      // the ship costs half on the favored day
      if (discountDay == currentDay) {
        cost /= 2;
      }
    }
    return cost;
  }

  /**
   * Returns the might from PlayerStats.mightFor for this slot and level. It is shown as the third
   * text line of an offer.
   */
  private int queryMight(int slot, int level) {
    // fetching player
    PlayerStats player = owner.getSession().getPlayer();
    // might gained for this slot and level
    return player.mightFor(slot, level);
  }

  /**
   * Chooses new offers for the bribe, hire and ship slots.
   */
  public final void refreshSlots() {
    // The ship slot is reopened on every refresh and closed again at the end only if the player
    // owns 9 or more ships.
    selectedItem = 0;
    // -2 means: not available
    slotStates[2] = 0;
    // Port 5 bases the offers on the strongest slot, every other port on the cheapest one.
    byte port = owner.getSession().getPortScreen().getPort();
    if (port == 5) {
      // the strongest slot gets a random other level, the others the next level
      switch (strongestSlot()) {
        case 0:
          costs[0] = randomOtherLevel(0);
          costs[1] = nextLevel(1);
          costs[2] = nextLevel(2);
          // Only slots 0 and 1 copy their level into slotStates. Slot 2 stays at 0 because the
          // ship price does not use a level.
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
          break;

        case 1:
          costs[0] = nextLevel(0);
          costs[1] = randomOtherLevel(1);
          costs[2] = nextLevel(2);
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
          break;

        default:
          costs[0] = nextLevel(0);
          costs[1] = nextLevel(1);
          costs[2] = randomOtherLevel(2);
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
      }

    } else {
      // the weakest slot gets the next level, the others a random other level
      switch (cheapestSlot()) {
        case 0:
          costs[0] = nextLevel(0);
          costs[1] = randomOtherLevel(1);
          costs[2] = randomOtherLevel(2);
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
          break;

        case 1:
          costs[0] = randomOtherLevel(0);
          costs[1] = nextLevel(1);
          costs[2] = randomOtherLevel(2);
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
          break;

        default:
          costs[0] = randomOtherLevel(0);
          costs[1] = randomOtherLevel(1);
          costs[2] = nextLevel(2);
          slotStates[0] = costs[0];
          slotStates[1] = costs[1];
      }
    }
    // player already has the most ships -> no ship offered
    if (owner.getSession().getPlayer().getLevel() >= 9) {
      // The cursor loops in handleKey skip -2, so the ship slot cannot be selected while it is
      // closed here.
      slotStates[2] = -2;
    }

  }

  /**
   * @return int The slot index (0,1 or 2) with the lowest level
   */
  private final int cheapestSlot() {
    int bestIndex = 4711;// dummy value
    int min = Integer.MAX_VALUE;
    // Strict comparison: on a tie the lowest slot index wins.
    for (int i = 0; i < 3; i++) {
      int c = owner.getSession().getPlayer().getEquippedType(i);
      // new minimum
      if (c < min) {
        min = c;
        bestIndex = i;
      }
    }
    return bestIndex;
  }

  /**
   * @return int The slot index (0,1 or 2) with the highest level
   */
  private final int strongestSlot() {
    int bestIndex = 4711;// dummy value
    int max = Integer.MIN_VALUE;
    for (int i = 0; i < 3; i++) {
      int c = owner.getSession().getPlayer().getEquippedType(i);
      // Strict comparison: on a tie the lowest slot index wins.
      if (c > max) {
        max = c;
        bestIndex = i;
      }
    }
    return bestIndex;
  }

  private final int nextLevel(int pos) {
    // Capped at 5, the last index of the six-entry name tables. A slot already at level 5 is
    // offered 5 again.
    return Math.min(owner.getSession().getPlayer().getEquippedType(pos) + 1, 5);
  }

  /**
   * @return int A random level which doesn't equal the player's current level of the slot
   */
  private final int randomOtherLevel(int pos) {
    int playersState = owner.getSession().getPlayer().getEquippedType(pos);
    int styleState = 0;
    // Redraws until the result differs from the current level, so this offer never repeats what
    // the slot already has. The result indexes the six-entry name tables.
    do {
      styleState = Draw.random(6);
    } while (styleState == playersState);
    return styleState;
  }

  /**
   * @return boolean True if player can afford the currently selected slot
   */
  public final boolean isEnabled() {
    int c = slotStates[cursor];
    // A taken slot can never be bought again.
    if (c == -1) {
      return false;
    }
    // checking if he can afford it; the ship's price is not a bribe or hire price
    if (costFor(owner.getSession().getDay(), c, cursor) <= owner.getSession().getPlayer().getGold()) {
      return true;
    }
    return false;
  }

  /**
   * Paints the slots into the passed graphics context.
   */
  public final void paintBody(Graphics g) {

    // only the cursor moved: repaint the old and the new slot
    if (!dirty) {
      // Only the highlight moved. paintSlot erases its own text area first, so the whole screen
      // need not be repainted.
      paintSlot(cursor, g);
      paintSlot(previousCursor, g);
      return;
    }

    int currentDay = owner.getSession().getDay();
    paintTitle(g);
    for (int i = 0; i < 3; i++) {
      // rows start 16 pixels below the title and are 30 pixels apart
      int yOffset = 16 + i * 29 + i;
      int currentSlot = slotStates[i];
      int clothesType = owner.getSession().getPlayer().getEquippedType(i);
      // translate the origin to the row start, so the texts are drawn
      // relative to the row
      g.translate(0, yOffset);

      // draw icon at left
      drawClothesIcon(i, clothesType, false, g);

      //
      // The slot is still open: show the offer
      //
      if (currentSlot != -1 && currentSlot != -2) {
        String might = "";
        // "MIGHT" appears whenever the offered level differs from the equipped one in either
        // direction. It stays empty when they are equal.
        if (clothesType > currentSlot) {
          might = "MIGHT";
        }
        if (clothesType < currentSlot) {
          might = "MIGHT";
        }

        String bribe;
        int cost = 0;
        switch (i) {
          case 0:// bribing
            bribe = "BRIBE";
            cost = costFor(currentDay, currentSlot, i);
            // selected slot is highlighted
            if (cursor == 0) {
              Draw.drawSelectedText(cost + " GOLD", 44, 0, g);
              Draw.drawSelectedText(bribe + " " + bribeNames[currentSlot], 44, 8, g);
              Draw.drawSelectedText(queryMight(i, currentSlot) + " " + might, 44, 16, g);
            } else {
              Draw.drawText(cost + " GOLD", 44, 0, g);
              Draw.drawText(bribe + " " + bribeNames[currentSlot], 44, 8, g);
              Draw.drawText(queryMight(i, currentSlot) + " " + might, 44, 16, g);
            }

            break;

          case 1:// hiring
            bribe = "HIRE";
            cost = costFor(currentDay, currentSlot, i);
            // selected slot is highlighted
            if (cursor == 1) {
              Draw.drawSelectedText(cost + " GOLD", 44, 0, g);
              Draw.drawSelectedText(bribe + " " + hireNames[currentSlot], 44, 8, g);
              Draw.drawSelectedText(queryMight(i, currentSlot) + " " + might, 44, 16, g);
            } else {
              Draw.drawText(cost + " GOLD", 44, 0, g);
              Draw.drawText(bribe + " " + hireNames[currentSlot], 44, 8, g);
              Draw.drawText(queryMight(i, currentSlot) + " " + might, 44, 16, g);
            }
            break;

          default:// buying a ship
            if (owner.getSession().getPlayer().getLevel() <= 9) {
              cost = costFor(currentDay, currentSlot, i);
              // selected slot is highlighted
              if (cursor == 2) {
                Draw.drawSelectedText(cost + " GOLD", 44, 0, g);
                Draw.drawSelectedText("BUY 1 SHIP", 44, 8, g);
                Draw.drawSelectedText("+11 LOAD", 44, 16, g);
              } else {
                Draw.drawText(cost + " GOLD", 44, 0, g);
                Draw.drawText("BUY 1 SHIP", 44, 8, g);
                Draw.drawText("+11 LOAD", 44, 16, g);
              }

            }
        }
      } else {
        // display 'bribed/hired/bought/not available'
        switch (i) {
          case 0:
            Draw.drawInactiveText("BRIBED", 44, 8, g);
            break;

          case 1:
            Draw.drawInactiveText("HIRED", 44, 8, g);
            break;
          default:
            if (currentSlot == -2) {
              // ship is not available
              Draw.drawInactiveText("NOT AVAILABLE", 44, 8, g);
            } else {
              Draw.drawInactiveText("BOUGHT", 44, 8, g);
            }
        }
      }
      // translating origin back
      g.translate(0, -yOffset);
    }

  } // paint

  /**
   * Paints the data for the identified slot
   */
  private final void paintSlot(int state, Graphics g) {
    g.setColor(titleColor);
    int currentDay = owner.getSession().getDay();
    // Same row formula as paintBody. No translation is used here, so every text adds yOffset
    // itself.
    int yOffset = 16 + state * 29 + state;
    int currentSlot = slotStates[state];
    int clothesColor = owner.getSession().getPlayer().getEquippedType(state);
    // clear the old texts of the slot
    g.setColor(0x211010);
    // Erases the slot's old text (74 x 24 at x = 44) before redrawing, because only this slot is
    // repainted.
    g.fillRect(44, yOffset, 74, 24);

    String might = "";
    if (clothesColor > currentSlot) {
      might = "MIGHT";
    }
    if (clothesColor < currentSlot) {
      might = "MIGHT";
    }

    String bribe;
    int cost = 0;
    //
    // The slot is still open: show the offer
    //
    if (currentSlot != -1 && currentSlot != -2) {
      switch (state) {
        case 0:// bribing
          bribe = "BRIBE";
          cost = costFor(currentDay, currentSlot, state);
          // selected slot is highlighted
          if (cursor == 0) {
            Draw.drawSelectedText(cost + " GOLD", 44, yOffset, g);
            Draw.drawSelectedText(bribe + " " + bribeNames[currentSlot], 44, yOffset + 8, g);
            Draw.drawSelectedText(queryMight(state, currentSlot) + " " + might, 44, yOffset + 16, g);
          } else {
            Draw.drawText(cost + " GOLD", 44, yOffset, g);
            Draw.drawText(bribe + " " + bribeNames[currentSlot], 44, yOffset + 8, g);
            Draw.drawText(queryMight(state, currentSlot) + " " + might, 44, yOffset + 16, g);
          }

          break;

        case 1:// hiring
          bribe = "HIRE";
          cost = costFor(currentDay, currentSlot, state);
          // selected slot is highlighted
          if (cursor == 1) {
            Draw.drawSelectedText(cost + " GOLD", 44, yOffset, g);
            Draw.drawSelectedText(bribe + " " + hireNames[currentSlot], 44, yOffset + 8, g);
            Draw.drawSelectedText(queryMight(state, currentSlot) + " " + might, 44, yOffset + 16, g);
          } else {
            Draw.drawText(cost + " GOLD", 44, yOffset, g);
            Draw.drawText(bribe + " " + hireNames[currentSlot], 44, yOffset + 8, g);
            Draw.drawText(queryMight(state, currentSlot) + " " + might, 44, yOffset + 16, g);
          }
          break;

        default:// buying a ship
          if (owner.getSession().getPlayer().getLevel() < 9) {
            cost = costFor(currentDay, currentSlot, state);
            // selected slot is highlighted
            if (cursor == 2) {
              Draw.drawSelectedText(cost + " GOLD", 44, yOffset, g);
              Draw.drawSelectedText("BUY 1 SHIP", 44, yOffset + 8, g);
              Draw.drawSelectedText("+11 LOAD", 44, yOffset + 16, g);
            } else {
              Draw.drawText(cost + " GOLD", 44, yOffset, g);
              Draw.drawText("BUY 1 SHIP", 44, yOffset + 8, g);
              Draw.drawText("+11 LOAD", 44, yOffset + 16, g);
            }

          }
      }
    } else {
      // display 'bribed/hired/bought/not available'
      switch (state) {
        case 0:
          Draw.drawInactiveText("BRIBED", 44, yOffset + 8, g);
          break;

        case 1:
          Draw.drawInactiveText("HIRED", 44, yOffset + 8, g);
          break;

        default:
          if (currentSlot == -2) {
            // ship is not available
            Draw.drawInactiveText("NOT AVAILABLE", 44, yOffset + 8, g);
          } else {
            Draw.drawInactiveText("BOUGHT", 44, yOffset + 8, g);
          }
      }
    }

  }

  /**
   * Draws the icon of the given slot from the icon sheet, clipped to 25x30 pixels at the current
   * origin. The level and flag are not used.
   */
  public static final void drawClothesIcon(int clothes, int clotheItem, boolean showLeft,
      Graphics g) {
    Image bm = Draw.loadImage("/clothes.png");
    // icons are stacked vertically, 30 pixels per slot
    int srcY = -clothes * 30 + 7;
    // The clip is saved so that it can be restored after drawing the icon.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    // The clip is relative to the current translation, so the icon is drawn at the caller's
    // origin.
    g.setClip(0, 0, 25, 30);
    g.drawImage(bm, 0, srcY, Graphics.TOP | Graphics.LEFT);
    // restore clip
    g.setClip(clipX, clipY, clipW, clipH);
  }

  /**
   * Perform the appropriate action based on the key press.
   */
  public final void handleKey(int key, Menu menu) {

    GameEngine engine = owner.getSession();
    PlayerStats stats = engine.getPlayer();

    int action = BaseCanvas.mapKeyCode(key);
    // Saved before any move so that paintBody can repaint the slot that loses its highlight.
    previousCursor = cursor;

    // 0: move cursor up, skipping closed slots
    if (action == 0 && !allSlotsDone()) {
      do {
        cursor--;
        if (cursor < 0) {
          cursor = slotStates.length - 1;
        }
      } while ((slotStates[cursor] == -1) || (slotStates[cursor] == -2));
    }

    // 1: move cursor down, skipping closed slots
    if (action == 1 && !allSlotsDone()) {
      do {
        cursor++;
        // wrap around
        if (cursor == slotStates.length) {
          cursor = 0;
        }
      } while ((slotStates[cursor] == -1) || (slotStates[cursor] == -2));
    }

    // 4: buy the selected offer
    if (action == 4) {
      if (!allSlotsDone()) {
        int cost;
        int tier;
        boolean bought;

        int currentDay = owner.getSession().getDay();
        tier = slotStates[cursor];
        // The ship price ignores tier, so the 0 kept in slotStates[2] does no harm there.
        cost = costFor(currentDay, tier, cursor);

        bought = stats.tryBuy(cursor, tier, cost);
        // On failure nothing changes and the cursor stays where it is.
        if (bought) {
          // set state of this offer to 'bribed/hired/bought'
          slotStates[cursor] = -1;
          // Played only after a successful purchase.
          JDMidlet.getSoundEngine().play((byte) 10, 0);
        }

        // move cursor to the next open slot
        if (bought && !allSlotsDone()) {
          do {
            // The loop below skips only -1, so plain stepping from slot 1 would stop on a -2 ship
            // slot. This jumps straight to slot 0 instead.
            if (cursor == 1 && slotStates[2] == -2) {
              cursor = 0;
            } else {
              cursor++;
              // wrap around
              if (cursor == slotStates.length) {
                cursor = 0;
              }
            }
          } while (slotStates[cursor] == -1);
        }
      }
    }

    // 5: back
    if (action == 5) {
      owner.setMenu(engine.getInventory());
    }
  }

  /**
   * @return boolean are all slots bribed / hired / bought or unavailable?
   */
  private final boolean allSlotsDone() {
    // An unavailable ship slot counts as done, just like a bought one.
    return ((slotStates[0] == -1) && (slotStates[1] == -1)
        && ((slotStates[2] == -1) || (slotStates[2] == -2)));
  }

  /**
   * Writes the dialog's data to the out-stream
   *
   */
  public final void save(DataOutputStream out) throws IOException {
    // Seven ints in this order. The loading constructor reads them back in the same order.
    out.writeInt(costs[0]);
    out.writeInt(costs[1]);
    out.writeInt(costs[2]);
    out.writeInt(slotStates[0]);
    out.writeInt(slotStates[1]);
    out.writeInt(slotStates[2]);
    out.writeInt(discountDay);
  }

  /**
   * Loads the dialog from the in-stream
   *
   */
  public HireScreen(DataInputStream in, GameCanvas view) throws IOException {
    // Sets the defaults first. The reads below overwrite them.
    this(view);

    // Each value is cast to byte, so only -128..127 survives. The -1 and -2 states do, but a
    // discountDay of 200 would come back as -56.
    costs[0] = (byte) in.readInt();
    costs[1] = (byte) in.readInt();
    costs[2] = (byte) in.readInt();

    slotStates[0] = (byte) in.readInt();
    slotStates[1] = (byte) in.readInt();
    slotStates[2] = (byte) in.readInt();

    discountDay = (byte) in.readInt();

    // init
    setCursor(0);
  }

}
