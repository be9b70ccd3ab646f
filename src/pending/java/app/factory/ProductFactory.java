/*
 * Supplier that returns a new Product on every get call, with one shared factory instance held in
 * SingletonHolder.
 */
package app.factory;

import app.inject.ObjectSupplier;

public final class ProductFactory implements ObjectSupplier {

    @Override
    public Object get() {
        return new Product();
    }

    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first initialized, not when ProductFactory itself loads.
         */
        public static final ProductFactory INSTANCE = new ProductFactory();
    }

}
