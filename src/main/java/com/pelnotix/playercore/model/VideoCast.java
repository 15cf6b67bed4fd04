/*
 * Record of one film credit for a person, with a helper that extracts the year from the release
 * date.
 */
package com.pelnotix.playercore.model;

import android.text.TextUtils;

public class VideoCast {
    public boolean adult;
    public String character;
    public String credit_id;
    public String original_title;
    public String poster_path;
    public String release_date;
    public String title;
    public int id;
    /**
     * Splits release_date on "-" and returns the first part trimmed only when there are at least
     * two parts: "1999-03-31" gives "1999", while null, empty or dash-less values such as "1999"
     * give "".
     */
    public String getYear(){
        String year = "";
        if(release_date != null && !TextUtils.isEmpty(release_date)) {
            String[] arrs = release_date.split("-");
            if(arrs.length < 2){
                return year;
            }
            year =  arrs[0].trim();
        }
        return year;
    }
}
