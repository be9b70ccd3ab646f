package app.base;

/**
 * Joins the entry point interfaces of one Hilt component.
 */
public abstract class HiltWorkerBase implements
        sa.b_2.b_3,
        ua.a_2 {
}
