/*
 * Declares creation of typed transports from a name, encoding and byte transformer.
 */
package app.transport;

public interface TransportFactory {
    <T> Transport<T> createTransport(String str, Class<T> cls, Encoding encoding, ResourceTransformer<T, byte[]> resourceTransformer);
}
