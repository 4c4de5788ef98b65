// Stand-in for the anjlab billing library's purchase details; no purchase ever happens here.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
}
