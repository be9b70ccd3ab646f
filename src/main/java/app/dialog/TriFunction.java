/*
 * Generic three-argument function whose result has the fourth type parameter.
 */
package app.dialog;

public interface TriFunction<S, U, L, I> {
    I apply(S s, U u, L u2);
}
