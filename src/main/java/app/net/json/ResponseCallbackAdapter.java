package app.net.json;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function1;

/**
 * Both listener methods ignore their input, so callback is stored but never invoked from this
 * class.
 */
public final class ResponseCallbackAdapter implements Response.Listener, Response.ErrorListener {
    public final Function1 callback;

    // The second argument is not used.
    public ResponseCallbackAdapter(Function1 callback, int dummy) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Nothing to handle here.
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing to handle here.
    }
}
