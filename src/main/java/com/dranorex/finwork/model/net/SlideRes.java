/*
 * Slide list answer. Gson fills data.list with a title, image URL and link URL for each slide;
 * data or list stays null when the server omits it.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SlideRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public SlideData data;

    public static class SlideData implements Serializable {
        public ArrayList<SlideItem> list;
    }

    public static class SlideItem implements Serializable {
        public String title;
        public String imgUrl;
        public String linkUrl;
    }
}
