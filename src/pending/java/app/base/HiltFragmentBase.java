package app.base;

/**
 * Joins the entry point interfaces of one Hilt component.
 */
public abstract class HiltFragmentBase implements
        pa.a_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        ua.a_2 {
}
