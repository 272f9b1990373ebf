// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): see UCGameSdk.
package cn.gundam.sdk.shell.even;

/**
 * Receives the SDK's answers in its methods marked with Subscribe.
 */
public abstract class SDKEventReceiver {
}
