package consent;

import app.model.ListItem;

/** A student's consent flags ("1" yes, "0" no, else not given) as ConsentDataTask reads them. */
public class ConsentRecord extends ListItem {
    public final String consentToTreat;
    public final String consentToAdminister;

    public ConsentRecord(String consentToTreat, String consentToAdminister) {
        this.consentToTreat = consentToTreat;
        this.consentToAdminister = consentToAdminister;
    }
}
