/*
 * Enumerates two type codes, create-role and level-up, with no fields.
 */
package com.belrilor.android.gamedata.sdk.constant;

public enum GemTypeCode {
    /**
     *  type:createRole
     */
    CREATEROLE,

    /**
     * type:levelUp
     */
    LEVELUP;
}
