// Stand-in for the cocos2d-x Lua bridge; the Lua side is not here, so each call is only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String name, String arg) {
		// Returns a fixed 0, whereas the engine's native call returns the Lua function's result.
		Log.i("Cocos2dxLuaJavaBridge", name + "(" + arg + ")");
		return 0;
	}
}
