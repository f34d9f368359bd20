/*
 * Wraps a result as a StatusCode plus optional data, an ErrorModel or a message resource id.
 * Callers build it through the static factories, which use private constructors; only success and
 * the public one-argument constructor carry data, and every other factory passes null data. The
 * no-argument constructor leaves every field unset, including the status code.
 */
package net.drasato.mbcramadan.data.models;

public class Status<T> {

    private static final int STATUS_NO_MESSAGE = -1;
    private StatusCode mStatusCode;
    private T mData;
    private String mServerMessage;
    /**
     * Stays 0 unless a factory that takes resId sets it, as invalid(int) and error(int) do.
     */
    private int messageResourceId;
    private ErrorModel errorModel;


    /**
     * Gives the same result as success(data): code SUCCESS, no error model and a message id of 0.
     */
    public Status(T data) {
        this(StatusCode.SUCCESS, data);
    }

    private Status(StatusCode statusCode, T data) {
        this.mStatusCode = statusCode;
        this.mData = data;
    }

    public Status() {
    }

    private Status(StatusCode statusCode, T data, ErrorModel errorModel) {
        this.mStatusCode = statusCode;
        this.mData = data;
        this.errorModel = errorModel;
    }

    private Status(StatusCode statusCode, T data, int messageResourceId) {
        this.mStatusCode = statusCode;
        this.mData = data;
        this.messageResourceId = messageResourceId;
    }


    public static <T> Status<T> success(T data) {
        return new Status<>(StatusCode.SUCCESS, data);
    }

    public static <T> Status<T> error() {
        return new Status<>(StatusCode.ERROR, null);
    }

    public static <T> Status<T> error(ErrorModel errorModel) {
        return new Status<>(StatusCode.ERROR, null, errorModel);
    }

    public static <T> Status<T> idle() {
        return new Status<>(StatusCode.IDLE, null);
    }

    public static <T> Status<T> invalid(int resId) {
        return new Status<>(StatusCode.INVALID, null, resId);
    }


    public static <T> Status<T> error(int resId) {
        return new Status<>(StatusCode.ERROR, null, resId);
    }

    public StatusCode getmStatusCode() {
        return mStatusCode;
    }

    /**
     * The only way to give a Status a code its factories never use, such as SERVER_ERROR,
     * NOT_AUTHORIZED or VALID.
     */
    public void setmStatusCode(StatusCode mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public T getmData() {
        return mData;
    }

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public static <T> Status<T> noNetwork() {
        return new Status<>(StatusCode.NO_NETWORK, null);
    }

    public static <T> Status<T> noNetwork(ErrorModel errorModel) {
        return new Status<>(StatusCode.NO_NETWORK, null, errorModel);
    }

    public static <T> Status<T> noData() {
        return new Status<>(StatusCode.NO_DATA, null);
    }

    public static <T> Status<T> noData(ErrorModel errorModel) {
        return new Status<>(StatusCode.NO_DATA, null, errorModel);
    }

    public int getMessageResourceId() {
        return messageResourceId;
    }
}
