/*
 * Subclasses BaseApi with no members of its own. Requests through it get BaseApi signing but none
 * of the common fields that BaseCommonApi adds.
 */
package com.quavavia.sdklib.common.api;

public class CountApi extends BaseApi {

}
