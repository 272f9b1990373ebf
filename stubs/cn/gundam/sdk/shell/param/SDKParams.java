// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): see UCGameSdk.
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/**
 * Named values handed to the SDK's calls.
 */
public class SDKParams extends LinkedHashMap<String, Object> {
}
