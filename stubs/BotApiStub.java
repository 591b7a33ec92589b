// Stand-in for the Telegram Bot API server: answers sendphoto for one token, saves each photo
// under stubs/received/ and prints it. Multipart bodies are read as ISO-8859-1, one char a byte.
// Run from the project's root: java stubs/BotApiStub.java <BOT_TOKEN> <PORT>
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BotApiStub {

	private static int messageId;

	public static void main(String[] args) throws Exception {
		Path received = Files.createDirectories(Path.of("stubs/received"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			int status = 401;
			String reply = "{\"ok\":false,\"error_code\":401,\"description\":\"Unauthorized\"}";
			// Every path except sendphoto under the given token gets 401 here, including other
			// methods such as getMe that the real Bot API answers; any chat_id is accepted, unlike
			// the real API, which rejects unknown chats.
			if (exchange.getRequestURI().getPath().equals("/bot" + args[0] + "/sendphoto")) {
				String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=([^;]*).*", "$1");
				Map<String, String> parts = new HashMap<>();
				for (String part : new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1).split(Pattern.quote("--" + boundary))) {
					Matcher name = Pattern.compile("name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n", Pattern.DOTALL).matcher(part);
					if (name.find()) {
						parts.put(name.group(1), name.group(2));
					}
				}
				String photo = parts.get("photo").substring("attach://".length());
				byte[] bytes = parts.get(photo).getBytes(ISO_8859_1);
				String caption = new String(parts.get("caption").getBytes(ISO_8859_1), UTF_8);
				Path file = Files.write(received.resolve(++messageId + "-" + photo), bytes);
				System.out.println("chat " + parts.get("chat_id") + ": " + caption + " -> " + file);
				status = 200;
				reply = "{\"ok\":true,\"result\":{\"message_id\":" + messageId + ",\"date\":" + System.currentTimeMillis() / 1000
						+ ",\"chat\":{\"id\":" + parts.get("chat_id") + "}}}";
			}
			byte[] body = reply.getBytes(UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
