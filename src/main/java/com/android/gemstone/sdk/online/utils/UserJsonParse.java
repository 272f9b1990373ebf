/*
 * Binds BaseJsonParse to GemUser, so parseJson fills a GemUser from a reply's data object.
 */
package com.android.gemstone.sdk.online.utils;

import com.android.gemstone.sdk.online.GemUser;

public class UserJsonParse extends BaseJsonParse<GemUser>  {
}
