// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): see UCGameSdk.
package cn.gundam.sdk.shell.exception;

/**
 * Thrown when a call is made before the SDK was initialised.
 */
public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk is not initialised");
    }
}
