/*
 * Negative integer result codes for the Google pay flow, -100 to -109 with each value used once.
 * They cover a general error, pending purchases, consume failures and SKU lookup failures.
 */
package com.pelnera.uc.googlepayplatform;

public class PelneraGooglePayConstCode {
    public static final int PAY_ITEMSKU_NULL = -104;
    public static final int PAY_MARK_REPEAT = -102;
    public static final int PAY_CREATEORDER_ERROR = -103;
    public static final int PAY_ERROR = -100;
    public static final int PAY_WAITING = -101;
    public static final int PAY_PURCHASED_PENDING  = -105;
    public static final int PAY_CONSUME_ERROR  = -106;
    public static final int PAY_BILING_ERROR  = -107;
    public static final int PAY_GET_SKU_ERROR  = -108;
    public static final int PAY_GET_SKU_COUNT_ERROR  = -109;

}
