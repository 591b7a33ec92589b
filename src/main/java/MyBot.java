import org.telegram.telegrambots.bots.TelegramLongPollingBot;
import org.telegram.telegrambots.meta.api.objects.Update;

/**
 * Name and token are read from SendPhotoRun's static fields at each call, so they must be set
 * before any request.
 */
public class MyBot extends TelegramLongPollingBot {

    @Override
    public void onUpdateReceived(Update update) {
        // We check if the update has a message and the message has text
        if (update.hasMessage() && update.getMessage().hasText()) {

        }
    }

    @Override
    public String getBotUsername() {
        // Return bot username
        // If bot username is @MyAmazingBot, it must return 'MyAmazingBot'
        return SendPhotoRun.getBotName();
    }

    @Override
    public String getBotToken() {
        // Return bot token from BotFather
        return SendPhotoRun.getBotToken();
    }

}
