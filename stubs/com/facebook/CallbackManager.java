// Stand-in for the Facebook SDK's CallbackManager: hands each activity result to what was registered for its request code.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    /**
     * Reads the result of one kind of Facebook screen.
     */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultHandler> mHandlers = new SparseArray<>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public synchronized void register(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    public synchronized void unregister(int requestCode) {
        mHandlers.remove(requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (this) {
            handler = mHandlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
