/*
 * Callback contract with one no-argument method through which a caller asks an implementer to
 * download more.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb;

public interface PaginationHistoryListener{
    void downloadMore();
}
