/**
 * Holds the game's narrative, tutorial and status messages as constant string arrays, one array
 * per message, with no methods and no logic. Each sentence is hard-wrapped across elements, so an
 * element reads as one line, and an empty string marks a blank line between paragraphs. Some
 * arrays carry literal brace tokens such as {XX} or {XARTISTX}. This class performs no
 * substitution, so those tokens remain verbatim in the stored text. Every field is public static
 * final, which fixes only the array reference: the elements stay writable, and a write through one
 * reader is seen by every other reader of that field.
 */
public final class EventTexts {
    /**
     * Seven elements. Index 2 is empty and separates the narration from the quoted speech, which
     * opens at index 3 and closes at index 6. Index 5 holds the literal token {XX} at the point in
     * the sentence where the gold figure sits.
     */
    public static final String[] VenerioOfferText = {
            "YOUR FRIEND VENERIO GIVES",
            "YOU AN OFFER:",
            "",
            "\"I'M IN DEBT AND NEED TO",
            "SELL ONE OF MY SHIPS,",
            "LET'S SAY {XX} GOLD AND I",
            "WILL HONOUR YOU.\""};


    /**
     * Ten elements with a single blank at index 7. The last two elements form a separate paragraph
     * about what one move costs, so removing index 7 would run the two paragraphs together.
     */
    public static final String[] SetSailTutorial = {
            "USE THE \"SET SAIL\" ACTION",
            "TO MOVE BETWEEN CITY",
            "PORTS. DIFFERENT CITIES",
            "HAVE DIFFERENT",
            "OPPORTUNITIES FOR BUYING,",
            "SELLING AND INTERACTING",
            "WITH PEOPLE!",
            "",
            "ONE MOVE TAKES ONE",
            "SEASON!"};


    /**
     * The speech opens with an escaped quote at index 3 and closes only in the last element, so
     * trimming the tail would leave the quotation unclosed.
     */
    public static final String[] FatherWarningText = {
            "HER FATHER SEES YOU",
            "PRAISING HER BEAUTY.",
            "",
            "HE SPEAKS: \"YOU ARE NO",
            "NOBLEMAN, GET AWAY FROM",
            "MY DAUGHTER\""};


    /**
     * Six elements. The consequence line is set apart by the blank at index 4, the same layout
     * WeaponrySaleText uses for its might line.
     */
    public static final String[] GenoaRumourText = {
            "THE MERCHANTS IN GENOA",
            "SPREAD THE WORD THAT",
            "YOUR SHIPS ARE FULL OF",
            "RATS AND DISEASES.",
            "",
            "YOU LOSE MIGHT!"};


    /**
     * Nine elements with blanks at indices 3 and 5 around the gold line. Index 4 carries the token
     * {XXXX}, which is wider than the {XX} in VenerioOfferText, so the two are distinct literal
     * strings.
     */
    public static final String[] PisanExecutionText = {
            "YOU TELL THE PISANS WHERE",
            "VENERIO HIDES IN VENICE.",
            "THE PISANS EXECUTE HIM.",
            "",
            "YOU GET {XXXX} GOLD.",
            "",
            "YOU GAIN REPUTATION AS A",
            "DISLOYAL MAN. YOU LOSE",
            "MIGHT!"};


    /**
     * Index 2 embeds {XXXX} inside a sentence that ends in a period. The token is not an element
     * on its own, so finding it means looking inside that string.
     */
    public static final String[] SpiceConsignmentText = {
            "THE SPICE MERCHANTS",
            "OFFER YOU A CONSIGNMENT",
            "OF SPICE FOR {XXXX} GOLD.",
            "",
            "YOU EVALUATE THE SPICE TO",
            "SEE IF IT'S WORTH THE COST."};


    /**
     * Seven elements and no blank line, so the whole message is one paragraph hard-wrapped across
     * elements.
     */
    public static final String[] KhanPrivilegesText = {
            "THE KHAN GIVES YOU",
            "SPECIAL PRIVILEGES AND",
            "YOU LEAVE WITH A GREATER",
            "CARAVAN THAN THE ONE YOU",
            "ARRIVED WITH. YOU ALSO GET",
            "A PECULIAR BUT USEFUL",
            "INVENTION."};


    /**
     * Three elements forming one sentence. ChurchPraiseText is a separate two-element array, not a
     * continuation of this one.
     */
    public static final String[] ChurchDonationText = {
            "THE HOLY ROMAN CHURCH",
            "ASKS YOU TO DONATE SOME",
            "OF YOUR GOODS."};


    /**
     * Six elements ending with a question at index 5, with no blank line before it.
     * ArmyLootingText differs: its question starts a new paragraph after a blank.
     */
    public static final String[] DogeFavourText = {
            "THE DOGE OF VENICE",
            "FAVOURS YOU. WITH HIS HELP",
            "YOU CAN TRADE WITH",
            "CONSTANTINOPLE THIS",
            "SEASON IF YOU WANT. WHAT",
            "IS YOUR ANSWER?"};


    /**
     * Seven elements. The blanks at indices 2 and 5 split narration, quoted speech and the might
     * line into three paragraphs.
     */
    public static final String[] AmbushRescueText = {
            "THEY SAVE YOU FROM THE",
            "AMBUSHERS.",
            "",
            "YOU HEAR THEM SAY: \"THE",
            "LORD FIGHTS ON YOUR SIDE\"",
            "",
            "YOUR MIGHT INCREASES!"};


