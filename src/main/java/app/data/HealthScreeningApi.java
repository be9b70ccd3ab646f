package app.data;

import android.content.Context;

import app.base.ResponseMapper;
import app.model.ScreeningSetting;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;

public class HealthScreeningApi {
    static public void fetchHealthScreening(Context context, String selectedDate, String studentId, kotlin.jvm.functions.Function1<ScreeningSetting, Boolean> callback) {
        // Mode 0 handles the response and mode 1 any failure, so callback always receives one
        // setting or null.
        APIService.Companion.getInstance(context).getScreeningSettings(selectedDate, studentId, "", ResponseMapper.jsonMapper,
                new ResultHandler(callback, 0),
                new ResultHandler(callback, 1));
    }
}
