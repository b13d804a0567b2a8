/*
 * Holds ad entries, each with an app's description, icon, name and package name, and keeps two
 * static lists of them that any code can read or swap.
 */
package com.alrevex.scanner.ninegame;

import java.util.ArrayList;

public class linkclass {


    public static class AdData{

        /**
         * Static, so shared process-wide; setArrAdData swaps the reference without copying, so
         * lists fetched earlier stay on the old object.
         */
        public static ArrayList<AdData> arrAdData = new ArrayList<>();

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        public static void setArrAdData(ArrayList<AdData> arrAdDataTmp) {
            arrAdData = arrAdDataTmp;
        }

        /**
         * A second list kept apart from arrAdData, with the same reference-swapping setter.
         */
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataTmpExit) {
            arrAdDataExit = arrAdDataTmpExit;
        }

        /**
         * Each field starts empty rather than null; setters store whatever they get, null
         * included.
         */
        String app_desc = "";
        String app_icon = "";
        String app_name = "";
        String package_name = "";

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }
    }


}
