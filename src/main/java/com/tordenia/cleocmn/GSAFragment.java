/*
 * Builds the SA game tab. On creation it picks the German package if that package's library path
 * resolves, inflates four buttons that share one click listener, and sets the install button from
 * the package and CLEO state. Install and check clicks go to InstallerCommon. The two script
 * buttons start PackedScriptsActivity or InstalledScriptsActivity, passing a title and the scripts
 * directory as extras. PACKAGE_GTASA is chosen before any click or update_gui call, so every later
 * step targets the same package, and Installer.IS_GERMAN is set alongside it.
 */
package com.tordenia.cleocmn;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class GSAFragment extends Fragment {
	
	/**
	 * Static and possibly reassigned in onCreateView, so the chosen package is shared by every
	 * instance of this fragment.
	 */
	private static String PACKAGE_GTASA = "com.rockstargames.gtasa";
	private static String PACKAGE_GTASAGER = "com.rockstargames.gtasager";
	
	View rootView;

	public GSAFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// prefer the German edition when it is installed
		if (Installer.get_package_lib_path(PACKAGE_GTASAGER) != null) {
			// The flag and the package name are set together here, before the listener or
			// update_gui reads PACKAGE_GTASA.
			Installer.IS_GERMAN = true;
			PACKAGE_GTASA = PACKAGE_GTASAGER;
		} else {
			Installer.IS_GERMAN = false;
		}
		
		// One listener serves all four buttons and dispatches on the clicked view's id; an id
		// matching none of them does nothing.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick (View v) {				
				if (v.getId() == R.id.btnGtaSaInstall) {
					InstallerCommon.install (PACKAGE_GTASA);
					// Refreshes the install button right after installing, so its label and
					// enabled state follow the new CLEO state.
					update_gui ();
				} else if (v.getId() == R.id.btnGtaSaCheck) {
					InstallerCommon.check_if_install_possible (PACKAGE_GTASA);
					// The check runs first, so the message shows check_log as it stands after this
					// check.
					InstallerCommon.msg (InstallerCommon.check_log);
				} else if (v.getId() == R.id.btnGtaSaInstallScripts) {
					String scriptsDir = getScriptsDir();
					// A null directory means getScriptsDir has already shown an error, so no
					// activity is started.
					if (scriptsDir != null) {
						Intent PackedScriptsIntent = new Intent(InstallerCommon.handle, PackedScriptsActivity.class);
						PackedScriptsIntent.putExtra ("Title", "SA -> INSTALL NEW SCRIPTS");
						PackedScriptsIntent.putExtra ("InstalledScriptsDir", scriptsDir);
						// A nonzero idScriptsSaGold replaces the bundled archive. For example, 0
						// selects R.raw.scripts_sa, and any other value is passed through
						// unchanged.
						PackedScriptsIntent.putExtra ("ScriptsArchiveId", InstallerCommon.idScriptsSaGold!=0 ? InstallerCommon.idScriptsSaGold : R.raw.scripts_sa);
						InstallerCommon.handle.startActivity(PackedScriptsIntent);
					}
				} else if (v.getId() == R.id.btnGtaSaManageScripts) {
					String scriptsDir = getScriptsDir();
					if (scriptsDir != null) {
						Intent InstalledScriptsIntent = new Intent(InstallerCommon.handle, InstalledScriptsActivity.class);
						InstalledScriptsIntent.putExtra ("Title", "SA -> INSTALLED SCRIPTS");
						InstalledScriptsIntent.putExtra ("InstalledScriptsDir", scriptsDir);
						InstallerCommon.handle.startActivity(InstalledScriptsIntent);
					}
				} 
			}
		};
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_gsa, container, false);

		Button btnGtaSaInstall = (Button) rootView.findViewById(R.id.btnGtaSaInstall);
	    Button btnGtaSaCheck = (Button) rootView.findViewById(R.id.btnGtaSaCheck);
	    Button btnGtaSaInstallScripts = (Button) rootView.findViewById(R.id.btnGtaSaInstallScripts);
	    Button btnGtaSaManageScripts = (Button) rootView.findViewById(R.id.btnGtaSaManageScripts);
	    
	    // The SA drawable and black text are applied only when the configured CLEO build is the SA
	    // one; otherwise the layout's own styling stays.
	    if (InstallerCommon.cleo_version == InstallerCommon.e_cleo_version.CV_GTASA) {
		    btnGtaSaInstall.setBackgroundResource(R.drawable.btn_sa);
		    btnGtaSaCheck.setBackgroundResource(R.drawable.btn_sa);
		    btnGtaSaInstallScripts.setBackgroundResource(R.drawable.btn_sa);
		    btnGtaSaManageScripts.setBackgroundResource(R.drawable.btn_sa);
		    btnGtaSaInstall.setTextColor(Color.BLACK);
		    btnGtaSaCheck.setTextColor(Color.BLACK);
		    btnGtaSaInstallScripts.setTextColor(Color.BLACK);
		    btnGtaSaManageScripts.setTextColor(Color.BLACK);
	    }
	    
	    btnGtaSaInstall.setOnClickListener(clickListener);
	    btnGtaSaCheck.setOnClickListener(clickListener);
	    btnGtaSaInstallScripts.setOnClickListener(clickListener);
	    btnGtaSaManageScripts.setOnClickListener(clickListener);

	    // Runs after rootView is assigned, since update_gui finds the install button through
	    // rootView.
	    update_gui ();
	    
		return rootView;		
	}
	
	/**
	 * Returns InstallerCommon's scripts directory for the current package, or null after showing
	 * an error message, so callers only need to test for null.
	 */
	private String getScriptsDir() { 
		String s = InstallerCommon.getScriptsDir(PACKAGE_GTASA);
		if (s == null)
			InstallerCommon.msg("نمی توانم دایرکتوری اسکریپت برای gta sa را پیدا کنم");
		return s;
	}
	
	/**
	 * Resets the install button to its default label, disabled and struck through. It enables the
	 * button only when the package's library path resolves, and switches the label to Uninstall
	 * when CLEO is already installed.
	 */
	private void update_gui () {
		Button btn = (Button) rootView.findViewById(R.id.btnGtaSaInstall);
		
		btn.setText("نصب");
		btn.setEnabled(false);
		btn.setPaintFlags (btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		String libPath;
		
		if ((libPath = Installer.get_package_lib_path(PACKAGE_GTASA)) != null) {
			if (InstallerCommon.cleo_installed(PACKAGE_GTASA)) {
				btn.setText("Uninstall");
				// A library mismatch only shows a warning; the button is still enabled below.
				if (!InstallerCommon.cleo_lib_matches(PACKAGE_GTASA)) {
					InstallerCommon.msg_lib_mismatch();
				}
			}
			btn.setEnabled(true);
			btn.setPaintFlags (btn.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}	
	}

}
