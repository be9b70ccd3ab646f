package app.property;

/**
 * T is the host that values are read from, and V is the value type. Subclasses must supply get.
 * Writable ones must override set, because the default set always throws.
 */
public abstract class Property<T, V> {

    private final String mName;
    private final Class<V> mType;

    /**
     * Constructs a property with a given <code>name</code> and <code>type</code>.
     *
     * @param type The type of this property.
     * @param name The name of this property.
     */
    public Property(Class<V> type, String name) {
        // Neither argument is checked, so null is stored as given.
        mName = name;
        mType = type;
    }

    /**
     * A Factory method to create a {@link ReflectiveProperty} with the property name and type.
     *
     * @param hostType     The type that holds the property.
     * @param type         The type of property.
     * @param propertyName The name of the property.
     *
     * @return The Property for the <code>propertyName</code> on the host type.
     */
    public static <T, V> Property<T, V> of(Class<T> hostType,
                                           Class<V> type,
                                           String propertyName) {
        // Each call builds a new ReflectiveProperty, and nothing is cached.
        return new ReflectiveProperty<T, V>(hostType, type, propertyName);
    }


    /**
     * Returns the name of this property.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the type of this property.
     */
    public Class<V> getType() {
        return mType;
    }

    /**
     * Returns a {@code boolean} indicating whether this property is read-only.
     *
     * @return {@code true} if the property is read-only, {@code false} otherwise.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Sets the <code>value</code> of the <code>receiver</code>. This implementation always
     * throws an {@link UnsupportedOperationException}.
     *
     * @param receiver The object to set the value on.
     * @param value    The value to set.
     */
    public void set(T receiver, V value) {
        // The message calls getName(), so an overriding name appears in it.
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

    /**
     * Gets the value of the <code>receiver</code>.
     *
     * @param receiver The object to get the value from.
     *
     * @return The value retrieved from {@code receiver}.
     */
    public abstract V get(T receiver);
}