    public static final String[] EndingSuccessText = {
            "AFTER 30 SEASONS YOU",
            "HAVE ACHIEVED A LOT. YOUR",
            "REPUTATION AS A TRADER IN",
            "THE KNOWN WORLD IS",
            "EXCELLENT AND IMPORTANT",
            "PEOPLE TALK OF YOU WITH",
            "RESPECT."};


    public static final String[] DogeAdvisorText = {
            "THE DOGE OF VENICE WANTS",
            "YOU AS HIS PERSONAL",
            "ADVISOR IN MERCANTILE",
            "MATTERS.",
            "",
            "YOUR MIGHT INCREASES!"};


    public static final String[] CaravanSpiceText = {
            "YOU FILL YOUR CARAVAN",
            "WITH HIGHLY VALUABLE",
            "SPICE.",
            "",
            "WHEN YOU COME HOME YOU",
            "CAN SELL THE GOODS TO A",
            "TIDY PROFIT."};


    /**
     * Seven elements. The blank at index 4 separates the event from its consequence in the last
     * two elements.
     */
    public static final String[] ShynessText = {
            "YOUR SHYNESS MAKES YOU",
            "LOOK THE OTHER WAY. WHEN",
            "YOU LOOK BACK THE LADY IS",
            "GONE.",
            "",
            "YOU WILL REGRET THIS FOR",
            "THE REST OF YOUR LIFE."};


    /**
     * Five elements. The single quote inside index 3 needs no escape in a Java string literal,
     * while the double quotes that open index 2 and close index 4 are escaped.
     */
    public static final String[] OverhearItalianText = {
            "YOU OVERHEAR:",
            "",
            "\"E COME E DURO CALLE LO",
            "SCENDERE E 'L SALIR PER",
            "L'ALTRUI SCALE...\""};


    /**
     * Five elements. The friend's reply is quoted from index 2 through index 4, after the blank at
     * index 1.
     */
    public static final String[] FriendRichesText = {
            "YOUR FRIEND SAYS:",
            "",
            "\"VERY WELL, I ASSUMED",
            "YOU WERE LOOKING FOR",
            "RICHES!\""};


    public static final String[] SpiceSoldOutText = {
            "THERE IS NO SPICE LEFT.",
            "EVERYTHING WAS SOLD",
            "EARLIER THIS SEASON. COME",
            "BACK ANOTHER SEASON."};


    /**
     * Eight elements. The blank at index 3 separates the statement about bringing inventions back
     * from the rule about what introducing them does.
     */
    public static final String[] InventionIntroText = {
            "AS A TRADER, YOU",
            "SOMETIMES BRING BACK",
            "INVENTIONS FROM THE EAST.",
            "",
            "IF YOU INTRODUCE THESE",
            "INVENTIONS TO POWERFUL",
            "PEOPLE, YOUR MIGHT WILL",
            "BE INCREASED."};


    /**
     * Seven elements, even though the last three share one source line. Index 6 is the token
     * {XXXX} followed directly by a period inside the same string.
     */
    public static final String[] TopScoreUploadText = {
            "YOUR TOP SCORE HAS BEEN",
            "UPLOADED TO",
            "",
            "WWW.ACMEGAMES.EXAMPLE",
            "", "YOU FINISHED AT PLACE", "{XXXX}."};


    /**
     * Ten elements, identical element by element to MissionRepeatText. The two are separate array
     * objects, so editing one leaves the other unchanged.
     */
    public static final String[] MissionIntroText = {
            "YOUR MISSION IS TO RISE IN",
            "THE RANKS OF MERCHANTS",
            "AND BECOME THE OWNER OF",
            "THE MOST POWERFUL",
            "TRADING HOUSE IN VENICE.",
            "",
            "YOU HAVE 30 SEASONS TO",
            "GAIN RICHES AND MIGHT.",
            "",
            "TRADE WELL!"};


    public static final String[] ChurchPraiseText = {
            "THE HOLY ROMAN CHURCH",
            "PRAISES YOUR GENEROSITY."};


    /**
     * Ten elements. Unlike FriendRichesText, the friend's words here are not wrapped in escaped
     * quotes.
     */
    public static final String[] AlexandriaSpiceText = {
            "A FRIEND OF YOURS SAYS:",
            "",
            "THE FINEST SPICES YOU",
            "COULD EVER IMAGINE HAVE",
            "JUST ARRIVED IN THE PORT",
            "OF ALEXANDRIA",
            "",
            "YOU MUST HASTE BEFORE",
            "THE RICHES END UP",
            "SOMEWHERE ELSE."};


    public static final String[] ExpeditionMightText = {
            "YOU DON'T HAVE ENOUGH",
            "MIGHT TO LAUNCH AN",
            "EXPEDITION OF THIS",
            "MAGNITUDE"};


    /**
     * Seven elements. Index 5 is 27 characters long, one more than the 26 of MissionIntroText's
     * first element.
     */
    public static final String[] RumourAdviceText = {
            "IF YOU WANT TO SUCCEED AS",
            "A TRADER YOU NEED TO",
            "KEEP YOURSELF UPDATED ON",
            "UPCOMING SHORTAGES.",
            "",
            "YOU DO THIS BY LISTENING TO",
            "RUMOURS."};


