/*
 * Immutable value form of an app-update InstallState, holding the status, download progress, error
 * code and package name. Its equals, hashCode and toString all work from these five fields.
 */
package app.update2;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

public final class InstallStateValue extends InstallState {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    public InstallStateValue(int installStatus, long bytesDownloaded, long totalBytesToDownload,
                             int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // Rejecting null here lets equals, hashCode and toString call packageName methods without
        // checks.
        Objects.requireNonNull(packageName, "Null packageName");
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the InstallState accessors, so any InstallState with the same five
        // values counts as equal, not only another InstallStateValue.
        if (o instanceof InstallState) {
            InstallState state = (InstallState) o;
            if (installStatus == state.installStatus() && bytesDownloaded == state.bytesDownloaded()
                    && totalBytesToDownload == state.totalBytesToDownload()
                    && installErrorCode == state.installErrorCode() && packageName.equals(state.packageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int installStatus = this.installStatus;
        long bytesDownloaded = this.bytesDownloaded;
        long totalBytesToDownload = this.totalBytesToDownload;
        // Each field is folded in by multiplying the running hash by 1000003 and XORing the next
        // value. Longs are reduced to int by XORing their high and low 32 bits; for example 1L<<32
        // folds to 1.
        return ((((installStatus ^ 0xf4243) * 1000003 ^ (int) (bytesDownloaded ^ bytesDownloaded >>> 32)) * 1000003
                ^ (int) (totalBytesToDownload >>> 32 ^ totalBytesToDownload)) * 1000003 ^ installErrorCode)
                * 1000003 ^ packageName.hashCode();
    }

    @Override
    public final String toString() {
        int installStatus = this.installStatus;
        long bytesDownloaded = this.bytesDownloaded;
        long totalBytesToDownload = this.totalBytesToDownload;
        int installErrorCode = this.installErrorCode;
        String packageName = this.packageName;
        // The builder's starting capacity is only a size hint: the package name's length plus 164.
        // The output reads InstallState{installStatus=..., packageName=...}.
        return new StringBuilder(packageName.length() + 164).append("InstallState{installStatus=").append(installStatus)
                .append(", bytesDownloaded=").append(bytesDownloaded).append(", totalBytesToDownload=")
                .append(totalBytesToDownload).append(", installErrorCode=").append(installErrorCode)
                .append(", packageName=").append(packageName).append("}").toString();
    }

    /**
     * These accessors implement InstallState's getters, which equals calls on the other object.
     */
    @Override
    public final long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public final int installErrorCode() {
        return installErrorCode;
    }

    @Override
    public final int installStatus() {
        return installStatus;
    }

    @Override
    public final String packageName() {
        return packageName;
    }

    @Override
    public final long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
