/*
 * Builds and runs the numbered event screens (ids 1 to 31) of the game: it decides from player,
 * store and session state whether an event may appear, fills in its text, icons and choices, and
 * turns the player's choice into gold, influence, goods, port and sound changes. Control runs from
 * getEvent, which makes the first screen, through handleKey and processInput, which on confirm may
 * show a reply screen from getReply and only then call applyOutcome. Several fields carry values
 * from the moment a screen is built to the moment its outcome is applied, so the text or option
 * method for an id must run before its outcome. Events 30 and 31 span several screens and keep
 * their progress in stage, finished, phase, completed and accepted, which saveState and the stream
 * constructor write and read in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EventManager implements InputHandler {

    /**
     * Titles indexed by event id, each an array of lines that Draw.join merges; entry 0 is null
     * because id 0 means no event.
     */
    private static final String[][] eventTitles = {
        null,
        {"YOUR MISSION"},
        {"HASTE!"},
        {"TRADING BAN"},
        {"INHERITANCE"},
        {"SPICE"},
        {"SHORTAGE RUMOUR"},
        {"PERSONAL ADVISOR"},
        {"RECOGNITION"},
        {"GREAT REPUTATION"},
        {"GREAT REPUTATION"},
        {"ADMIRATION"},
        {"FIND GOODS"},
        {"MERCENARIES"},
        {"INEXPENSIVE SHIPS"},
        {"MARKET FLUX"},
        {"PIRATES"},
        {"FALSE BANKER"},
        {"DEFAMATION"},
        {"STORM"},
        {"HANSEATIC LEAGUE"},
        {"CONSPIRE"},
        {"LOOTING"},
        {"HARASSMENT"},
        {"BETRAYAL"},
        {"TRADE STATION"},
        {"THE SARACENS"},
        {"A FRIEND'S OFFER"},
        {"POWERFUL PATRON"},
        {"THE COUNCIL"},
        {"BEAUTIFUL LADY"},
        {"HOLY ROMAN CHURCH"}
    };

    /**
     * Pairs of icon codes indexed by event id, passed as the two arguments of setIconCodes on both
     * the event screen and its reply screen.
     */
    private static final byte[][] eventIcons = {
        null, {4, 3}, {4, 3}, {4, 0}, {4, 2}, {0, 1}, {0, 5}, {2, 4}, {2, 4}, {2, 4},
        {2, 4}, {2, 4}, {2, 0}, {1, 2}, {4, 4}, {0, 5}, {1, 4}, {0, 4}, {3, 2}, {2, 3},
        {0, 2}, {0, 3}, {3, 1}, {3, 1}, {4, 0}, {0, 0}, {0, 0}, {1, 0}, {2, 1}, {4, 1},
        {2, 5}, {2, 2}
    };

    /**
     * Source of the session, the current menu and input blocking; every lookup of player or store
     * state goes through it.
     */
    private GameCanvas game;

    /**
     * Good chosen by getText for event 6 and read later by applyOutcome, so the price period lands
     * on the good named in the text.
     */
    private int goodIndex;

    private int lastEventTurn; // Day of the last event shown; pirates wait two days after it

    /**
     * Set by getReply for event 30 stage 1; when true, applyOutcome for that confirm moves the
     * port to 1 and takes 500 gold.
     */
    private boolean paidAhead;

    /**
     * Whether the donation in event 31 was made; drives phase 1 text, reward and sound.
     */
    private boolean accepted;

    /**
     * Units to sell in event 26, computed in getText and used as the sale limit in applyOutcome.
     */
    private int cost;

    /**
     * Payment for event 29, computed in getOptions so the button label and the amount deducted in
     * applyOutcome are the same number.
     */
    private int ransom;

    /**
     * Goods count for events 22 and 23, rolled in getReply so the number in the reply text matches
     * what applyOutcome adds.
     */
    private int amount;

    /**
     * Progress of event 30: 0 and 1 are question screens, 2 is the reward screen; it only rises on
     * choice 0 and stops at 2 because the stage 2 outcome sets finished.
     */
    private int stage;

    /**
     * Set when event 30 ends by refusal or reward; isAvailable then rejects id 30 for good.
     */
    private boolean finished;

    /**
     * Step of event 31: 0 asks for a donation, 1 shows its result, 2 or more is the final step;
     * advanceStep raises it after every outcome.
     */
    private int phase;

    /**
     * Set by the final step of event 31; canProceed then rejects id 31.
     */
    private boolean completed;

    private int goodSlot; // Slot of the good asked for in event 31

    private boolean pending; // set while a reply screen waits for its outcome

    private int pendingChoice; // event choice being confirmed

    private byte currentEvent; // id of the last event shown

    /**
     * Byte.MIN_VALUE matches no event id, so the repeat check in getEvent cannot fire on the first
     * request.
     */
    public EventManager(GameCanvas game) {
        this.game = game;
        lastEventTurn = 0;
        pending = false;
        currentEvent = Byte.MIN_VALUE;
    }

    /**
     * Returns the first screen for an event, or null when the id is 0, isAvailable rejects it, or
     * it repeats the last id shown. A repeat also clears currentEvent, so asking for event 16
     * three times in a row gives a screen, then null, then a screen again.
     */
    public final TitledMenu getEvent(byte id) {
        if (id == 0) {
            return null;
        }

        if (!isAvailable(id)) {
            return null;
        }
        System.out.println("EventManager.getEvent(), id = " + id);

        // Event 3 is exempt, so it can be shown on back-to-back requests.
        if ((id == currentEvent) && currentEvent != 3) {
            currentEvent = Byte.MIN_VALUE;
            return null;
        }

        // Recorded before the screen is built; lastEventTurn is what the two-day pirate check
        // compares against.
        currentEvent = id;
        lastEventTurn = game.getSession().getDay();
        TitledMenu event = new TitledMenu(game);

        // Determine appropriate icon
        // Both tables are indexed by id, with entry 0 null; id 0 is rejected above. An id outside
        // 0..31 throws ArrayIndexOutOfBoundsException.
        byte[] iconCodes = eventIcons[id];

        // Pick title
        String[] title = eventTitles[id];

        // Configure menu
        event.setState(id);
        // Routes key presses on this screen back to handleKey, and state carries the id that
        // processInput later reads.
        event.setListener(this);
        event.setTitle(Draw.join(title));
        event.setIconCodes(iconCodes[0], iconCodes[1]);
        // getText may set goodIndex or cost here as a side effect, and getOptions below may set
        // ransom; both must run now for the later outcome to use them.
        event.setSubtitle(getText(id));

        // Pick display items
        String[] items = getOptions(id);
        // Events without options are plain messages confirmed with CONTINUE.
        if (items == null) {
            event.setLeftLabel("CONTINUE");
        } else {
            event.setItems(items);
            event.setLeftLabel("SELECT");
        }
        event.setRightLabel("");

        return event;
    }

    // Decides if event is available
    private final boolean isAvailable(int id) {
        GameEngine session = game.getSession();
        PlayerStats player = session.getPlayer();
        SpiceMenu store = session.getSpiceMenu();
        TradeScreen holds = session.getTradeScreen();

        switch (id) {

            // BEAUTIFUL LADY
            case 30: {
                return !finished;
            }

            // HOLY ROMAN CHURCH
            case 31: {
                return canProceed();
            }

            // KICKED OUT EVENT
            case 3: {
                System.out.println("testar prerequisite för kicked out event");
                // Needs more than one day left because the outcome of event 3 calls nextDay.
                return (session.daysLeft() > 1);
            }

            case 5: {
                // The outcome of event 5 calls setState(2) on this same store object.
                return !player.isHired() && (store.getOfferState() != 2);
            }

            case 29: {
                // Matches the lowest payment event 29 can ask, which getOptions clamps to 1000.
                return player.getGold() >= 1000;
            }

            case 16: {
                int now = session.getDay();
                // With the last event on day 7, day 8 gives 1 and is rejected, while day 9 gives 2
                // and passes.
                if (now - lastEventTurn < 2) {
                    return false;
                }
                // At least 5 gold and 5 units, so the fifth of the gold and the fifth of the goods
                // taken by the outcome can both be more than zero.
                if (player.getGold() < 5) {
                    return false;
                }
                return player.getTotalUnits() >= 5;
            }

            case 17: {
                // At least 50 gold, so a fifth of it rounded down to tens is at least 10.
                if (player.getGold() < 50) {
                    return false;
                } else {
                    return true;
                }
            }

            case 19: {
                // At least 10 units, so applyRobbery takes at least 2 of them.
                return player.getTotalUnits() >= 10;
            }

            // HANSEATIC LEAGUE
            case 20: {
                // Shown only while the player holds an invention; choice 0 sells it for 20000.
                return player.hasInvention();
            }

            case 15: {
                // The outcome of event 15 calls setHighlightStart with the current day, which this
                // check then sees for that day.
                return !holds.isHighlighted(session.getDay());
            }

            case 25: {
                // Choice 0 (YES) of the outcome costs 10000 and turns auto-growth on, after which the
                // event is no longer offered.
                return !player.isAutoGrowing() && (player.getGold() >= 15000);
            }

            // A FRIEND'S OFFER
            case 27: {
                // The outcome of choice 1 calls upgradeLevel(100), the price given in the event
                // text.
                return (player.getGold() >= 100) && (player.getLevel() < 9);
            }
            case 13: {
                // The outcome adds a unit of the next type up in slot 1, so the type added is at
                // most 5.
                return player.getEquippedType(1) < 5;
            }

            case 26: {
                // Guarantees that the cost rounded in getText is at least 5.
                return player.getTotalUnits() >= 5;
            }

            case 23:
            case 22: {
                // Free capacity of at least 2 keeps the lower bound of randomBetween(2, ...) in
                // getReply within the space available.
                return player.freeCapacity() >= 2;
            }

            case 12: {
                // The outcome adds between 2 and min(5, free capacity) goods, so 2 free slots are
                // needed.
                return player.freeCapacity() >= 2;
            }

            default:
                return true;
        }
    }

    // Checks whether the current step of event 31 can be shown
    private final boolean canProceed() {
        if (completed) {
            return false;
        }

        PlayerStats player = game.getSession().getPlayer();
        switch (phase) {
            case 0: {
                return player.getTotalUnits() > 0;
            }
            case 1: {
                return true;
            }
            default:
                return player.getTier() == 2;
        }
    }

    /**
     * Returns the body lines for an event, often with a number or a name filled in by
     * Draw.fillText. Unknown ids return null.
     */
    private final String[] getText(int id) {
        GameEngine session = game.getSession();
        TradeScreen inventory = session.getTradeScreen();
        PlayerStats finances = session.getPlayer();

        switch (id) {
            case 1: {
                return Draw.fillText(EventTexts.MissionRepeatText, "" + session.daysLeft());
            }
            case 2: {
                return EventTexts.FinalStandText;
            }
            case 3: {
                return EventTexts.UnknownTraderText;
            }
            case 4: {
                return Draw.fillText(EventTexts.WillInheritanceText, "500");
            }
            case 5: {
                return EventTexts.AlexandriaSpiceText;
            }
            case 6: {
                // Chosen here rather than in applyOutcome, so the good named in the rumour is the
                // one whose price changes.
                goodIndex = inventory.pickFreeGood(session.getDay());
                return Draw.fillText(EventTexts.PortShortageRumourText, inventory.getGoodName(goodIndex));
            }
            case 7: {
                return EventTexts.DogeAdvisorText;
            }
            case 8: {
                return EventTexts.RecognitionText;
            }
            case 9:
            case 10: {
                return EventTexts.EmperorCourtText;
            }
            case 11: {
                return EventTexts.ArrivalWhisperText;
            }
            case 12: {
                return EventTexts.PortBattleText;
            }
            case 13: {
                return EventTexts.MercenaryBandText;
            }
            case 14: {
                return EventTexts.ShipbuilderText;
            }
            case 15: {
                String[] title = {"MARKET FLUX"};
                return Draw.fillText(EventTexts.PriceDropText, Draw.join(title));
            }
            case 16: {
                String[] title = {"PIRATES"};
                return Draw.fillText(EventTexts.PirateAttackText, Draw.join(title));
            }
            case 17: {
                return EventTexts.FalseBankerText;
            }
            case 18: {
                String[][] choice = {EventTexts.GenoaRumourText, EventTexts.TraderMockeryText, EventTexts.BrokenWordRumourText};
                // Picks one of three texts at random; all three lead to the same outcome.
                return choice[Draw.random(choice.length)];
            }
            case 19: {
                return EventTexts.StormText;
            }
            case 20: {
                return Draw.fillText(EventTexts.HanseaticInventionText, "20000");
            }
            case 21: {
                return EventTexts.ByzantinePretenderText;
            }
            case 22: {
                return EventTexts.ArmyLootingText;
            }
            case 23: {
                return EventTexts.HarassmentText;
            }
            case 24: {
                return Draw.fillText(EventTexts.VenerioBetrayalText, "10000");
            }
            case 25: {
                return Draw.fillText(EventTexts.TanaStationText, "10000");
            }
            case 26: {
                // 5-10-15-20 units

                cost = finances.getTotalUnits();
                // Rounds down to a multiple of 5 and caps at 20, e.g. 17 units gives 15, 23 gives
                // 20 and 31 gives 20; with at least 5 units held the result is 5, 10, 15 or 20.
                cost /= 5;
                cost *= 5;
                cost = Math.min(20, cost);

                return Draw.fillText(EventTexts.OutremerWeaponrySaleText, "" + cost);
            }
            case 27: {
                return Draw.fillText(EventTexts.VenerioOfferText, "100");
            }
            case 28: {
                return EventTexts.DogeFavourText;
            }
            case 29: {
                return EventTexts.CouncilWarGoldText;
            }
            case 30: {
                switch (stage) {
                    case (0): {
                        return EventTexts.BeautifulLadyText;
                    }
                    case (1): {
                        return EventTexts.LadyNameText;
                    }
                    case (2): {
                        return Draw.fillText(EventTexts.CaterinaTradeText, "23000");
                    }
                    default:
                        // Reached only if stage leaves 0..2, which the outcome logic does not do.
                        throw new RuntimeException("EventManager.getText(): ChickChuck");
                }
            }
            case 31: {
                return getStepText();
            }
        }
        return null;
    }

    // Returns text for current step of event 31
    private final String[] getStepText() {
        GameEngine session = game.getSession();
        PlayerStats player = session.getPlayer();
        TradeScreen inventory = session.getTradeScreen();

        int i;
        switch (phase) {
            case 0: {
                // Pick the first good the player holds.
                for (i = 0; i < 7; ++i) {
                    if (player.getUnitCount(i) > 0) {
                        goodSlot = i;
                        break;
                    }
                }

                return Draw.fillText(EventTexts.ChurchDonationText, inventory.getGoodName(goodSlot));
            }
            case 1: {
                // accepted comes from the phase 0 choice, applied by advanceStep.
                if (accepted) {
                    return EventTexts.TemplarRescueText;
                }
                return EventTexts.GreedAmbushText;
            }
            default:
                return EventTexts.CrusadeText;
        }
    }

    /**
     * Returns the choice labels, or null for a plain CONTINUE screen. Index 0 is not always the
     * yes answer: for 26 and 27 yes is index 1, and applyOutcome tests the same indexes.
     */
    private final String[] getOptions(int id) {
        PlayerStats player = game.getSession().getPlayer();
        switch (id) {
            case 21: {
                return new String[]{"YES, I MAY GAIN BENEFITS!", "NO, IT'S TOO HAZARDOUS!"};
            }
            case 22: {
                return new String[]{"YES, OUR ENEMY DESERVES IT!", "NO, I'M A TRADER!"};
            }
            case 23: {
                return new String[]{"YES, I'LL GAIN RICHES!", "NO, I'M A TRADER!"};
            }
            case 20: {
                return new String[]{"TAKE THE GOLD", "KEEP INVENTION"};
            }
            case 24: {
                return new String[]{"NEVER, HE'S MY FRIEND.", "YES, I NEED GOLD."};
            }
            case 25: {
                return new String[]{"YES, IT WOULD BE AN HONOUR.", "NO, MY HANDS ARE FULL."};
            }

            case 26: {
                return new String[]{"NO, IT'S TO DANGEROUS", "YES, IT WILL GIVE ME RICHES!"};
            }

            case 27: {
                return new String[]{"NO, IT'S A POOR SHIP!", "YES, THE PRICE IS RIGHT!"};
            }

            case 28: {
                return new String[]{"YES, I WILL!", "NO, I HAVE OTHER PLANS!"};
            }
            case 29: {
                // A quarter of the gold, rounded down to tens, clamped to 1000..2000: 5437 gold
                // gives 1359 then 1350, 3000 gives 750 then 1000, and 20000 gives 5000 then 2000.
                ransom = player.getGold() / 4;
                ransom /= 10;
                ransom *= 10;
                ransom = Math.max(1000, ransom);
                ransom = Math.min(2000, ransom);
                return new String[]{"IGNORE", Draw.fillLine("GIVE {XX} GOLD", "" + ransom)};
            }
            case 30: // BEAUTIFUL LADY
            {
                // Stage 2 has no options, so the reward screen is confirmed with CONTINUE.
                switch (stage) {
                    case 0: {
                        return new String[]{"YES, I DO!", "NO, I DO NOT DARE!"};
                    }
                    case 1: {
                        return new String[]{"YES, I DO!", "NO, I DO NOT DARE!"};
                    }
                }
                return null;
            }
            case 31: {
                return getStepOptions();
            }
        }

        return null;
    }

    // Returns options for current step of event 31
    private final String[] getStepOptions() {
        // Only the donation step offers a choice; the later steps are plain screens.
        switch (phase) {
            case 0: {
                return new String[]{"YES, OF COURSE I WILL!", "NO, I DO NOT DONATE!"};
            }
            case 1: {
                return null;
            }
        }

        return null;
    }

    // returns the text argument to the next event screen
    private final String[] getReply(int id, int choice) {
        GameEngine session = game.getSession();
        PlayerStats player = session.getPlayer();

        switch (id) {
            case 22:
            case 23: {
                // Rolled for either choice but only used by choice 0, when applyOutcome adds this
                // many goods.
                amount = Draw.randomBetween(2, Math.min(player.freeCapacity(), 5));
                if (choice == 0) {
                    return Draw.fillText(EventTexts.TroopsStealText, "" + amount);
                } else {
                    return EventTexts.FairEscortText;
                }
            }
            case 21: {
                if (choice == 0) {
                    return Draw.fillText(EventTexts.EmperorCrownedText, "2000");
                }
                return EventTexts.PretenderText;
            }
            case 24: {
                if (choice == 0) {
                    return EventTexts.PisanRevengeText;
                }
                return Draw.fillText(EventTexts.PisanExecutionText, "10000");
            }
            case 26: {
                if (choice == 1) {
                    return EventTexts.WeaponrySaleText;
                } else {
                    return EventTexts.SaracenOffendedText;
                }
            }
            case 29: {
                if (choice == 1) {
                    // Paying shows no reply screen; the outcome deducts ransom at once.
                    return null; // pay
                } else {
                    return EventTexts.CouncilDisgraceText;
                }
            }
            case 25: {
                if (choice == 0) {
                    return EventTexts.TradeStationText;
                }
                return EventTexts.FriendRichesText;
            }
            case 30: {
                // BEAUTIFUL LADY
                switch (stage) {
                    case (0): {
                        if (choice == 0) {
                            // Either text follows choice 0, and both advance stage the same way in
                            // applyOutcome.
                            if (Draw.random(100) < 50) {
                                return EventTexts.ApproachLadyText;
                            }
                            return EventTexts.FatherWarningText;
                        } else {
                            return EventTexts.ShynessText;
                        }
                    }
                    case (1): {
                        if (choice == 0) {
                            // In this branch the outcome also moves the port to 1 and takes 500
                            // gold through paidAhead.
                            if (Draw.random(100) < 25) {
                                paidAhead = true;
                                return Draw.fillText(EventTexts.MilanGuardText, "500");
                            }
                            paidAhead = false;
                            return EventTexts.LadySpeakText;
                        } else {
                            return EventTexts.LadyRejectionText;
                        }
                    }
                }
                return null;
            }
            case 31: {
                return getStepReply(choice);
            }
        }
        return null;
    }

    // Returns appropriate reply for current step of event 31
    private final String[] getStepReply(int choice) {
        switch (phase) {
            case 0:
            {
                if (choice == 0) {
                    return EventTexts.ChurchPraiseText;
                } else {
                    return EventTexts.WiseCounselText;
                }
            }
            case 1: {
                if (accepted) {
                    return EventTexts.AmbushRescueText;
                }

                // Without a donation the phase 1 result goes straight to the outcome with no reply
                // screen.
                return null;
            }
        }

        return null;
    }

    /**
     * Builds the reply screen shown after a choice; it keeps the event id as its state so the next
     * confirm settles the same event, and processInput copies the title onto it.
     */
    private final TitledMenu createEventScreen(byte id, int choice) {
        String[] text = getReply(id, choice);
        if (text == null) {
            return null;
        }

        TitledMenu event = new TitledMenu(game);
        event.setIconCodes(eventIcons[id][0], eventIcons[id][1]);
        event.setSubtitle(text);
        event.setLeftLabel("CONTINUE");
        event.setRightLabel("");
        event.setListener(this);
        event.setState(id);
        return event;
    }

    /**
     * Applies the effects of a settled choice and plays its sound; for events 30 and 31 it also
     * moves their progress forward.
     */
    private final void applyOutcome(byte id, int choice) {
        // The sound is read before the switch below changes state. getStepSound reads phase
        // and accepted before advanceStep changes them. getStageSound reads stage before it is
        // incremented.
        int sound = getOutcomeSound(id, choice);
        if (sound != -1) {
            JDMidlet.getSoundEngine().play((byte) sound, 10);
        }

        GameEngine session = game.getSession();
        PortScreen stats = session.getPortScreen();
        PlayerStats player = session.getPlayer();
        SpiceMenu store = session.getSpiceMenu();
        TradeScreen inventory = session.getTradeScreen();
        HireScreen mercenaries = session.getHireScreen();

        switch (id) {
            case 30: // BEAUTIFUL LADY
            {
                switch (stage) {
                    case (0):
                    case (1): {
                        if (choice == 0) {
                            ++stage;
                            if (paidAhead) {
                                // paidAhead was set by the reply to this stage 1 confirm.
                                stats.setPort((byte) 1);
                                player.addGold(-500);
                            }
                        } else {
                            finished = true;
                        }
                        break;
                    }
                    default: {
                        // Stage 2 reward; setting finished stops the event from being offered
                        // again.
                        player.addGold(23000);
                        player.addInfluence(GameConstants.HIGH_DRIFT_2);
                        finished = true;
                        break;
                    }
                }
                break;
            }
            case 3: // KICKED OUT
            {
                // Advances the day and moves the port to 0.
                session.nextDay();
                System.out.println("KICKED OUT EVENT; ADVANCE TIME.");
                stats.setPort((byte) 0);
                break;
            }
            case 4: {
                // 500 gold
                player.addGold(500);
                break;
            }
            case 5: {
                // no spice
                store.setState(2);
                break;
            }
            case 6: {
                // price period for the good named in the text
                int duration = Draw.random(3) + 2;
                inventory.setPriceRange(session.getDay(), goodIndex, 2, duration);
                break;
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                player.addInfluence(GameConstants.SMALL_RATE);
                break;
            }
            case 12: {
                // free goods
                player.addUnitCount(inventory.pickFreeGood(session.getDay()), Draw.randomBetween(2, Math.min(5, player.freeCapacity())));
                break;
            }
            case 13: {
                // Mercenaries
                player.addUnit(1, player.getEquippedType(1) + 1);
                break;
            }
            case 14: {
                // Inexpensive ships
                mercenaries.setDiscountDay(session.getDay());
                break;
            }
            case 15: {
                // Market flux
                inventory.setHighlightStart(session.getDay());
                break;
            }
            case 16: {
                // Pirates: lose a fifth of the gold and some goods
                player.addGold(-(player.getGold() * 2) / 10);
                applyRobbery(player);
                break;
            }
            case 17: {
                // False banker: lose a fifth of the gold, rounded down to tens
                int gold = player.getGold();
                int loss = 2 * gold / 10;
                // 1234 gold gives a loss of 246, rounded down to 240.
                player.addGold(-(loss / 10) * 10);
                break;
            }
            case 18: // Defamation
            {
                player.addInfluence(GameConstants.NEG_SMALL_RATE);
                break;
            }
            case 19: // Storm: lose some goods
            {
                applyRobbery(player);
                break;
            }
            case 20: // Hanseatic league
            {
                if (choice == 0) {
                    player.setInvention(false);
                    player.addGold(20000);
                }
                break;
            }
            case 21: // Conspire
            {
                if (choice == 0) {
                    player.addInfluence(GameConstants.MILD_RATE);
                    player.addGold(2000);
                } else {
                    player.addInfluence(GameConstants.MID_RATE_2);
                    stats.setPort((byte) 1);
                }
                break;
            }
            case 22: // Looting
            case 23: // Harassment
            {
                if (choice == 0) {
                    // The good comes from randomGood while the count is the amount shown in the
                    // reply text.
                    player.addUnitCount(inventory.randomGood(), amount);
                    player.addInfluence(GameConstants.NEG_HIGH_RATE);
                } else {
                    player.addInfluence(GameConstants.MINOR_RATE);
                }
                break;
            }
            case 24: {
                // Betrayal
                if (choice == 0) {
                    player.addInfluence(GameConstants.MINOR_DRIFT);
                } else {
                    player.addGold(10000);
                    player.addInfluence(GameConstants.NEG_HIGH_DRIFT);
                }
                break;
            }
            case 25: {
                // Trade station: pay 10000 to set it up
                if (choice == 0) {
                    // isAvailable required 15000 gold, so at least 5000 remain after paying.
                    player.addGold(-10000);
                    player.setAutoGrowing(true);
                }
                break;
            }
            case 26: // The Saracens
            {
                if (choice == 0) {
                    player.addInfluence(GameConstants.HIGH_DRIFT);
                } else {
                    player.addInfluence(GameConstants.NEG_MINOR_DRIFT);

                    // Sell up to the given number of units at double price
                    int remaining = cost;
                    for (int i = 0; i < 7; ++i) {
                        int price = inventory.getAmount(session.getDay(), i);
                        int available = player.getUnitCount(i);
                        int traded = Math.min(available, remaining);
                        player.sellUnits(i, traded, 2 * price);
                        remaining -= traded;
                        if (remaining == 0) {
                            break;
                        }
                    }
                }
                break;
            }
            case 27: // A friend's offer
            {
                if (choice == 1) {
                    player.upgradeLevel(100);
                }
                break;
            }

            case 28: // Powerful patron
            {
                if (choice == 0) {
                    stats.setPort((byte) 5);
                }
                break;
            }

            case 29: // The council
            {
                if (choice == 1) {
                    // ransom was set when the options were built, so this matches the amount on
                    // the button.
                    player.addGold(-ransom);
                } else {
                    player.addInfluence(GameConstants.NEG_HIGH_DRIFT_2);
                }
                break;
            }

            case 31:
                advanceStep(choice);
                break;
        }
    }

    /**
     * Applies the current step of event 31 and then always raises phase, so each confirm moves one
     * step; after the final step phase goes past 2 and completed blocks the event.
     */
    private final void advanceStep(int choice) {
        GameEngine session = game.getSession();
        PlayerStats player = session.getPlayer();
        switch (phase) {
            case 0: {
                if (choice == 0) {
                    accepted = true;
                    // Donates one unit of the good named in the phase 0 text.
                    player.addUnitCount(goodSlot, -1);
                } else {
                    accepted = false;
                }
                break;
            }
            case 1: {
                if (accepted) {
                    player.addGold(500);
                    player.addInfluence(GameConstants.TEN_PERCENT);
                }
                break;
            }
            default: {
                player.addInfluence(GameConstants.FIFTEEN_TENTHS);
                completed = true;
            }
        }

        ++phase;
    }

    // Returns the sound to play after the outcome, or -1 for none
    private final int getOutcomeSound(byte id, int choice) {

        // -1 means nothing is triggered. Any other value is passed as a sound id to play
        // with priority 10. Event 20 with choice 1 breaks out and returns -1.
        switch (id) {

            // Sound 2 is returned for 4, 7 to 13 and the gain choices of 20 to 27; 5 goes with 15
            // to 19 and 29, and with choice 0 of 25.
            case 4: {
                return 2;
            }

            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                return 2;
            }

            case 13: {
                return 2;
            }

            case 30: {
                return getStageSound(choice);
            }

            case 12: {
                return 2;
            }

            case 15: {
                return 5;
            }

            case 16: {
                return 5;
            }

            case 17: {
                return 5;
            }

            case 18: {
                return 5;
            }

            case 19: {
                return 5;
            }

            case 20: {
                if (choice == 0) {
                    return 2;
                } else {
                    break;
                }
            }

            case 24: {
                if (choice == 0) {
                    return 2;
                } else {
                    return 10;
                }
            }

            case 21: {
                if (choice == 0) {
                    return 2;
                } else {
                    return 10;
                }
            }

            case 22:
            case 23: {
                if (choice == 0) {
                    return 10;
                }
                return 2;
            }
            case 25: {
                if (choice == 1) {
                    // Declining the trade station plays nothing.
                    return -1;
                } else {
                    return 5;
                }
            }
            case 26: {
                if (choice == 0) {
                    return 2;
                } else {
                    return 10;
                }
            }
            case 27: {
                if (choice == 0) {
                    return -1;
                } else {
                    return 2;
                }
            }

            case 29: {
                return 5;
            }

            case 31:
            {
                return getStepSound(choice);
            }
        }

        return -1;
    }

    // Returns the sound for the current stage of event 30
    private final int getStageSound(int choice) {
        // Because this is read before ++stage, sound 2 plays together with the stage 2 reward.
        if (stage == 2) {
            return 2;
        }
        return -1;
    }

    // Returns the sound for the current step of event 31
    private final int getStepSound(int choice) {
        // -1 unless a branch below sets a sound; the final step plays one only when the player
        // holds an invention.
        int sound = -1;
        PlayerStats player = game.getSession().getPlayer();

        // The donation plays 5, its rewarded result plays 2, and the final step plays 2 only for
        // choice 0 while an invention is held.
        switch (phase) {
            case 0: {
                if (choice == 0) {
                    sound = 5;
                }
                break;
            }
            case 1: {
                if (accepted) {
                    sound = 2;
                }
                break;
            }
            default: {
                if (choice == 0) {
                    if (player.hasInvention()) {
                        sound = 2;
                    }
                }
                break;
            }
        }

        return sound;
    }

    /**
     * Mapping 0 and 1 move the selection and 4 confirms; any other mapping is ignored.
     */
    public final void handleKey(int key, Menu menu) {
        int mapping = BaseCanvas.mapKeyCode(key);
        if (mapping == 0) {
            menu.selectPrevious();
        }

        if (mapping == 1) {
            menu.selectNext();
        }

        if (mapping == 4) {
            processInput(menu);
        }
    }

    /**
     * Event screens need two confirms when a reply screen exists: the first shows the reply and
     * stores the choice, the second applies the outcome and closes the menu.
     */
    private final void processInput(Menu menu) {
        byte state = menu.getState();
        byte choice = menu.getSelectedItem();
        TitledMenu event;

        // For state 2 the confirm does not settle an outcome. The next menu comes from
        // stats.pickEvent(). When it gives a screen, input is blocked for 1200 ms, the menu
        // is cleared and code 3 is triggered before the screen is shown.
        if (state == 2) {
            GameEngine session = game.getSession();
            PortScreen stats = session.getPortScreen();
            event = stats.pickEvent();
            if (event != null) {
                game.disableInputFor(1200L);
                game.setMenu(null);
                try {
                    // Sleeps on the calling thread after clearing the menu, so the cleared screen
                    // comes before the sound and the next event.
                    Thread.sleep(200L);
                } catch (InterruptedException ex1) {
                }
                JDMidlet.getSoundEngine().play((byte) 3, 10);
            }
            game.setMenu(event);
            return;
        }

        // Settle the outcome of a pending reply
        if (pending) {
            applyOutcome(state, pendingChoice);
            game.setMenu(null);
            pending = false;
            return;
        }

        event = createEventScreen(state, choice);
        if (event != null) {
            // The reply keeps the title of the screen the choice was made on.
            event.setTitle(((TitledMenu) menu).getTitle());
            pending = true;
            pendingChoice = choice;
            game.setMenu(event);
            return;
        }

        // No reply screen, so the outcome is applied on this same confirm.
        pending = false;
        applyOutcome(state, choice);
        game.setMenu(null);
    }

    /**
     * Takes two tenths of all units, rounded down, slot by slot from slot 0. With 23 units the
     * loss is 4, so slots holding 1, 0 and 6 lose 1, 0 and 3. Under 5 units the loss is 0, and the
     * first pass returns at once.
     */
    private final static void applyRobbery(PlayerStats player) {
        int totalLoss = player.getTotalUnits();
        totalLoss = 2 * totalLoss / 10;

        int residual = totalLoss;
        for (int i = 0; i < 7; ++i) {
            int unitCount = player.getUnitCount(i);
            int loss = Math.min(residual, unitCount);
            residual -= loss;
            player.addUnitCount(i, -loss);
            if (residual == 0) {
                return;
            }

            if (residual < 0) {
                throw new RuntimeException("ROBBERY: Nils Berglund!");
            }
        }
    }

    /**
     * Writes the lasting event state in a fixed order that the stream constructor reads back.
     * write(int) stores only the low 8 bits, so lastEventTurn, stage, phase and currentEvent each
     * take one byte. Values set while a screen is built, such as goodIndex, cost, ransom, amount,
     * goodSlot and paidAhead, are not written.
     */
    public final void saveState(DataOutputStream stream) throws IOException {
        stream.write(lastEventTurn);
        stream.write(stage);
        stream.writeBoolean(finished);
        stream.write(phase);
        stream.writeBoolean(completed);
        stream.writeBoolean(accepted);
        // Byte.MIN_VALUE is written as one byte and read back as 128, which the cast in the
        // constructor turns back into Byte.MIN_VALUE.
        stream.write(currentEvent);
    }

    /**
     * Runs the plain constructor first for defaults, then overwrites fields in the same order
     * saveState wrote them. At end of stream read returns -1, while readBoolean throws
     * EOFException.
     */
    public EventManager(DataInputStream stream, GameCanvas game) throws IOException {
        this(game);

        lastEventTurn = stream.read();
        stage = stream.read();
        finished = stream.readBoolean();
        phase = stream.read();
        completed = stream.readBoolean();
        accepted = stream.readBoolean();
        currentEvent = (byte) stream.read();
    }
}