    /**
     * Five elements. The blank at index 2 separates the approach from the lady's reaction.
     */
    public static final String[] ApproachLadyText = {
            "YOU APPROACH HER AND",
            "PRAISE HER BEAUTY.",
            "",
            "SHE BLUSHES, BUT GETS",
            "DRAGGED AWAY BY SOMEONE."};


    /**
     * Five elements with no blank line; one sentence runs from index 0 to index 4.
     */
    public static final String[] TemplarRescueText = {
            "YOU ARE CAUGHT IN AN",
            "AMBUSH AND ARE ABOUT TO",
            "GIVE UP WHEN SOME",
            "TEMPLAR KNIGHTS APPEAR TO",
            "YOUR RESCUE."};


    /**
     * Ten elements. {XX} sits mid-sentence at index 6, and the blank at index 8 sets the closing
     * line apart.
     */
    public static final String[] CaterinaTradeText = {
            "THE BEAUTIFUL LADY",
            "CATERINA VISCONTI CONTACTS",
            "YOU.",
            "",
            "SHE HAS ARRANGED A TRADE",
            "AGREEMENT, WHICH GIVES",
            "YOU {XX} GOLD AND",
            "INCREASES YOUR MIGHT.",
            "",
            "YOU FALL IN LOVE!"};


    /**
     * Nine elements wrapped much narrower than MissionIntroText, with several elements of only two
     * or three words; index 1 is just 8 characters.
     */
    public static final String[] PowerfulTradersText = {
            "YOU ARE ONE OF",
            "THE MOST",
            "POWERFUL",
            "TRADERS IN THE",
            "WORLD. MAINTAIN",
            "YOUR POSITION BY",
            "TRADING WITH",
            "SPICE AND",
            "INVENTIONS."};


    public static final String[] FairEscortText = {
            "YOUR TROOPS ESCORT YOU",
            "FROM THE FAIR.",
            "",
            "YOU HOLD YOUR HEAD HIGH,",
            "AND GAIN MIGHT!"};


    /**
     * Nine elements. The blank at index 3 separates the arrival from the hope, which runs on to
     * the last element.
     */
    public static final String[] FairArrivalText = {
            "YOU ARRIVE AT THE FAIR",
            "WITH YOUR SHIPMENT OF",
            "SPICE.",
            "",
            "YOU HOPE THAT PEOPLE WILL",
            "APPRECIATE THE NEW",
            "LUXURIOUS TASTE YOU HAVE",
            "BROUGHT BACK FROM THE",
            "EAST."};


    /**
     * Three elements that together form one quotation. The escaped quote opens index 0 and closes
     * at the end of index 2.
     */
    public static final String[] WiseCounselText = {
            "\"IT WOULD BE WISE OF YOU",
            "TO KEEP YOURSELF ALIGNED",
            "WITH THE LORD ALMIGHTY.\""
    };


    /**
     * Six elements. The blank at index 2 separates the refusal from the condition for returning.
     */
    public static final String[] AudienceDeniedText = {
            "YOU ARE NOT GRANTED AN",
            "AUDIENCE.",
            "",
            "RETURN WHEN YOU HAVE AN",
            "INVENTION TO INTRODUCE TO",
            "THE DOGE."
    };


    public static final String[] CrowdDogeText = {
            "YOU FORCE YOUR WAY",
            "TROUGH THE CROWD TO THE",
            "DOGE",
            "",
            "THE COURT HOLDS ITS",
            "BREATH..."
    };


    public static final String[] WeaponrySaleText = {
            "YOU SELL WEAPONRY TO THE",
            "SARACENS FOR A GOOD",
            "PROFIT.",
            "",
            "YOU LOSE MIGHT!"
    };


    /**
     * Nine elements with blanks at indices 3 and 7, giving three paragraphs; the closing line
     * stands alone.
     */
    public static final String[] ShipbuilderText = {
            "THE LOCAL SHIPBUILDER IS",
            "IN A BAD FINANCIAL",
            "SITUATION.",
            "",
            "HE OFFERS YOU TO BUY",
            "SHIPS AT VERY FAVOURABLE",
            "PRICES.",
            "",
            "A GOOD DAY TO BUY SHIPS!"};


    /**
     * Five elements. Index 1 is blank, and the remaining three elements form one sentence.
     */
    public static final String[] UploadFailedText = {
            "UPLOAD FAILED!",
            "",
            "CHECK NETWORK COVERAGE,",
            "PHONE SETTINGS OR YOUR",
            "OPERATORS POLICY"};


    /**
     * Six elements. The question spans indices 3 to 5, after the blank at index 2.
     */
    public static final String[] ArmyLootingText = {
            "A VENETIAN ARMY IS LOOTING",
            "THE CITY.",
            "",
            "DO YOU ALLOW YOUR TROOPS",
            "TO GRAB WHATEVER THEY",
            "CAN FIND FOR YOU?"};


    /**
     * Seven elements. The quotation spans indices 2 to 6, with escaped quotes only at its two
     * ends.
     */
    public static final String[] OverhearLatinText = {
            "YOU OVERHEAR:",
            "",
            "\"HONESTATI CONSULITUR ET",
            "UTILITATI PUBLICE",
            "PROVIDETUR, DUM PACTA",
            "QUIETIS ET PACIS STATU",
            "DEBITO SOLIDANTUR.\""
    };


