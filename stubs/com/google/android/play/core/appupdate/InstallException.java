// Stand-in for the store's update library: a failed request and its error code.
package r6;

public final class i_2 extends Exception {
    public final int errorCode;

    public i_2(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
