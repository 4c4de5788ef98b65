// Stand-in for the permission_utils library (not served by any registry): the work to run once
// every requested permission is granted.
package com.github.kayvannj.permission_utils;

public abstract class Func {
    protected abstract void call();
}
