/*
 * Rows of a sectioned list. A title row fills title and keeps its group's rows in totals. Every
 * other row holds up to four SubModel entries, each with a target class, icon, name and badge
 * count.
 */
package com.dranorex.finwork.activity.newfrag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表的一行：标题行（title）或最多四个入口的行（subModels）。
 * 标题行的 totals 保存该分组的所有行。
 */
public class BaseModel {
    public String title;
    public ArrayList<SubModel> subModels = new ArrayList<>();
    public ArrayList<BaseModel> totals = new ArrayList<>();

    public static class SubModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public Class<?> cla;
        public int icon;
        public String name;
        /** 角标数 */
        public int num;
        /** 数量请求已结束 */
        public boolean isEnd = true;
    }
}
