/*
 * Keeps the best eight results as parallel score, percent and name arrays, sorted from highest
 * score down and stored as one record-store record, and shows them as a menu whose state picks the
 * drawing and the key handling. addScore inserts, sorts and saves, and loadRecords and saveRecords
 * share one byte layout. An upload sends the top entry on a new thread, and onUploadResult takes
 * the answer only while uploading. uploadBlocked is saved with the table and turns the upload key
 * off until a new best score arrives.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class HighScores extends Menu implements InputHandler {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int MAX_SCORES = 8;

	private static final int KEY_PREVIOUS = 0;
	private static final int KEY_NEXT = 1;
	private static final int KEY_SELECT = 4;
	private static final int KEY_BACK = 5;

	private static final byte TABLE = 0;
	private static final byte UPLOAD_FAILED = 3;
	private static final byte RESET_CONFIRM = 4;
	private static final byte SUBMITTING = 1;
	private static final byte SUBMIT_SUCCESS = 2;

	private static final String []CHOICES = {"NO", "YES"};

	// ===========================================================
	// Fields
	// ===========================================================

	private int []scores;
	private int []percents;
	private String []names;
	private int count;
	private boolean uploadBlocked;
	private String uploadResult;
	/**
	 * One runnable serves every upload; startUpload fills its name, percent and score before
	 * handing it to a new thread.
	 */
	private Game uploader = new Game(this);

	// ===========================================================
	// Constructors
	// ===========================================================

	public HighScores(GameCanvas canvas) {
		super(canvas, 0, 0, 176, 208);
		uploadBlocked = true;
		scores = new int[MAX_SCORES];
		percents = new int[MAX_SCORES];
		names = new String[MAX_SCORES];
		count = 0;
		// Runs after uploadBlocked is set, since the TABLE case reads it to enable the upload key.
		setState(TABLE);
		setListener(this);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	private void startUpload() {
		// Set before the thread starts, because onUploadResult drops any answer that arrives
		// outside SUBMITTING.
		setState(SUBMITTING);
		// Submit best score during upload.
		uploader.name = names[0];
		uploader.percent = ""+ percents[0];
		uploader.score = scores[0];
		new Thread(uploader).start();
	}

	public final void onUploadResult(String result) {
		if (state == SUBMITTING) {
			// The string "-1" marks a failed upload; anything else is kept and shown as the
			// result.
			if (!result.equals("-1")) {
				uploadResult = result;
				// Blocked and saved, so the same best score cannot be sent again after a restart.
				uploadBlocked = true;
				saveRecords();
				setState(SUBMIT_SUCCESS);
			} else {
				setState(UPLOAD_FAILED);
			}
			owner.repaint();
			owner.serviceRepaints();
		}
	}

	public final void addScore(int score, int percent, String name) {
		// The first entry, or a strictly higher best, opens the upload; a tie with the best does
		// not.
		if (count == 0) {
			uploadBlocked = false;
		} 
		else if (score > scores[0]) {
			uploadBlocked = false;
		}
		// Full table: a score below the last, lowest entry is dropped, and an equal one replaces
		// it. With the last at 200, a score of 150 is dropped and a score of 200 takes the slot.
		if (count == MAX_SCORES) {
			if (score < scores[MAX_SCORES - 1]) {
				return;
			}
			scores[MAX_SCORES - 1] = score;
			percents[MAX_SCORES - 1] = percent;
			names[MAX_SCORES - 1] = name;
			sortScores();
			saveRecords();
			return;
		}
		scores[count] = score;
		percents[count] = percent;
		names[count] = name;
		count++;
		sortScores();
		saveRecords();
	}

	/**
	 * Since the table is sorted, the loop returns true exactly when score is at least the last
	 * entry, matching addScore, where ties replace the lowest.
	 */
	public final boolean qualifies(int score) {
		if (count < MAX_SCORES) {
			return true;
		}
		for (int i = 0; i < MAX_SCORES; i++) {
			if (score >= scores[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each state starts from enabled, selectable and empty labels, then adds its own.
	 */
	public final void setState(byte state) {
		super.setState(state);
		enabled = true;
		selectable = true;
		leftLabel = "";
		rightLabel = "";

		switch (state) {
			case TABLE:
				enabled = !uploadBlocked;
				setLeftLabel("UPLOAD");
				setRightLabel("MAIN MENU");
				break;

			case SUBMIT_SUCCESS:
				setRightLabel("MAIN MENU");
				break;

			// No break: this case runs into SUBMITTING, which only breaks, so the two labels stay.
			case UPLOAD_FAILED:
				setLeftLabel("RETRY");
				setRightLabel("MAIN MENU");
				
			case SUBMITTING:
				break;
				
			case RESET_CONFIRM:
				setLeftLabel("SELECT");
				setItems(CHOICES);
				selectItem(0);
				break;
		}
	}

	public final void handleKey(int c, Menu src) {
		int key = BaseCanvas.mapKeyCode(c);

		// Selection moves in every state before the state's own handling; mapped codes 0 and 1
		// come, for example, from keypad 2 and 8.
		if (key == KEY_PREVIOUS) {
			selectPrevious();
		}
		if (key == KEY_NEXT) {
			selectNext();
		}

		switch (state) {

			case TABLE:
				if (key == KEY_SELECT && enabled) {
					startUpload();
				}
				if (key == KEY_BACK) {
					owner.showMainMenu(0, 2);
				}
			break;
			
			case SUBMIT_SUCCESS:
				if (key == KEY_BACK) {
					owner.showMainMenu(0, 2);
				}
			break;
			
			case UPLOAD_FAILED:
				if (key == KEY_BACK) {
					owner.showMainMenu(0, 2);
				}
				if (key == KEY_SELECT) {
					startUpload();
				}
			break;
			
			case RESET_CONFIRM:
				if (key == KEY_SELECT) {
					if (selectedItem == 1) {
						resetScores();
					}
					owner.setMenu(MainMenu.getInstance());
				}
			break;
		}
	}

	/**
	 * Selection sort from highest down that moves percent and name with each score. For 300, 500,
	 * 400, pass 0 swaps 500 forward and pass 1 swaps 400 forward, giving 500, 400, 300.
	 */
	private void sortScores() {
		for (int i = 0; i < count; i++) {
			int highest = Integer.MIN_VALUE;
			int index = i;
			for (int j = i; j < count; j++) {
				if (scores[j] > highest) {
					highest = scores[j];
					index = j;
				}
			}
			int tmpScore = scores[i];
			int tmpPercent = percents[i];
			String tmpName = names[i];
			scores[i] = scores[index];
			percents[i] = percents[index];
			names[i] = names[index];
			scores[index] = tmpScore;
			percents[index] = tmpPercent;
			names[index] = tmpName;
		}
	}

	protected final void paintContent(Graphics g) {
		// Content is drawn relative to (8, 49), and the matching translate at the end restores the
		// origin.
		g.translate(8, 49);

		switch (state) {
			case TABLE:
				paintTable(g);
			break;
			
			case SUBMITTING:
				paintUploading(g);
			break;
			
			case SUBMIT_SUCCESS:
				paintUploadResult(g);
			break;
			
			case UPLOAD_FAILED:
				paintUploadFailed(g);
			break;
			
			case RESET_CONFIRM:
				paintResetConfirm(g);
			break;
		}
		g.translate(-8, -49);
	}

	private void paintTable(Graphics g) {
		Draw.drawCenteredText("HIGH SCORES", 58, 0, g);
		Draw.drawText("NAME", 9, 10, g);
		Draw.drawRightNormal("MIGHT", 80, 10, g);
		Draw.drawRightNormal("SCORE", 116, 10, g);

		for (int i = 0; i < MAX_SCORES; i++) {

			int s = 20 + i * 8;
			Draw.drawRightNormal((i + 1) + ".", 5, s, g);
			if (i < count) {
				String nm = names[i];
				// Names over 8 characters become 6 plus "...", so "TRADERKING" draws as
				// "TRADER...".
				if (nm.length() > 8) {
					nm = nm.substring(0, 6) + "...";
				}
				Draw.drawText(nm, 9, s, g);
				Draw.drawRightNormal("" + percents[i] + " %", 80, s, g);
				Draw.drawRightNormal("" + scores[i], 116, s, g);
			}
		}
	}

	private void paintUploading(Graphics g) {
		Draw.drawCentered(EventTexts.TopScoreUploadingText, 0, 0, g);
	}

	private void paintUploadResult(Graphics g) {
		String[] lines = Draw.fillText(EventTexts.TopScoreUploadText, uploadResult);
		Draw.drawCentered(lines, 0, 0, g);
	}

	private void paintUploadFailed(Graphics g) {
		Draw.drawCentered(EventTexts.UploadFailedText, 0, 0, g);
	}

	private void paintResetConfirm(Graphics g) {
		final String prompt = "RESET HIGH SCORES?";
		Draw.drawCenteredText(prompt, 58, 20, g);
		for (int i = 0; i < items.length; i++) {
			int py = 10 + i * 8 + 20;
			if (i == selectedItem) {
				Draw.drawSelected(items[i], 58, py, g);
				continue;
			}
			Draw.drawCenteredText(items[i], 58, py, g);
		}
	}

	private final void resetScores() {
		// Only count is cleared; old array entries stay, but nothing reads past count and the save
		// writes none of them.
		uploadBlocked = true;
		count = 0;
		saveRecords();
	}

	// ===========================================================
	// I/O
	// ===========================================================

	public final void loadRecords() {
		int i = 0;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			// With false, a missing store throws RecordStoreNotFoundException, which is ignored,
			// so the constructor's empty, blocked table remains.
			rs = RecordStore.openRecordStore("SCORE_RECORD_STORE", false);
			re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				byte[] raw = re.nextRecord();
				ByteArrayInputStream bais = new ByteArrayInputStream(raw);
				DataInputStream dis = new DataInputStream(bais);
				// Reads in the order saveRecords writes: flag, one count byte, then score, percent
				// and UTF name for each entry. The two methods must change together.
				uploadBlocked = dis.readBoolean();
				count = dis.read();
				for (i = 0; i < count; i++) {
					scores[i] = dis.readInt();
					percents[i] = dis.readInt();
					names[i] = dis.readUTF();
				}
			}
		} 
		catch (RecordStoreNotFoundException e) {
		} 
		catch (Exception e) {
			System.out.println("JDHighScoreManager.load()\n"+ e.toString());
		}
		finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				// Close until the store reports that it is no longer open.
				while (true) {
					try {
						while (true) {
							rs.closeRecordStore();
						}
					}
					catch (RecordStoreNotOpenException rsnoe) {
						break;
					}
					catch (Exception e) {
						System.out.println("JDHighScoreManager.load(): finally\n"+ e.toString());
					}
				}
			}
		}
	}

	public final void saveRecords() {
		RecordStore rs = null;
		int i = 0;
		try {
			rs = RecordStore.openRecordStore("SCORE_RECORD_STORE", true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(uploadBlocked);
			// Count goes out as a single byte, enough for at most 8 entries.
			dos.write(count);
			for (i = 0; i < count; i++) {
				dos.writeInt(scores[i]);
				dos.writeInt(percents[i]);
				dos.writeUTF(names[i]);
			}
			byte[] raw = baos.toByteArray();
			// The store keeps the one record loadRecords reads, the first (id 1). It is written over
			// in place, so a save that fails keeps the table saved before.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, raw, 0, raw.length);
			} else {
				rs.addRecord(raw, 0, raw.length);
			}
			
		} catch (Exception e) {
			// Failures are only printed; callers are not told the save did not happen.
			System.out.println("JDHighScoreManager.save()");
			System.out.println(e.toString());
		} finally {
			if (rs != null) {
				// Close until the store reports that it is no longer open.
				while (true) {
					try {
						while (true) {
							rs.closeRecordStore();
						}
					}
					catch (RecordStoreNotOpenException rsnoe) {
						break;
					}
					catch (Exception e) {
						System.out.println(e.toString());
					}
				}
			}
		}
	}
}
