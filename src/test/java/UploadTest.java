/*
 * Checks the UPLOAD action of the high-score table against a score server run as a python3
 * process. Before each test the records are cleared, a free port is found, and a copy of the
 * game's JAD is written with its upload URL on that port; the phone is then started from that
 * copy. The test stays in step with the server by reading its output line by line: one line once
 * started, two per upload from another player, and one for the game's own upload.
 */
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** UPLOAD on the high-score table, against the score server's stand-in in stubs/. */
public class UploadTest {

	private int port;
	private Process server;
	private BufferedReader serverLog;
	private String jad;

	@Before
	public void pointTheGameAtAFreePort() throws Exception {
		Phone.clearRecords();
		// Binding port 0 lets the system pick a free port, which is then released for the server
		// to bind.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		File file = new File("target", "upload-" + port + ".jad");
		FileWriter out = new FileWriter(file);
		// Only the upload URL line of the JAD changes; everything else is written as read.
		out.write(new String(Files.readAllBytes(Paths.get("JDMidlet.jad")), "UTF-8").replaceAll(
				"SM7-Upload-URL: .*", "SM7-Upload-URL: http://localhost:" + port + "/upload"));
		out.close();
		jad = file.getPath();
	}

	@After
	public void stopServer() {
		// server stays null in a test that never starts it.
		if (server != null) {
			server.destroy();
		}
	}

	private void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/score_server.py", "" + port).redirectErrorStream(true).start();
		serverLog = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		// Waits for the server's first output line before any request is made.
		serverLog.readLine();
	}

	private void uploadFromAnotherPlayer(String name, int score) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/upload").openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("name=" + name + "&percent=50&score=" + score).getBytes("UTF-8"));
		out.close();
		connection.getInputStream().close();
		// Each upload produces two server lines, read here so that the next readLine returns the
		// game's upload.
		serverLog.readLine();
		serverLog.readLine();
	}

	/** A finished game's score, 500 gold and 7 % might, on top of the table. */
	private Phone tableWithAFinishedGame(String name) throws Exception {
		Phone phone = Phone.start(jad);
		phone.newGame();
		phone.endGame();
		// BACK is pressed on the HIGH SCORE! screen before the name is entered.
		phone.waitFor("HIGH SCORE!");
		phone.press(Phone.BACK);
		phone.enterName(name);
		phone.waitFor("HIGH SCORES");
		return phone;
	}

	@Test
	public void uploadShowsThePlaceTheServerComputed() throws Exception {
		startServer();
		// Both 9000 and 800 are above the game's 535, so the server places it third and the phone
		// shows 3.
		uploadFromAnotherPlayer("PIA", 9000);
		uploadFromAnotherPlayer("OLE", 800);
		Phone phone = tableWithAFinishedGame("ANNA DE");
		assertTrue(phone.screen().indexOf("UPLOAD") >= 0);

		phone.press(Phone.SELECT);
		phone.waitFor("YOU FINISHED AT PLACE");
		assertTrue(phone.screen(), phone.screen().indexOf("\n3.\n") >= 0);
		String received = serverLog.readLine();
		assertTrue(received, received.endsWith("ANNA DE 7% 535: place 3"));
	}

	@Test
	public void failedUploadOffersRetryThatWorksOnceTheServerIsUp() throws Exception {
		Phone phone = tableWithAFinishedGame("ANNA");
		phone.press(Phone.SELECT);
		// With no server running the upload fails and RETRY is offered. Once the server is up,
		// SELECT retries, and the score is alone on the server, so it takes place 1.
		phone.waitFor("RETRY");
		assertTrue(phone.screen(), phone.screen().indexOf("UPLOAD FAILED!") >= 0);

		startServer();
		phone.press(Phone.SELECT);
		phone.waitFor("YOU FINISHED AT PLACE");
		assertTrue(phone.screen(), phone.screen().indexOf("\n1.\n") >= 0);
	}

}
