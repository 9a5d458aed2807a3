/*
 * Shows the app description screen. One of two HTML texts is chosen by
 * InstallerCommon.cleo_version and rendered into an auto-resizing text view sized from the
 * display. Two buttons share one click listener that calls InstallerCommon.openAppInStore. The
 * gold build swaps in its logo and hides the gold button, the game-specific builds restyle the
 * rate button, and the HRB flag hides the rate button. The screen size is read through
 * InstallerCommon.handle, so that must be set before this view is created.
 */
package com.tordenia.cleocmn;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class DescFragment extends Fragment {
    /**
     * HTML markup that Html.fromHtml turns into styled text; it is used only when cleo_version is
     * CV_GOLD.
     */
    private static String desc_gold =
        "با تشکر از این که برنامه ما را نصب کردین<b><font color='#FF6400'>کلو طلایی</font></b>!<br><br>"
         + "این یک نسخه موبایلی از محبوب ترین افزونه بازی رایانه شخصی - کتابخانه Cleo است که موتور اسکریپت III، VC و SA را با توانایی بارگذاری اسکریپت های سفارشی و استفاده از دستورات اسکریپت جدید تقویت می کند."
         + "<br><br>با استفاده از اسلاید از بالا به پایین صفحه نمایش Cleo Menu را فعال کنید."
         + "<br><br>"
         + "<b><font color='#FF6400'>کلو طلایی</font></b> ویژگی ها:<br>"
         + "<b>1</b>. نصب و حذف کتابخانه Cleo برای III، VC و SA<br>"
         + "<b>2</b>. نصب اسکریپت های مختلف مانند <u>کد تقلب</u>, <u>احضار موتر</u>, "
         + "<u>انتخابگر ماموریت</u> و بسیاری دیگر، حتی اسکریپت های بیشتری در به روز رسانی در دسترس خواهند بود<br>"
         + "<b>3</b>. مدیریت تمام اسکریپت های نصب شده<br>";

    /**
     * Default description, shown for every version except CV_GOLD.
     */
    private static String desc_free =
        "این یک نسخه موبایلی از محبوب ترین افزونه بازی رایانه شخصی - کتابخانه Cleo است که موتور اسکریپت III، VC و SA را با قابلیت بارگیری اسکریپت های سفارشی و استفاده از دستورات اسکریپت جدید تقویت می کند."
        + "<br><br>با استفاده از اسلاید از بالا به پایین، منوی Cleo را فعال کنید.<br><br>ویژگی های این برنامه:<br>"
        + "<b>1</b>.کتابخانه Cleo را نصب و حذف نصب کنید<br>"
        + "<b>2</b>. نصب اسکریپت های نمونه مانند <u>کد تقلب</u> و <u>احضارکننده موتر</u>  که قبلاً در این برنامه جاسازی شده است<br>"
        + "<b>3</b>. مدیریت تمام اسکریپت های نصب شده<br><br>از ادیتور حمایت کنید و نگاهی به آن بیندازید <b><font color='#FF6400'>کلو طلایی Example</font></b>, که دارای اسکریپت های اضافی است و از III، VC و SA در یک برنامه پشتیبانی می کند.<br>";


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_desc, container, false);
        // Starts from the free text so any version not matched below still gets a description.
        String desc = desc_free;

        if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GOLD) desc = desc_gold;

        AutoResizeTextView tv = (AutoResizeTextView) rootView.findViewById(R.id.desc_main);
        // Html.fromHtml turns the tags into spans; plain setText would show the raw markup.
        tv.setText(Html.fromHtml(desc));

        // InstallerCommon.handle must be non-null here or view creation fails.
        Display display = InstallerCommon.handle.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Limits the text box to 1/1.6 of the screen. For example, a 1080x1920 display gives w =
        // 675 and h = 1200, with the cast dropping any fraction.
        int w = (int) (size.x / 1.6);
        int h = (int) (size.y / 1.6);

        tv.resizeText(w, h);

        final Button btnGold = (Button) rootView.findViewById(R.id.btnGold);
        final Button btnRateApp = (Button) rootView.findViewById(R.id.btnRateApp);

        // Both buttons use one listener that tells them apart by view id.
        btnGold.setOnClickListener(clickListener);
        btnRateApp.setOnClickListener(clickListener);

        // Only the first matching version is styled; any other version keeps the layout defaults.
        if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GOLD)
        {
            ImageView logo = (ImageView) rootView.findViewById(R.id.desc_logo);
            logo.setImageResource(R.drawable.logo_gold);
            // The gold build has no use for the button that promotes the gold version.
            btnGold.setVisibility(View.GONE);
        }
        else if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTA3) btnRateApp.setBackgroundResource(R.drawable.btn_iii);
        else if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTAVC) btnRateApp.setBackgroundResource(R.drawable.btn_vc);
        else if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTASA) btnRateApp.setBackgroundResource(R.drawable.btn_sa);

        // Exceptions for HRB
        if (InstallerCommon.HRB)
        {
            // Runs after the version styling, so HRB hides the rate button whatever the version.
            btnRateApp.setVisibility(View.GONE);
        }

        return rootView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Passes null instead of a URL, so openAppInStore picks the target.
            if (v.getId() == R.id.btnRateApp) InstallerCommon.openAppInStore(null);
            else if (v.getId() == R.id.btnGold) {
                // The gold button opens a fixed URL.
                InstallerCommon.openAppInStore("https://t.me/example_channel");
            }
        }
    };
}
