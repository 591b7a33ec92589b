/*
 * Reads the bot name, token, chat ID and an optional base URL from Setting.properties in the
 * working directory, then sends one local image with a caption to that chat through a MyBot
 * instance. The static fields are shared state: main fills them before creating MyBot, which reads
 * its name and token back through the static getters. The first argument is the caption and the
 * second is the image path.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.telegram.telegrambots.meta.api.methods.send.SendPhoto;
import org.telegram.telegrambots.meta.api.objects.InputFile;
import org.telegram.telegrambots.meta.exceptions.TelegramApiException;

/**
 * Sends a photo with a caption to the configured chat.
 * Arguments: "[CAPTION]" "[IMAGE_PATH]"
 */
public class SendPhotoRun {
	
	/**
	 * Stays empty until main copies property values in; a missing key yields null.
	 */
	private static String botName = "";
	private static String botToken = "";
	private static String chatID = "";

	public static void main(String[] args) {
		Properties prop = loadProperties("Setting.properties");
		if (prop == null) {
			return;
		}
		botName = prop.getProperty("BOT_NAME");
		botToken = prop.getProperty("BOT_TOKEN");
		chatID = prop.getProperty("CHAT_ID");

		SendPhoto message = new SendPhoto();
		message.setChatId(chatID);
		// With fewer than two arguments, this line or the next throws
		// ArrayIndexOutOfBoundsException.
		message.setCaption(args[0]);
		message.setPhoto(new InputFile(new File(args[1])));
		MyBot bot = new MyBot();
		// Without BASE_URL, the bot keeps its default base URL.
		bot.getOptions().setBaseUrl(prop.getProperty("BASE_URL", bot.getOptions().getBaseUrl()));
		try {
			bot.execute(message);
		} catch (TelegramApiException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null after printing to stderr when the file is missing or unreadable, and main then
	 * exits.
	 */
	public static Properties loadProperties(String strFileName) {
		Properties property = null;
		File file = new File(strFileName);
		
		if(!file.exists()){
		    // properties file does not exist.
		    
		    // get current directory.
		    String pathCurrentDirectory = System.getProperty("user.dir");
		    System.err.println(strFileName + " not found in " + pathCurrentDirectory);
		    
		} else if (file != null) {
			
			try (FileInputStream fisPrp = new FileInputStream(file)) {
				property = new Properties();
				property.load(fisPrp);
				
			} catch (IOException e) {
				// Drops a partly loaded object so callers get either null or the fully loaded
				// properties.
				property = null;
				e.printStackTrace();
			}
		}
		
		return property;
	}

	public static String getBotName() {
		return botName;
	}

	public static void setBotName(String botName) {
		SendPhotoRun.botName = botName;
	}

	public static String getBotToken() {
		return botToken;
	}

	public static void setBotToken(String botToken) {
		SendPhotoRun.botToken = botToken;
	}

	public static String getChatID() {
		return chatID;
	}

	public static void setChatID(String chatID) {
		SendPhotoRun.chatID = chatID;
	}
}