    public static final String[] OverhearHamburgText = {
            "YOU OVERHEAR:",
            "",
            "\"HAMBURG HAS BEEN",
            "DESTROYED BY A FIRE.\""
    };


    /**
     * Ten elements. The loss line at index 9 holds {XX} and stands after the blank at index 8.
     */
    public static final String[] MilanGuardText = {
            "HER FATHER, THE LORD OF",
            "MILAN, SUDDENLY APPEARS.",
            "",
            "HIS PERSONAL GUARD",
            "ASSAULTS YOU AND HANDS",
            "YOU OVER TO THE GENOESE.",
            "YOU HAVE TO BRIBE",
            "YOURSELF OUT.",
            "",
            "YOU LOSE {XX} GOLD."
    };


    public static final String[] OverhearPiperText = {
            "YOU OVERHEAR:",
            "",
            "\"A PIED PIPER VISITS THE",
            "TOWN OF HAMELIN. 130",
            "CHILDREN DISAPPEAR.\""
    };


    /**
     * Nine elements with blanks at indices 3 and 5. The last sentence wraps across three elements.
     */
    public static final String[] PretenderText = {
            "THE PRETENDER TO THE",
            "THRONE TRIES TO",
            "ASSASSINATE YOU BUT FAILS.",
            "",
            "YOU END UP IN GENOA.",
            "",
            "THE CURRENT EMPEROR",
            "HEARS OF THIS. YOUR MIGHT",
            "INCREASES!"
    };


    /**
     * Ten elements with blanks at indices 2 and 7, wrapped narrow like PowerfulTradersText.
     */
    public static final String[] MightLimitText = {
            "YOUR MIGHT DOES",
            "NOT STRETCH FAR.",
            "",
            "TRADING WITH",
            "VALUABLE SPICES",
            "IS BEYOND YOUR",
            "REACH.",
            "",
            "INVEST IN TROOPS",
            "AND CONTACTS."
    };


    public static final String[] PirateAttackText = {
            "PIRATES ATTACK YOU.",
            "",
            "THEY TAKE GOLD AND GOODS."
    };


    /**
     * Six elements. Index 5 holds {XXXXXARTISTXXXXXX} followed by a period. This is a longer
     * spelling than the {XARTISTX} in DistantPortsRumourText, so the two are different literal
     * strings.
     */
    public static final String[] PortShortageRumourText = {
            "IN THE PORT, TWO POWERFUL",
            "MERCHANTS ARE TALKING",
            "WITH LOW VOICES. YOU CAN",
            "OVERHEAR SOMETHING ABOUT",
            "AN UPCOMING SHORTAGE OF",
            "{XXXXXARTISTXXXXXX}."
    };


    /**
     * Six elements. The blank at index 2 separates the ownership statement from the per-season
     * income sentence.
     */
    public static final String[] TradeStationText = {
            "THE TRADE STATION IS NOW",
            "YOURS.",
            "",
            "IT WILL GIVE YOU SOME GOLD",
            "FOR EVERY SEASON THAT",
            "PASSES."
    };


    /**
     * The token {XARTISTX} at index 4 sits inside the quoted speech, just before the closing
     * escaped quote and period.
     */
    public static final String[] DistantPortsRumourText = {
            "INFORMATION FROM DISTANT",
            "PORTS REACHES YOU:",
            "",
            "\"THERE IS AN UPCOMING",
            "SHORTAGE OF {XARTISTX}.\""
    };


    public static final String[] MercenaryBandText = {
            "A BAND OF FRENCH",
            "MERCENARIES DECIDES TO",
            "FOLLOW YOU.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] InfluentialTraderText = {
            "YOU ARE AN",
            "INFLUENTIAL",
            "TRADER WITH",
            "IMPORTANT",
            "CONNECTIONS. THE",
            "GREATEST POWER",
            "AND RICHES ARE",
            "ALMOST WITHIN",
            "YOUR REACH. SPICE",
            "IS THE KEY."
    };


    public static final String[] OverhearDoctorText = {
            "YOU OVERHEAR:",
            "",
            "\"DOCTOR MIRABILIS HAS",
            "PASSED AWAY.\""
    };


    public static final String[] CouncilWarGoldText = {
            "THE VENETIAN COUNCIL",
            "CONTACTS YOU ASKING FOR",
            "GOLD IN ORDER TO LAUNCH A",
            "WAR AGAINST AN ENEMY.",
            "",
            "WHAT DO YOU DO?"
    };


    /**
     * Five elements. Index 4 has a literal dollar sign immediately before {XXX}, so the stored
     * text is the dollar sign plus the token, unlike the bare token in PisanExecutionText.
     */
    public static final String[] WillInheritanceText = {
            "A MEMBER OF YOUR FAMILY",
            "DIES. YOU ARE MENTIONED IN",
            "THE WILL.",
            "",
            "YOU GAIN ${XXX} GOLD."
    };


    /**
     * Index 3 opens with an escaped quote followed by a space before the ellipsis. The quotation
     * closes at index 6, after {XARTISTX} and a period.
     */
    public static final String[] PortWhispersText = {
            "YOU HEAR WHISPERS IN THE",
            "PORT:",
            "",
            "\" ...AND IN A COUPLE OF",
            "SEASONS YOU WILL MAKE A",
            "FORTUNE TRADING WITH",
            "{XARTISTX}.\""
    };


