package app.model;

/**
 * Reply of a schedule sign-up (mobSignUpSubscriber): the server's message and the token that
 * fetches the subscription links.
 */
public class SubscribeResult extends ListItem {
    public String message;
    public String token;

    public SubscribeResult(String message, String token) {
        this.message = message;
        this.token = token;
    }
}
