/*
 * Callback a tile uses to report a click together with its bound data.
 */
package com.dranorex.finwork.activity.newfrag;

public interface OnClickMultiFunListen {
    /** data 为空表示空位 */
    void onClickMultiFun(MultiData data);
}
