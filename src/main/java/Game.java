import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Uploads a high score to the score server at JDMidlet.appUrl (the MIDlet's SM7-Upload-URL
 * property). HighScores fills in the fields and runs it on its own thread; the server's answer,
 * the place the score got, goes to HighScores.onUploadResult, and any failure goes there as "-1".
 */
public final class Game implements Runnable {

	public String name;
	public String percent;
	public int score;

	private HighScores highScores;

	public Game(HighScores highScores) {
		this.highScores = highScores;
	}

	/**
	 * Posts name, percent and score as a form and reads the place from the answer.
	 */
	public final void run() {
		String result = "-1";
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(JDMidlet.appUrl);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] form = ("name=" + encode(name) + "&percent=" + encode(percent) + "&score=" + score)
					.getBytes("UTF-8");
			OutputStream out = connection.openOutputStream();
			out.write(form);
			out.close();

			// Anything but 200 OK counts as a failed upload.
			if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
				InputStream in = connection.openInputStream();
				StringBuffer answer = new StringBuffer();
				int c;
				while ((c = in.read()) != -1) {
					answer.append((char) c);
				}
				in.close();
				result = answer.toString().trim();
			}
		} catch (Exception e) {
			System.out.println("Game.run(): " + e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
					System.out.println("Game.run(): finally\n" + e.toString());
				}
			}
		}
		highScores.onUploadResult(result);
	}

	/**
	 * Form encoding: letters and digits stay, every other byte of the UTF-8 text becomes %XX, so a
	 * name with a space in it uploads like any other.
	 */
	private static String encode(String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')) {
				encoded.append((char) b);
			} else {
				encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1));
			}
		}
		return encoded.toString();
	}

}
