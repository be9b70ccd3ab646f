/*
 * Plain holder for a result's success, code and message; success is a boxed Boolean, so the
 * no-argument constructor leaves it null.
 */
package app.client;

public class BaseResult {
    public Boolean success;
    public int code;
    public String message;
    public boolean flag;

    public BaseResult() {

    }

    public BaseResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
