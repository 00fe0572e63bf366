/*
 * Keeps ad-related settings and a user name and email as plain strings on the app's Application
 * object, so all components that share that object see the same values. Android creates one
 * instance per process, and only when the manifest names this class. Nothing is written to disk:
 * each field is null until its setter runs, and it is lost when the process ends. Reads and writes
 * have no synchronization, so this class makes no visibility promise between threads.
 */
package sticker.whatsapp;

import android.app.Application;

public class GlobalClass extends Application {

    /**
     * Read and written only through getName, setName, getEmail and setEmail near the end of the
     * class.
     */
    private String name;
    private String email;
    /**
     * Fields ending in _stat, plus all_ad_status, pair by name with the fields below, such as
     * banner_ad_stat with banner_ad; no code here links the two fields of a pair.
     */
    private String all_ad_status;
    private String full_home_ad_stat;
    private String home_half_ad_stat;
    private String banner_ad_stat;
    private String full_inner_ad_stat;
    private String in_page_ad_stat;
    private String exit_ad_stat;
    private String Other_ad_stat;
    /**
     * Free-form strings; this class puts no rule on their content or format.
     */
    private String home_full_ad;
    private String banner_ad;
    private String full_screen_inner;
    private String inpage;
    private String other_code;
    private String notification;
    private String exit_ad;
    private String home_half_ad;


    /**
     * Each getter returns its field as it stands, which is null before the matching setter has
     * been called.
     */
    public String getall_ad_status() {
        return all_ad_status;
    }
    public String getfull_home_ad_stat() {
        return full_home_ad_stat;
    }
    public String gethome_half_ad_stat() {
        return home_half_ad_stat;
    }
    public String getbanner_ad_stat() {
        return banner_ad_stat;
    }
    public String getfull_inner_ad_stat() {
        return full_inner_ad_stat;
    }
    public String getin_page_ad_stat() {
        return in_page_ad_stat;
    }
    public String getexit_ad_stat() {
        return exit_ad_stat;
    }
    public String getOther_ad_stat() {
        return Other_ad_stat;
    }
    public String gethome_full_ad() {
        return home_full_ad;
    }
    public String getbanner_ad() {
        return banner_ad;
    }
    public String getfull_screen_inner() {
        return full_screen_inner;
    }
    public String getinpage() {
        return inpage;
    }
    public String getother_code() {
        return other_code;
    }
    public String getnotification() {
        return notification;
    }
    public String getexit_ad() {
        return exit_ad;
    }
    public String gethome_half_ad() {
        return home_half_ad;
    }




    /**
     * Each setter replaces the stored value outright, taking null or empty input unchanged.
     */
    public void setall_ad_status(String all_ad_status) {
        this.all_ad_status = all_ad_status;
    }
    public void setfull_home_ad_stat(String full_home_ad_stat) {
        this.full_home_ad_stat = full_home_ad_stat;
    }
    public void sethome_half_ad_stat(String home_half_ad_stat) {
        this.home_half_ad_stat = home_half_ad_stat;
    }
    public void setbanner_ad_stat(String banner_ad_stat) {
        this.banner_ad_stat = banner_ad_stat;
    }
    public void setfull_inner_ad_stat(String full_inner_ad_stat) {
        this.full_inner_ad_stat = full_inner_ad_stat;
    }
    public void setin_page_ad_stat(String in_page_ad_stat) {
        this.in_page_ad_stat = in_page_ad_stat;
    }
    public void setexit_ad_stat(String exit_ad_stat) {
        this.exit_ad_stat = exit_ad_stat;
    }
    public void setOther_ad_stat(String other_ad_stat) {
        this.Other_ad_stat = other_ad_stat;
    }
    public void sethome_full_ad(String home_full_ad) {
        this.home_full_ad = home_full_ad;
    }
    public void setbanner_ad(String banner_ad) {
        this.banner_ad = banner_ad;
    }
    public void setfull_screen_inner(String full_screen_inner) {
        this.full_screen_inner = full_screen_inner;
    }
    public void setinpage(String inpage) {
        this.inpage = inpage;
    }
    public void setother_code(String other_code) {
        this.other_code = other_code;
    }
    public void setnotification(String notification) {
        this.notification = notification;
    }
    public void setexit_ad(String exit_ad) {
        this.exit_ad = exit_ad;
    }
    public void sethome_half_ad(String home_half_ad) {
        this.home_half_ad = home_half_ad;
    }

    /**
     * Plain accessors that follow the same null-until-set rule as the ad fields.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
