/*
 * Tests SendPhotoRun.main against a local HTTP server that records the last request's path and
 * body and sends back a fixed JSON reply. serve writes Setting.properties, with BASE_URL pointing
 * at that server, and a four-byte photo.png into the working directory, so it must run before
 * main.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;

public class SendPhotoRunTest {

	private HttpServer server;
	private String path;
	private String body;

	private void serve(String answer) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build BASE_URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
			exchange.sendResponseHeaders(200, answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
		Files.writeString(Path.of("Setting.properties"), "BOT_NAME=Test\nBOT_TOKEN=1:t\nCHAT_ID=42\nBASE_URL=http://127.0.0.1:"
				+ server.getAddress().getPort() + "/bot\n");
		Files.write(Path.of("photo.png"), new byte[] {(byte) 0x89, 'P', 0, (byte) 0xff});
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void sendsPhotoWithCaptionToChat() throws Exception {
		serve("{\"ok\":true,\"result\":{\"message_id\":1,\"date\":0,\"chat\":{\"id\":42}}}");
		SendPhotoRun.main(new String[] {"Hello", "photo.png"});
		assertEquals("/bot1:t/sendphoto", path);
		assertTrue(body.contains("\r\n\r\n42\r\n"));
		assertTrue(body.contains("\r\n\r\nHello\r\n"));
		assertTrue(body.contains("\r\n\r\n\u0089P\0\u00ff\r\n"));
	}

	@Test
	public void mainReturnsWhenRefused() throws Exception {
		serve("{\"ok\":false,\"error_code\":401,\"description\":\"Unauthorized\"}");
		SendPhotoRun.main(new String[] {"Hello", "photo.png"});
		assertEquals("/bot1:t/sendphoto", path);
		// With the settings file gone, this second call must return without throwing for the test
		// to pass.
		Files.delete(Path.of("Setting.properties"));
		SendPhotoRun.main(new String[] {"Hello", "photo.png"});
	}
}
