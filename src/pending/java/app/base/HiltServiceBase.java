package app.base;

/**
 * Joins the interfaces of one Hilt component.
 */
public abstract class HiltServiceBase implements
        fa.a_2,
        ua.a_2 {
}
