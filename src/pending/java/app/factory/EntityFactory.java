/*
 * Supplier that returns a new Entity on every get call, with one shared factory instance held in
 * SingletonHolder.
 */
package app.factory;

import app.inject.ObjectSupplier;

public final class EntityFactory implements ObjectSupplier {

    @Override
    public Object get() {
        return new Entity();
    }

    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first initialized, not when EntityFactory itself loads.
         */
        public static final EntityFactory INSTANCE = new EntityFactory();
    }

}
