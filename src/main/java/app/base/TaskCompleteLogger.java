/*
 * Completion listener for a Play services Task. The branch is chosen by type, and each branch
 * reads task.isSuccessful(); nothing else changes when the task completes.
 */
package app.base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telmerix.activityscheduler.MainActivity;

public final class TaskCompleteLogger implements OnCompleteListener {
    /**
     * Any int is accepted. Values outside 0 to 6 go to the default branch, which does the same as
     * cases 4 to 6.
     */
    public final int type;
    
    public TaskCompleteLogger(final String s, final int type) {
        this.type = type;
    }
    
    @Override
    public final void onComplete(final Task task) {
        switch (this.type) {
            case 0 -> {
                // Cases 0 to 3 also read the static MainActivity.salt before checking the task.
                final byte[] salt = MainActivity.salt;
                task.isSuccessful();
            }
            case 1 -> {
                final byte[] salt = MainActivity.salt;
                task.isSuccessful();
            }
            case 2 -> {
                final byte[] salt = MainActivity.salt;
                task.isSuccessful();
            }
            case 3 -> {
                final byte[] salt = MainActivity.salt;
                task.isSuccessful();
            }
            case 4 -> task.isSuccessful();
            case 5 -> task.isSuccessful();
            case 6 -> {
                task.isSuccessful();
            }
            default -> {
                task.isSuccessful();
            }
        }
    }
}
