package app.model;

/**
 * Whether ads are turned off for one school (mob_ads_status of MobSchoolAdsExcludeCheck).
 */
public class AdConfig extends ListItem {
    public final String schoolId;
    public final String genieId;
    public final boolean adsDisabled;

    public AdConfig(String schoolId, String genieId, boolean adsDisabled) {
        this.schoolId = schoolId;
        this.genieId = genieId;
        this.adsDisabled = adsDisabled;
    }
}
