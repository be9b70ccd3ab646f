package app.pool2;

import android.util.Log;

import pools.Pool;
import pools.SimplePool;

/** Static factory method for pools backed by a SimplePool. */
public final class PoolFactory {
  /**
   * Shared resetter that leaves objects untouched. It is typed Object so that one instance can be
   * cast to a Resetter of any type, because reset never reads its argument.
   */
  public static final Resetter<Object> NO_OP_RESETTER =
          new Resetter<Object>() {
            @Override
            public void reset(Object object) {
              // Do nothing.
            }
          };

  /**
   * Returns a pool backed by a SimplePool whose {@link Poolable}s are marked as in or out of the
   * pool when they are released or acquired.
   *
   * @param size The maximum number of instances that can be held in the pool at one time.
   * @param factory The Factory that will be used to create new instances when the pool is empty.
   * @param <T> The type of {@link Poolable} to return.
   * @return A new Pool.
   */
  public static <T extends Poolable> Pool<T> createPool(int size, Factory<T> factory) {
    // This unchecked cast cannot fail at use, since the no-op resetter accepts any object.
    return new ResetPool<>(new SimplePool<T>(size), factory, (Resetter<T>) NO_OP_RESETTER);
  }

  /**
   * An interface for creating new objects to be stored in a {@link Pool}.
   *
   * @param <T> The type of object to be stored in the pool.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * An interface for resetting the state of an object before it is returned to the pool.
   *
   * @param <T> The type of object to be reset by this resetter.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /** An object whose pool state is flagged when it is acquired from or released to a pool. */
  public interface Poolable {
    PoolState getPoolState();
  }

  /**
   * Wraps another pool and fills gaps from the factory. A Poolable's state must be a
   * PoolState.DefaultPoolState, or acquire and release throw ClassCastException.
   */
  public static final class ResetPool<T> implements Pool<T> {
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResetPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null from the inner pool means it is empty, so acquire returns null only if the factory
      // does.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          result.getClass().toString();
        }
      }
      if (result instanceof Poolable) {
        ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).inPool = false;
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).inPool = true;
      }
      // The instance is flagged and reset even when the inner pool declines it; release returns
      // whatever the inner pool reports.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