    public static final String[] SpiceUnavailableText = {
            "\"HEAR ME TRADER, THERE IS",
            "NO SPICE AVAILABLE. COME",
            "BACK ANOTHER SEASON.\""
    };


    /**
     * The same ten strings as MissionIntroText, in the same order. A wording change meant for both
     * has to be made in each array.
     */
    public static final String[] MissionRepeatText = {
            "YOUR MISSION IS TO RISE IN",
            "THE RANKS OF MERCHANTS",
            "AND BECOME THE OWNER OF",
            "THE MOST POWERFUL",
            "TRADING HOUSE IN VENICE.",
            "",
            "YOU HAVE 30 SEASONS TO",
            "GAIN RICHES AND MIGHT.",
            "",
            "TRADE WELL!"
    };


    /**
     * Eight elements. Index 5 introduces the speech, which opens with an escaped quote at index 6
     * and closes at index 7.
     */
    public static final String[] GreedAmbushText = {
            "YOU ARE CAUGHT IN AN",
            "AMBUSH. WHILE FIGHTING,",
            "SOME TEMPLAR KNIGHTS",
            "PASS BY.",
            "",
            "YOU HEAR THEM SAY:",
            "\"GREED IS A SIN. THE LORD",
            "WON'T FIGHT FOR YOU.\""
    };


    /**
     * Ten elements and no blank line, so the whole assessment is one paragraph.
     */
    public static final String[] AverageTraderText = {
            "YOU HAVE NOT BECOME",
            "ANYTHING MORE THAN AN",
            "AVERAGE TRADER WITH",
            "LIMITED POWER AND",
            "INFLUENCE. WHEN PEOPLE",
            "MENTION YOU, THEY DO IT AS",
            "AN EXAMPLE OF SOMEONE",
            "WHO COULD HAVE HAD THE",
            "WORLD, BUT WAS TOO",
            "SHORTSIGHTED TO GET IT."
    };


    /**
     * Ten elements. The blank at index 6 separates how value is estimated from the might rule that
     * follows.
     */
    public static final String[] SpiceValuationText = {
            "SPICES ARE EXTREMELY",
            "EXPENSIVE AND RARE. YOUR",
            "INTUITION AS A TRADER WILL",
            "HELP YOU ESTIMATE THE",
            "VALUE OF THE SPICE YOU",
            "ARE OFFERED.",
            "",
            "IF PEOPLE APPRECIATE YOUR",
            "SPICE, YOUR MIGHT WILL",
            "INCREASE."
    };


    public static final String[] UnknownTraderText = {
            "WE DON'T KNOW YOU HERE,",
            "TRADER. OUR RICHES ARE",
            "BEYOND YOUR REACH.",
            "",
            "GO BACK TO VENICE."
    };


    /**
     * Eight elements with blanks at indices 2 and 6. Both the loyalty sentence and the might line
     * have their own paragraph.
     */
    public static final String[] PisanRevengeText = {
            "THE PISANS PROMISE",
            "REVENGE.",
            "",
            "VENERIO THANKS YOU. YOU",
            "GAIN REPUTATION AS MAN OF",
            "LOYALTY.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] SaracenOffendedText = {
            "THE SARACENS GET",
            "OFFENDED.",
            "",
            "YOU GAIN MIGHT!"
    };


    /**
     * Seven elements. {XXXXX} at index 5 has five characters inside the braces, one more than the
     * {XXXX} of TanaStationText.
     */
    public static final String[] HanseaticInventionText = {
            "THE HANSEATIC LEAGUE HAS",
            "HEARD OF THE REMARKABLE",
            "INVENTION YOU HAVE",
            "BROUGHT FROM THE EAST.",
            "",
            "YOU ARE OFFERED {XXXXX}",
            "GOLD FOR THE INVENTION."
    };


    /**
     * Seven elements. The council's message is quoted at indices 3 and 4, between blanks at 2 and
     * 5.
     */
    public static final String[] CouncilDisgraceText = {
            "THE COUNCIL SENDS A",
            "MESSENGER:",
            "",
            "\"YOU ARE A DISGRACE TO",
            "OUR PROUD CITY\"",
            "",
            "YOU LOSE MIGHT!"
    };


    /**
     * The figure at index 4 contains a comma as part of the string; it is text, not a numeric
     * value.
     */
    public static final String[] OverhearZuiderText = {
            "YOU OVERHEAR:",
            "",
            "\"ZUIDER ZEE SEA WALL",
            "COLLAPSES, KILLING OVER",
            "50,000 PEOPLE.\""
    };


    /**
     * {XXXX} at index 4 is followed by the word GOLD at index 5, so the sentence continues across
     * elements.
     */
    public static final String[] TanaStationText = {
            "AN OLD FRIEND WANTS YOU",
            "TO TAKE OVER HIS TRADE",
            "STATION IN TANA.",
            "",
            "IT WILL COST YOU {XXXX}",
            "GOLD."
    };


