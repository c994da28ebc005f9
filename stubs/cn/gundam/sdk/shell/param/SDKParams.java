package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK's type, not the real SDK: named values handed to an SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}
