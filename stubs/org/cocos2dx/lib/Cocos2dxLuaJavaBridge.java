// Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so it records what Lua would be handed.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** Each call as "global:<name>:<value>" or "func:<handle>:<value>", oldest first. */
    public static final List<String> handed = new ArrayList<>();
    private static final List<Integer> released = new ArrayList<>();

    public static synchronized int callLuaGlobalFunctionWithString(String name, String value) {
        handed.add("global:" + name + ":" + value);
        return 0;
    }

    /** A released handle is gone in Lua, so a call to it does nothing, as in the engine. */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        if (released.contains(luaFunctionId)) {
            return -1;
        }
        handed.add("func:" + luaFunctionId + ":" + value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }

    public static synchronized void reset() {
        handed.clear();
        released.clear();
    }
}