    /**
     * Nine elements. The sale figure {XXXX} is at index 5, and the blanks at indices 4 and 7 give
     * three paragraphs.
     */
    public static final String[] SpiceSoldText = {
            "INFLUENTIAL MEN NOD THEIR",
            "HEADS IN APPROVAL WHILE",
            "ENJOYING THEIR FIRST TASTE",
            "OF YOUR NEW EXOTIC SPICE.",
            "",
            "SPICE IS SOLD FOR {XXXX}",
            "GOLD.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] OverhearStirlingText = {
            "YOU OVERHEAR:",
            "",
            "\"THE ENGLISH FORCES HAVE",
            "SUFFERED DEFEAT AT",
            "STIRLING BRIDGE.\""
    };


    /**
     * Seven elements. The question at index 6 follows a blank at index 5.
     */
    public static final String[] XanaduArrivalText = {
            "YOU ARRIVE IN THE CITY OF",
            "XANADU AND VISIT KUBLAI",
            "KHAN. YOU CAN NOW BUY",
            "PRECIOUS GOODS AT A PRICE",
            "YOU HAVE ONLY DREAMT OF.",
            "",
            "WHAT DO YOU BUY?"
    };


    public static final String[] PriceDropText = {
            "THERE IS AN INCREASE IN",
            "THE FLOW OF GOODS.",
            "",
            "THE PRICES GO DOWN FOR",
            "SOME TIME."
    };


    /**
     * Nine elements. The lady's words are quoted from index 6 to index 8, after the second blank
     * at index 5.
     */
    public static final String[] LadySpeakText = {
            "YOU SPEAK TO HER.",
            "",
            "THE LADY TELLS YOU SHE IS",
            "A MEMBER OF THE HOUSE OF",
            "VISCONTI, AND MORE:",
            "",
            "\"I HAVE POWERFUL FRIENDS",
            "WHO MIGHT HELP YOU",
            "SOMEDAY.\""
    };


    /**
     * Nine elements. The blank at index 4 splits the price rule from the advice about rumours.
     */
    public static final String[] ShortageRumourText = {
            "WHEN THERE IS A SHORTAGE",
            "ON CERTAIN GOODS, THE",
            "PRICES FOR THESE GOODS",
            "GO UP.",
            "",
            "LISTENING TO RUMOURS CAN",
            "HELP YOU PREDICT WHEN A",
            "CERTAIN SHORTAGE WILL",
            "OCCUR."
    };


    /**
     * A single-element array, the shortest in this class, so only index 0 is valid; any higher
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] TopScoreUploadingText = {
            "UPLOADING TOP SCORE..."
    };


    public static final String[] StormText = {
            "YOU ENCOUNTER A RAGING",
            "STORM. SOME OF YOUR GOODS",
            "ARE LOST AT SEA."
    };


    public static final String[] CreditsThanksText = {
            "ACME GAMES WOULD LIKE",
            "TO GIVE SPECIAL THANKS TO",
            "JOHN DOE, MARCO",
            "POLO, KUBLAI KHAN, THE",
            "DOGE OF VENICE, HIS",
            "HOLYNESS JOHANNES",
            "PAULUS II AND FRIENDS."
    };


    /**
     * Ten elements. The escaped quotes at indices 6 and 7 wrap a phrase that spans two elements.
     */
    public static final String[] SpiceBlessingText = {
            "YOU ARE BLESSED. PEOPLE",
            "LOVE YOUR NEW EXOTIC",
            "SPICE.",
            "",
            "SOON EVERY COURT IN THE",
            "HOLY ROMAN EMPIRE STARTS",
            "CALLING THE SPICE \"THE",
            "HEAVENLY TASTE\".",
            "",
            "YOUR MIGHT INCREASES!"
    };


    /**
     * The escaped quote opens index 0 and closes at index 4, so the blank at index 2 lies inside
     * the quotation.
     */
    public static final String[] FairWholesaleText = {
            "\"THIS FAIR IS STRICTLY FOR",
            "WHOLESALE SPICE TRADE.",
            "",
            "RETURN WHEN YOU HAVE",
            "SPICE, TRADER.\""
    };


    /**
     * Eight elements. Index 3 starts with the token {XX} and begins the next sentence in the same
     * element.
     */
    public static final String[] EmperorCrownedText = {
            "A NEW EMPEROR IS CROWNED",
            "IN CONSTANTINOPLE.",
            "",
            "YOU GAIN {XX} GOLD. YOU",
            "ALSO EXTEND YOUR",
            "INFLUENCE.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] PortBattleText = {
            "WHEN YOU ARRIVE AT PORT,",
            "YOU SEE THAT THERE'S A",
            "BATTLE GOING ON.",
            "",
            "YOU FIND SOME ABANDONED",
            "GOODS."
    };


    public static final String[] OverhearGhazanText = {
            "YOU OVERHEAR:",
            "",
            "\"ILKHAN GHAZAN HAS",
            "CONVERTED TO ISLAM.\""
    };


    /**
     * Ten elements. The mocking speech runs from index 3 to index 7, between blanks at 2 and 8.
     */
    public static final String[] TraderMockeryText = {
            "ANOTHER TRADER LAUGHS AT",
            "YOU:",
            "",
            "\"HA, HA, ARE THOSE",
            "TROOPS SUPPOSED TO",
            "PROTECT YOU? THEY LOOK",
            "LIKE SEVEN YEARS OF",
            "MISERY.\"",
            "",
            "YOU LOSE MIGHT!"
    };


