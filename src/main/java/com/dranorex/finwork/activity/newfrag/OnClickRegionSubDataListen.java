/*
 * Callback a region uses to report a click on a tile that has data.
 */
package com.dranorex.finwork.activity.newfrag;

public interface OnClickRegionSubDataListen {
    void onClickData(MultiData data);
}
