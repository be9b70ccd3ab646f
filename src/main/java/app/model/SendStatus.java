package app.model;

/**
 * Reply of an e-mail or text-message send: the server's status ("success" when sent, "failed"
 * otherwise).
 */
public class SendStatus extends ListItem {
    public String status;

    public SendStatus(String status) {
        this.status = status;
    }
}
