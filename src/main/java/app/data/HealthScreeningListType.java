package app.data;

import app.model.ScreeningSetting;

import java.util.List;

/**
 * The empty subclass keeps List<ScreeningSetting> as its superclass type argument, which stays
 * visible at runtime.
 */
public class HealthScreeningListType extends com.google.gson.reflect.TypeToken<List<ScreeningSetting>> {
}