    public static final String[] CrusadeText = {
            "THE HOLY ROMAN CHURCH",
            "LAUNCHES A CRUSADE",
            "AGAINST CHRISTIAN HERETICS.",
            "",
            "YOU DECIDE TO FOLLOW AND",
            "USE YOUR SECRET INVENTION",
            "FROM THE EAST: GUNPOWDER.",
            "",
            "THE VICTORY IS COMPLETE",
            "AND INSTANT!"
    };


    /**
     * Ten elements. {XXXXX} at index 8 is followed by an exclamation mark, and the might line at
     * index 9 comes with no blank between them.
     */
    public static final String[] DogeAudienceText = {
            "YOU ARE GRANTED AN",
            "AUDIENCE WITH THE DOGE.",
            "THE DOGE LOOKS UPON YOUR",
            "STRANGE INVENTION. HE",
            "HOLDS UP HIS HAND AND",
            "SAYS: \"COVER THIS MAN IN",
            "GOLD.\"",
            "",
            "YOU GET {XXXXX} GOLD!",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] PrayerText = {
            "DELIVER, O GOD, MY SOUL",
            "FROM THE SWORD AN MY",
            "ONLY ONE FROM THE HAND",
            "OF THE DOG"
    };


    /**
     * Nine elements. The blank at index 4 separates the key bindings from the advice, which runs
     * to the end with no further blank.
     */
    public static final String[] TradeControlsText = {
            "BUY WITH RIGHT KEY, SELL",
            "WITH LEFT KEY. BUY OR SELL",
            "MAXIMUM AMOUNT WITH LEFT",
            "SOFT KEY.",
            "",
            "REMEMBER TO BUY CHEAP",
            "AND SELL EXPENSIVE!",
            "PRICES CHANGE WHEN YOU",
            "GO SOME WHERE ELSE."
    };


    /**
     * Eight elements. Index 3 puts a literal dollar sign before {XXXX}, the same form as
     * WillInheritanceText, and the blank at index 6 sets off the closing question.
     */
    public static final String[] VenerioBetrayalText = {
            "YOUR FRIEND VENERIO HAS",
            "KILLED A PISAN NOBLEMAN",
            "IN DEFENCE. THE PISANS",
            "OFFER ${XXXX} GOLD, IF",
            "YOU TELL THEM WHERE HE",
            "HIDES.",
            "",
            "DO YOU BETRAY VENERIO?"
    };


    public static final String[] MoneyProverbText = {
            "MONEY MAKES THE MAN -",
            "WHAT MORE THAN ANY OTHER",
            "VIRTUE CONQUERS GLOOM",
            "AND LEAVENS THE WHOLE",
            "SPIRIT."
    };


