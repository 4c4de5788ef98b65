// Stand-in for the offline-map module's callback, which the app answers from its ad hooks.
package com;

public interface Callback {
    void callBack(Object data, int value);
}
