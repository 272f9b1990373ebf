// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): see UCGameSdk.
package cn.gundam.sdk.shell.exception;

/**
 * Thrown when a call is made without an activity.
 */
public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