    public static final String[] RecognitionText = {
            "YOU ARE RECOGNIZED AS",
            "ONE OF THE MOST POWERFUL",
            "AND INFLUENTIAL TRADERS.",
            "",
            "PEOPLE START TREATING YOU",
            "WITH GREAT DIGNITY AND",
            "RESPECT.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    /**
     * Five elements. The question stands alone after the blank at index 3.
     */
    public static final String[] BeautifulLadyText = {
            "THE MOST BEAUTIFUL LADY",
            "YOU HAVE EVER SEEN LOOKS",
            "YOUR WAY.",
            "",
            "DO YOU APPROACH HER?"
    };


    public static final String[] FinalStandText = {
            "IN THREE SEASONS ITS TIME",
            "TO STAND IN FRONT OF THE",
            "ALMIGHTY LORD",
            "",
            "AND SUM UP ALL THE MIGHT",
            "AND RICHES YOU HAVE",
            "GAINED."
    };


    /**
     * Eight elements. The blanks at indices 2 and 6 separate the narration, the quoted question
     * and the closing question.
     */
    public static final String[] LadyNameText = {
            "YOU SEE THAT BEAUTIFUL",
            "LADY ONCE AGAIN.",
            "",
            "SHE SPEAKS: \"WHAT IS YOUR",
            "NAME, MY HANDSOME",
            "STRANGER?\"",
            "",
            "DO YOU SPEAK TO HER?"
    };


    public static final String[] CreditsText = {
            "VERSION: V1.00 GOLD",
            "SKILLFULLY CRAFTED BY",
            "ACME GAMES",
            "",
            "(C) 2004 ACME GAMES",
            "",
            "SUPPORT@ACMEGAMES.EXAMPLE"};


    public static final String[] LostInDesertsText = {
            "YOU ARE LOST IN THE",
            "DESERTS OF THE EAST BUT",
            "FIND YOUR WAY BACK.",
            "",
            "TRY TO LAUNCH A NEW",
            "EXPEDITION."
    };


    public static final String[] TroopsStealText = {
            "YOUR TROOPS STEAL DURING",
            "THE DISORDER.",
            "",
            "YOU GAIN SOME GOODS, BUT",
            "LOSE MIGHT."
    };


    /**
     * Seven elements. The question at index 6 follows a blank at index 5.
     */
    public static final String[] ByzantinePretenderText = {
            "A PRETENDER TO THE",
            "BYZANTINE THRONE WANTS",
            "YOUR HELP TO OVERTHROW",
            "THE CURRENT EMPEROR IN",
            "CONSTANTINOPLE.",
            "",
            "WILL YOU HELP HIM?"
    };


    public static final String[] HarassmentText = {
            "THE KING'S MEN HARASSES",
            "THE MERCHANTS. CONFUSION",
            "AND DISORDER ARISES.",
            "",
            "DO YOU ORDER YOUR TROOPS",
            "TO STEAL GOODS?"
    };


    public static final String[] OutremerWeaponrySaleText = {
            "YOU GET THE OPPORTUNITY TO",
            "SELL WEAPONRY TO THE",
            "SARACENS IN OUTREMER.",
            "",
            "DO YOU WANT TO SELL?"
    };


    public static final String[] LadyRejectionText = {
            "YOU DO NOT DARE TO SPEAK",
            "TO HER, AND WALK AWAY.",
            "",
            "YOU REGRET THIS TO THE",
            "END OF YOUR DAYS."
    };


    public static final String[] EmperorCourtText = {
            "THE EMPEROR'S COURT IN",
            "CONSTANTINOPLE TALKS",
            "ABOUT YOU IN GREAT WORDS.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    public static final String[] ExpeditionOfferText = {
            "AS A TRADER YOU CAN GET",
            "THE OPPORTUNITY TO LAUNCH",
            "AN EXPEDITION TO THE FAR",
            "EAST.",
            "",
            "IF YOU MANAGE TO DO THIS,",
            "GREAT RICHES MAY COME",
            "YOUR WAY."
    };


    /**
     * Eight elements. The whispered words at indices 3 to 5 carry no escaped quotes.
     */
    public static final String[] ArrivalWhisperText = {
            "AT ARRIVAL YOU HEAR",
            "PEOPLE WHISPER:",
            "",
            "IT'S HIM, IT'S HIM, THE",
            "MERCHANT PRINCE FROM",
            "VENICE.",
            "",
            "YOUR MIGHT INCREASES!"
    };


    /**
     * Six elements. {XARTISTX} at index 3 sits inside the quotation, and at index 5 the escaped
     * quote comes before the final period.
     */
    public static final String[] SpiceCryingText = {
            "A FRIEND SAYS:",
            "",
            "\"SOON THEY WILL BE CRYING",
            "FOR {XARTISTX} IN EVERY",
            "CITY FROM TRIPOLI TO",
            "VISBY\"."
    };


    public static final String[] FinalSuccessText = {
            "IN 30 SEASONS YOU HAVE",
            "SUCCEEDED IN BECOMING ONE",
            "OF THE MOST POWERFUL MEN",
            "IN THE KNOWN WORLD. YOU",
            "CONTROL THE TRADE FROM",
            "EAST TO WEST, AND HAVE",
            "ENOUGH INFLUENCE TO START",
            "FULL-SCALE WARS AGAINST",
            "ENEMY RULERS."
    };


    public static final String[] FalseBankerText = {
            "A FALSE BANKER SETS YOU",
            "UP IN A DECEPTIVE MANNER.",
            "YOU SUSPECT THE GENOESE.",
            "",
            "YOU LOSE SOME GOLD!"
    };


    /**
     * Eight elements. The quotation opens at index 0, takes in the blank at index 1 and closes at
     * index 4.
     */
    public static final String[] SpiceMockeryText = {
            "\"HA, HA, SPICE YOU SAID?",
            "",
            "ONLY THE POWERFUL GET TO",
            "TRADE WITH SUCH VALUABLE",
            "THINGS.\"",
            "",
            "YOU NEED MORE MIGHT IN",
            "ORDER TO ACQUIRE SPICE."
    };


    /**
     * Eight elements. The quote that opens at index 5 closes in the middle of index 6, and more
     * narration follows in that same element.
     */
    public static final String[] SpiceDisgustText = {
            "PEOPLE TWIST THEIR FACES",
            "IN DISGUST WHEN THEY TASTE",
            "THE EXOTIC SPICE YOU HAVE",
            "TO OFFER.",
            "",
            "THEY SAY: \"RATS COULD NOT",
            "EAT THIS.\" YOU LEAVE AT",
            "ONCE."
    };


    public static final String[] OverhearKielText = {
            "YOU OVERHEAR:",
            "",
            "\"KIEL IS NOW A MEMBER OF",
            "THE HANSEATIC LEAGUE.\""
    };


    /**
     * Three elements. The token {XARTISTX} ends the sentence at index 2, with a period attached.
     */
    public static final String[] SpiceDemandText = {
            "AN UNFORESEEABLE EVENT",
            "HAS CAUSED A GREAT",
            "DEMAND FOR {XARTISTX}."
    };


    public static final String[] BrokenWordRumourText = {
            "THERE IS A RUMOUR GOING",
            "AROUND THAT YOU DON'T",
            "KEEP YOUR WORD.",
            "",
            "YOU LOSE MIGHT!"
    };


    /**
     * Eight elements forming one paragraph with no blank line. The list of assets runs from index
     * 3 to the end.
     */
    public static final String[] AssetsText = {
            "YOUR ASSETS ARE CRUCIAL",
            "TO YOUR SUCCESS AS A",
            "TRADER. IN ORDER TO GAIN",
            "MIGHT YOU NEED TO INVEST",
            "IN TROOPS TO PROTECT YOU,",
            "CONTACTS TO INCREASE YOUR",
            "INFLUENCE AND SHIPS TO",
            "CARRY YOUR GOODS."
    };


}
