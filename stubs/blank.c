/* Stand-in for the native libraries: libgame.so (the cocos2d-x engine and the game) and
   libmegjb.so (a billing SDK's native part). Blank: it only lets System.loadLibrary succeed. */
