/*
 * Resolves resource ids by name at run time instead of through generated constants. Each nested
 * class's fields are filled when that class is first used, so conR must already hold a context at
 * that point. Names that do not exist come back as id 0 from getIdentifier.
 */
package com.evdario.jy.utils;

import android.content.Context;

public class HLRes {
    private static String packagename = "";
    public static Context conR;

    /*
     *
     *  自定义的R类，按名称在运行时查找资源id
     *
     */

    public static final class string {
        public static int alert_dialog_title = getResourseIdByName("string", "alert_dialog_title");
        public static int on_back_pressed = getResourseIdByName("string", "on_back_pressed");
    }

    public static final class color{

    }

    public static final class drawable {

    }

    public static final class mipmap {

    }

    public static final class style {
        public static int HLSplash = getResourseIdByName("style", "HLSplash");
    }

    public static final class layout {
        /**
         * Looks up the layout named splash_dialog, not hl_splash_dialog.
         */
        public static int hl_splash_dialog = getResourseIdByName("layout", "splash_dialog");
    }

    public static final class id {
        public static int hl_tipsView = getResourseIdByName("id", "hl_tipsView");
        public static int hl_splash_layout = getResourseIdByName("id", "hl_splash_layout");
    }

    public static int getResourseIdByName(String className, String name) {

        // The package name is fetched once and cached for later lookups.
        if (packagename.equalsIgnoreCase("")) {
            packagename = conR.getPackageName();
        }
        return conR.getResources().getIdentifier(name, className, packagename);
    }

}
