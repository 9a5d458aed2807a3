/*
 * Builds the GTA III tab. If the German package has a library path, the static package name
 * switches to it, and every later install, check and script call uses that name. Four buttons
 * share one listener: install or uninstall, run the compatibility check and show its log, or start
 * the script activities with the scripts folder. update_gui sets the install button from the
 * package and CLEO state, once when the view is created and again after each install click.
 */
package com.tordenia.cleocmn;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class G3Fragment extends Fragment {
    /**
     * Static and mutable. Once set to the German name below, it is never set back while the
     * process lives.
     */
    private static String PACKAGE_GTA3 = "com.rockstar.gta3";
    private static String PACKAGE_GTA3GER = "com.rockstar.gta3ger";

    /**
     * Kept so update_gui can find the install button after onCreateView returns.
     */
    View rootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Detection runs on every view creation. IS_GERMAN_3 is reset when the German package is
        // absent, but PACKAGE_GTA3 is not.
        if (Installer.get_package_lib_path(PACKAGE_GTA3GER) != null)
        {
            Installer.IS_GERMAN_3 = true;
            PACKAGE_GTA3 = PACKAGE_GTA3GER;
        }
        else Installer.IS_GERMAN_3 = false;


        View.OnClickListener clickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (v.getId() == R.id.btnGta3Install)
                {
                    InstallerCommon.install(PACKAGE_GTA3);
                    // Re-reads the install state so the label switches between install and
                    // Uninstall.
                    update_gui();
                }
                else if (v.getId() == R.id.btnGta3Check) {
                    // The check fills check_log, which is then shown.
                    InstallerCommon.check_if_install_possible(PACKAGE_GTA3);
                    InstallerCommon.msg(InstallerCommon.check_log);
                }
                else if (v.getId() == R.id.btnGta3InstallScripts)
                {
                    String scriptsDir = getScriptsDir();
                    // A null folder has already produced a message in getScriptsDir, so the click
                    // just ends.
                    if (scriptsDir == null) return;

                    Intent PackedScriptsIntent = new Intent(InstallerCommon.handle, PackedScriptsActivity.class);
                    PackedScriptsIntent.putExtra("Title", "III -> INSTALL NEW SCRIPTS");
                    PackedScriptsIntent.putExtra("InstalledScriptsDir", scriptsDir);
                    // The bundled archive is passed as a raw resource id, an int extra.
                    PackedScriptsIntent.putExtra("ScriptsArchiveId", R.raw.scripts_iii);
                    InstallerCommon.handle.startActivity(PackedScriptsIntent);
                }
                else if (v.getId() == R.id.btnGta3ManageScripts)
                {
                    String scriptsDir = getScriptsDir();
                    if (scriptsDir == null) return;

                    Intent InstalledScriptsIntent = new Intent(InstallerCommon.handle, InstalledScriptsActivity.class);
                    InstalledScriptsIntent.putExtra("Title", "III -> INSTALLED SCRIPTS");
                    InstalledScriptsIntent.putExtra("InstalledScriptsDir", scriptsDir);
                    InstallerCommon.handle.startActivity(InstalledScriptsIntent);
                }
            }
        };

        rootView = inflater.inflate(R.layout.fragment_g3, container, false);

        final Button btnGta3Install = (Button) rootView.findViewById(R.id.btnGta3Install);
        final Button btnGta3Check = (Button) rootView.findViewById(R.id.btnGta3Check);
        final Button btnGta3InstallScripts = (Button) rootView.findViewById(R.id.btnGta3InstallScripts);
        final Button btnGta3ManageScripts = (Button) rootView.findViewById(R.id.btnGta3ManageScripts);

        // Only the GTA III build restyles these buttons; other builds keep the layout's
        // backgrounds.
        if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTA3)
        {
            btnGta3Install.setBackgroundResource(R.drawable.btn_iii);
            btnGta3Check.setBackgroundResource(R.drawable.btn_iii);
            btnGta3InstallScripts.setBackgroundResource(R.drawable.btn_iii);
            btnGta3ManageScripts.setBackgroundResource(R.drawable.btn_iii);
        }

        btnGta3Install.setOnClickListener(clickListener);
        btnGta3Check.setOnClickListener(clickListener);
        btnGta3InstallScripts.setOnClickListener(clickListener);
        btnGta3ManageScripts.setOnClickListener(clickListener);

        // Sets the button's first state before the view is shown.
        update_gui();

        return rootView;
    }

    private String getScriptsDir()
    {
        String dir = InstallerCommon.getScriptsDir(PACKAGE_GTA3);
        // Tells the user when no scripts folder is found; callers only need to check for null.
        if (dir == null) InstallerCommon.msg("دایرکتوری اسکریپت برای gta 3 پیدا نمی شود");

        return dir;
    }


    private void update_gui()
    {
        // Starts disabled and struck through, so a game that is not installed leaves the button
        // unusable.
        Button btn = (Button) rootView.findViewById(R.id.btnGta3Install);
        btn.setText("نصب");
        btn.setEnabled(false);
        btn.setPaintFlags(btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A null path means the game package was not found.
        String libPath = Installer.get_package_lib_path(PACKAGE_GTA3);
        if (libPath != null)
        {
            if (InstallerCommon.cleo_installed(PACKAGE_GTA3))
            {
                btn.setText("Uninstall");
                // The mismatch warning is shown again on every refresh while CLEO stays installed.
                if (InstallerCommon.cleo_lib_matches(PACKAGE_GTA3) == false) InstallerCommon.msg_lib_mismatch();
            }

            btn.setEnabled(true);
            // Clears only the strike-through bit and keeps the other paint flags.
            btn.setPaintFlags(btn.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

}
