/*
 * Adds nothing to BaseResp and only gives a payment response its own type.
 */
package com.quavavia.sdklib.open.respinfo;

public class PayResp extends BaseResp {
}
