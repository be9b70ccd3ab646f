/*
 * Declares one copy method whose result is again a Copyable.
 */
package app.core

interface Copyable {
    fun copy():Copyable
}
