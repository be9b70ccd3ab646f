/*
 * Gathers the two required update options and builds an AppUpdateOptionsImpl only once both are
 * given. Each setter stores its value, ORs its bit into initBits and returns the builder for
 * chaining, and build checks those bits first.
 */
package app.update;

public final class AppUpdateOptionsBuilder extends AppUpdateOptions.AppUpdateOptionsBuilder {
    public boolean allowAssetPackDeletion;
    public int appUpdateType;

    /**
     * Bit 1 marks appUpdateType as set and bit 2 marks allowAssetPackDeletion. build accepts only
     * the value 3.
     */
    public byte initBits;

    public AppUpdateOptions.AppUpdateOptionsBuilder setAppUpdateType(int appUpdateType) {
        this.appUpdateType = appUpdateType;
        // Calling the setter again overwrites the value, and the OR keeps the other bit, so the
        // setters can be called in either order.
        this.initBits = (byte) (this.initBits | 1);
        return this;
    }

    @Override
    public AppUpdateOptions.AppUpdateOptionsBuilder setAllowAssetPackDeletion(boolean allowAssetPackDeletion) {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        this.initBits = (byte) (this.initBits | 2);
        return this;
    }

    @Override
    public AppUpdateOptions build() {
        // Repeated setter calls still give 3, since the bits are ORed rather than added.
        if (this.initBits != 3) {
            StringBuilder missingProperties = new StringBuilder();
            // Lists every unset property. For example, initBits 2 gives "Missing required
            // properties: appUpdateType".
            if ((this.initBits & 1) == 0) {
                missingProperties.append(" appUpdateType");
            }
            if ((this.initBits & 2) == 0) {
                missingProperties.append(" allowAssetPackDeletion");
            }
            throw new IllegalStateException("Missing required properties:" + missingProperties);
        }
        // build leaves the fields and bits unchanged, so it can be called again.
        return new AppUpdateOptionsImpl(this.appUpdateType, this.allowAssetPackDeletion);
    }
}
