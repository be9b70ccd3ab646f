/*
 * Immutable holder for an app update type and an asset-pack-deletion flag, with equality and
 * hashing defined over those two fields only.
 */
package app.update;

public final class AppUpdateOptionsImpl extends AppUpdateOptions {

    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    public AppUpdateOptionsImpl(int appUpdateType, boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    
    @Override
    public int getAppUpdateType() {
        return appUpdateType;
    }

    
    @Override
    public boolean isAllowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }

    @Override
    public String toString() {
        return "AppUpdateOptions{"
                + "appUpdateType=" + appUpdateType + ", "
                + "allowAssetPackDeletion=" + allowAssetPackDeletion
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AppUpdateOptions and compares through its getters, so this equals another
        // AppUpdateOptions subclass that holds the same two values.
        if (o instanceof AppUpdateOptions) {
            AppUpdateOptions that = (AppUpdateOptions) o;
            return ((this.appUpdateType == that.getAppUpdateType()))
                    && (this.allowAssetPackDeletion == that.isAllowAssetPackDeletion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs over the fields; 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false, so equal objects hash alike.
        return (((1 * 1000003) ^ this.appUpdateType) * 1000003)
                ^ (this.allowAssetPackDeletion ? 1231 : 1237);
    }

}
