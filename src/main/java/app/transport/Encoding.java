/*
 * Wraps a required, non-null encoding name as a value object: two instances are equal exactly when
 * their names are equal, the hash comes from the name alone, and toString gives, for name gzip,
 * Encoding{name="gzip"}.
 */
package app.transport;

import java.util.Objects;

public final class Encoding {
    public final String name;

    public Encoding(String str) {
        Objects.requireNonNull(str, "name is null");
        this.name = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public int hashCode() {
        return 1000003 ^ this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Encoding{name=\"");
        builder.append(this.name);
        builder.append("\"}");
        return builder.toString();
    }
}
