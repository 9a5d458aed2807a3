/*
 * Builds the VC game tab, following the same flow as the SA tab. It switches to the German VC
 * package when that package's library path resolves, and records the choice in
 * Installer.IS_GERMAN_VC. Four buttons share one listener that installs, checks, or opens the
 * packed or installed scripts screens for the chosen package. update_gui sets the install button
 * from the package and CLEO state after inflation and after each install.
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

public class GVCFragment extends Fragment {
	
	/**
	 * Static and possibly reassigned in onCreateView, so every instance of this fragment uses the
	 * package chosen there.
	 */
	private static String PACKAGE_GTAVC = "com.rockstargames.gtavc";
	private static String PACKAGE_GTAVCGER = "com.rockstargames.gtavcger";

	View rootView;

	public GVCFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// prefer the German edition when it is installed
		if (Installer.get_package_lib_path(PACKAGE_GTAVCGER) != null) {
			// Set before the listener exists and before update_gui runs, so both see the final
			// package name.
			Installer.IS_GERMAN_VC = true;
			PACKAGE_GTAVC = PACKAGE_GTAVCGER;
		} else {
			Installer.IS_GERMAN_VC = false;
		}
		
		// Dispatches on the clicked view's id; a click from any other view is ignored.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick (View v) {				
				if (v.getId() == R.id.btnGtaVcInstall) {
					InstallerCommon.install (PACKAGE_GTAVC);
					// Re-reads the CLEO state after installing so the button label and enabled
					// state stay current.
					update_gui ();
				} else if (v.getId() == R.id.btnGtaVcCheck) {
					InstallerCommon.check_if_install_possible (PACKAGE_GTAVC);
					InstallerCommon.msg (InstallerCommon.check_log);
				} else if (v.getId() == R.id.btnGtaVcInstallScripts) {
					String scriptsDir = getScriptsDir();
					// Null means the directory lookup failed and the error was already shown, so
					// nothing is launched.
					if (scriptsDir != null) {
						Intent PackedScriptsIntent = new Intent(InstallerCommon.handle, PackedScriptsActivity.class);
						PackedScriptsIntent.putExtra ("Title", "VC -> INSTALL NEW SCRIPTS");
						PackedScriptsIntent.putExtra ("InstalledScriptsDir", scriptsDir);
						// Unlike the SA tab, this archive is always the bundled R.raw.scripts_vc.
						PackedScriptsIntent.putExtra ("ScriptsArchiveId", R.raw.scripts_vc);
						InstallerCommon.handle.startActivity(PackedScriptsIntent);
					}
				} else if (v.getId() == R.id.btnGtaVcManageScripts) {
					String scriptsDir = getScriptsDir();
					if (scriptsDir != null) {
						Intent InstalledScriptsIntent = new Intent(InstallerCommon.handle, InstalledScriptsActivity.class);
						InstalledScriptsIntent.putExtra ("Title", "VC -> INSTALLED SCRIPTS");
						InstalledScriptsIntent.putExtra ("InstalledScriptsDir", scriptsDir);
						InstallerCommon.handle.startActivity(InstalledScriptsIntent);
					}
				} 
			}
		};
		
		// Not attached here; the fragment manager adds the returned view to the container.
		rootView = inflater.inflate(R.layout.fragment_gvc, container, false);

		Button btnGtaVcInstall = (Button) rootView.findViewById(R.id.btnGtaVcInstall);
	    Button btnGtaVcCheck = (Button) rootView.findViewById(R.id.btnGtaVcCheck);
	    Button btnGtaVcInstallScripts = (Button) rootView.findViewById(R.id.btnGtaVcInstallScripts);
	    Button btnGtaVcManageScripts = (Button) rootView.findViewById(R.id.btnGtaVcManageScripts);
	    
	    // For the VC build only the background changes; the text colour stays as the layout sets
	    // it.
	    if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTAVC) {
		    btnGtaVcInstall.setBackgroundResource(R.drawable.btn_vc);
		    btnGtaVcCheck.setBackgroundResource(R.drawable.btn_vc);
		    btnGtaVcInstallScripts.setBackgroundResource(R.drawable.btn_vc);
		    btnGtaVcManageScripts.setBackgroundResource(R.drawable.btn_vc);
	    }
	    
	    btnGtaVcInstall.setOnClickListener(clickListener);
	    btnGtaVcCheck.setOnClickListener(clickListener);
	    btnGtaVcInstallScripts.setOnClickListener(clickListener);
	    btnGtaVcManageScripts.setOnClickListener(clickListener);

	    // Needs rootView assigned first, because update_gui looks up the install button through
	    // it.
	    update_gui ();
	    
		return rootView;		
	}
	
	/**
	 * Gives the scripts directory for the current package, or null after showing an error message.
	 */
	private String getScriptsDir() { 
		String s = InstallerCommon.getScriptsDir(PACKAGE_GTAVC);
		if (s == null)
			InstallerCommon.msg("دایرکتوری اسکریپت برای gta vc پیدا نمی شود");
		return s;
	}
	
	/**
	 * The install button starts disabled and struck through. It is enabled only if the package's
	 * library path resolves, and labelled Uninstall when CLEO is present.
	 */
	private void update_gui () {
		Button btn = (Button) rootView.findViewById(R.id.btnGtaVcInstall);
		
		btn.setText("نصب");
		btn.setEnabled(false);
		btn.setPaintFlags (btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		String libPath;
		
		if ((libPath = Installer.get_package_lib_path(PACKAGE_GTAVC)) != null) {
			if (InstallerCommon.cleo_installed(PACKAGE_GTAVC)) {
				btn.setText("Uninstall");
				// A mismatch is only reported; the button below is enabled anyway.
				if (!InstallerCommon.cleo_lib_matches(PACKAGE_GTAVC)) {
					InstallerCommon.msg_lib_mismatch();
				}
			}
			btn.setEnabled(true);
			btn.setPaintFlags (btn.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}	
	}
	
}
