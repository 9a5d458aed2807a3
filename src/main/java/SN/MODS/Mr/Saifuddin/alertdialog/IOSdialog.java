package SN.MODS.Mr.Saifuddin.alertdialog;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the dialog's fixed texts, link and flags as static getters. Nothing here reads instance
 * state.
 */
public class IOSdialog extends Activity {


    /** Returns the dialog message **/
    public static String getMessage() {
        return "برای دیدن ویدئو های خنده دار و ترفند های جالب و انیمه به کانال یوتیوب من بپیوندید";
    }

    /** Returns the dialog title **/
    public static String getDialogTitle() {
        return "ادیت شده توسط Example Editor";
    }

    /** Returns the link to YouTube **/
    public static String getLink() {
        return "https://www.youtube.com/@example_channel";
    }

    /** Returns the positive button text **/
    public static String getPositiveBtn() {
        return "رفتن به یوتیوب";
    }

    /** Returns the negative button text **/
    public static String getNegativeBtn() {
        return "نه ممنون";
    }

    /** Returns whether the dialog should always be shown. **/
    public static boolean showAlways() {
        return true;
    }

    /** Returns the display time setting. **/
    public static int showTime() {
        return 0;
    }

    /**
     * This only forwards ctx to IOSdialogPopup. The getters above are not read in this class.
     */
    public static void showDialog(Context ctx) {
        IOSdialogPopup.showDialog(ctx);
    }

}
