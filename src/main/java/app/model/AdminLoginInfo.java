package app.model;

/**
 * The school's admin login address (mobGetUrlLoginAdmin); null when the school has none.
 */
public class AdminLoginInfo extends ListItem {
    public String adminUrl;

    public AdminLoginInfo(String adminUrl) {
        this.adminUrl = adminUrl;
    }
}
