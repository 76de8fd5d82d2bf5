// Stand-in for the in-app billing library's TransactionDetails (not rebuilt: no store here).
package com.anjlab.android.iab.v3;

public class TransactionDetails {}
