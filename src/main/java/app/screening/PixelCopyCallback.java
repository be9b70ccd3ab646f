/*
 * Adapts a PixelCopy completion to a Kotlin callback. The target bitmap is kept alongside the
 * callback so that, once the copy reports result 0 (PixelCopy.SUCCESS), the filled bitmap is
 * handed on. For any error code the callback is never invoked and nothing else is reported.
 */
package app.screening;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.PrintFormFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Function1 callback;
    public final Bitmap bitmap;

    public PixelCopyCallback(Function1 function1, Bitmap bitmap) {
        this.callback = function1;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        Function1 function1 = this.callback;
        Bitmap bitmap = this.bitmap;
        int STATUS_WIDGET_UPDATE_FLAG = PrintFormFragment.unsetId;
        
        Intrinsics.checkNotNullParameter(function1, "$callback");
        // Only hand the bitmap on when the copy succeeded.
        if (copyResult == 0) {
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            function1.invoke(bitmap);
        }
    }
}
