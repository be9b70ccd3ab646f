package app.data;

import app.model.ScreeningSetting;
import app.net.json.ApiResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Reduces a screening-settings result to one ScreeningSetting, or null, passed to callback.
 */
public final class ResultHandler implements kotlin.jvm.functions.Function1 {
    // 0 handles a response, any other value a failure
    public final int mode;
    public final kotlin.jvm.functions.Function1 callback;

    public ResultHandler(kotlin.jvm.functions.Function1 callback, int i) {
        mode = i;
        this.callback = callback;
    }
    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case(0): {
                int code = ((ApiResponse) value).getCode();
                Object response = (Object) ((ApiResponse) value).getData();

                // A single setting passes as is; a list prefers the entry labelled covid-19, else
                // its first entry; any other data gives null.
                if (response instanceof ScreeningSetting)
                    callback.invoke(response);
                else if (response instanceof List) {
                    boolean found = false;
                    try {
                        List<ScreeningSetting> dhsSettings = ((List<ScreeningSetting>) response);
                        for (ScreeningSetting element : dhsSettings) {
                            if (element.getLabel().equals("covid-19")) {
                                callback.invoke(element);
                                found = true;
                                break;
                            }
                        }
                        // An empty list calls callback not at all.
                        if (!found && !dhsSettings.isEmpty()) {
                            callback.invoke(dhsSettings.get(0));
                        }
                    } catch (Exception ex) {
                        // A null label or a non-ScreeningSetting element ends here; if callback
                        // itself threw, it is now called a second time with null.
                        FirebaseCrashlytics.getInstance().log("Dhs settings injector exception: " + ex.getMessage());
                        callback.invoke(null);
                    }
                }
                else callback.invoke(null);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                callback.invoke(null);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
