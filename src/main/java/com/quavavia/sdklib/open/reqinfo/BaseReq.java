package com.quavavia.sdklib.open.reqinfo;

import java.io.Serializable;

/**
 * Base of the game's requests; Serializable because AuthAccessToken keeps a RoleInfoReq.
 */
public class BaseReq implements Serializable {
}
